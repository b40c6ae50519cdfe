/*
 * Builds the expanded floating-menu panel, with a close item, spacers and one item per entry from
 * the SDK config. The constructor inflates the outer layout, finds the plate container and calls
 * init to fill it. init reads the "suspend" JSON from FFSDK's config. For each entry it adds an
 * icon-and-label view whose tag holds its link. A click removes the big view through
 * QTMIViewManager. It then either ends the floating window, for the close link, or opens the link
 * in FFWebActivity. isLeft puts the close item first or last, and setFloatPadding uses it to place
 * the plate on the right.
 */
package com.ff.gamesdk.mi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ff.gamesdk.FFSDK;
import com.ff.gamesdk.activity.FFWebActivity;
import com.ff.gamesdk.model.FloatItemModel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ff.gamesdk.util.JsonUtils;
import com.ff.gamesdk.util.ResourceUtil;
import com.ff.gamesdk.util.StringUtils;

import java.util.ArrayList;

@SuppressLint("ClickableViewAccessibility")
public class FloatWindowBigView extends RelativeLayout {
	/**
	 * Container that init fills. It is null if the layout lacks the "ff_float_plate" id, and then
	 * init adds nothing.
	 */
	LinearLayout ff_float_window_plate_layout;
	/**
	 * Read by init, which uses it to place the close item, and by setFloatPadding, which uses it
	 * for right alignment. It must be set before init runs.
	 */
	boolean isLeft = true;// 是否左边弹出
	public FloatWindowBigView(Context context,boolean lf) {
		super(context);
		isLeft = lf;
		LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context,"ff_float_big"), this);
		ff_float_window_plate_layout = (LinearLayout) findViewById(ResourceUtil.getId(context,"ff_float_plate"));
		init(context);
	}
	public void init(final Context context) {
		if (ff_float_window_plate_layout != null) {
			// Clearing first lets init be called again without duplicating items.
			ff_float_window_plate_layout.removeAllViews();
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			View close = null;
			// Left style: the close item sits at the start of the plate.
			if (isLeft) {//左侧的样式
				close = layoutInflater.inflate(ResourceUtil.getLayoutId(context,"ff_float_big_item2"), null);
				ff_float_window_plate_layout.addView(close);
				close.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						QTMIViewManager.removeBig();
					}
					
				});
			}
			
			//上面的空余
			View paddingItemView = layoutInflater.inflate(ResourceUtil.getLayoutId(context,"ff_float_big_item_padding"), null);
			ff_float_window_plate_layout.addView(paddingItemView);
			
			
			
			if (null != FFSDK.getSdkConfig(context)) {
				String suspend = FFSDK.getSdkConfig(context).getSuspend();
				if (suspend != null && suspend.length() > 0) {
					// Turns escaped slashes into plain ones, so "a\/b" becomes "a/b", before the
					// JSON is parsed and links and icon addresses are read.
					suspend = suspend.replace("\\/", "/");
				}
				// The config string is a JSON object whose "suspend" key holds the item list.
				String suspendJSONStr = JsonUtils.getValue(suspend, "suspend");
				ArrayList<FloatItemModel> osList = (ArrayList<FloatItemModel>) JsonUtils.bindDataList(suspendJSONStr,
						FloatItemModel.class);
				// With a missing or empty list, the plate shows only the close item and one
				// spacer.
				if (null != osList && osList.size() > 0) {
					for (int i = 0, size = osList.size(); i < size; i++) {
						FloatItemModel os = osList.get(i);
						View itemView = layoutInflater.inflate(ResourceUtil.getLayoutId(context,"ff_float_big_item"), null);
						ImageView imageView = (ImageView) itemView.findViewById(ResourceUtil.getId(context,"ff_float_item_img"));
						TextView textView = (TextView) itemView.findViewById(ResourceUtil.getId(context,"ff_float_item_txt"));
						// The icon is loaded only when one is given; otherwise the image view
						// keeps its layout default.
						if (!StringUtils.isNull(os.getIcon())) {
							ImageLoader.getInstance().displayImage(os.getIcon(), imageView);
						}
						// A null name becomes the text "null" through string concatenation.
						textView.setText(os.getName() + "");
						// The link is stored as the view's tag, so the click handler reads it from
						// the clicked view.
						itemView.setTag(os.getLink());
						itemView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								final String link = (String) v.getTag();
								if (!StringUtils.isNull(link)) {
									Context context = v.getContext();

									if (link.toLowerCase().equals("http://close")) {//退出
										if (context != null) {
											QTMIViewManager.doRemoveBig();
											QTMIViewManager.setMIRemove();
										}
									} else {
										if (context != null) {
											try {
												// The big view is removed before the web page opens.
												QTMIViewManager.doRemoveBig();
												Intent intent = new Intent(context, FFWebActivity.class);
												intent.putExtra("url", link);
												// NEW_TASK is needed to start an activity from a
												// context that may not be an Activity.
												intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												context.startActivity(intent);
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}
								}
							}

						});
						ff_float_window_plate_layout.addView(itemView);
						
						View paddingItemView2 = layoutInflater.inflate(ResourceUtil.getLayoutId(context,"ff_float_big_item_padding"), null);
						ff_float_window_plate_layout.addView(paddingItemView2);
					}
				}
			}
			// Right style: the close item is added last, after all entries.
			if (!isLeft) {//右侧的样式
				close = layoutInflater.inflate(ResourceUtil.getLayoutId(context,"ff_float_big_item2"), null);
				ff_float_window_plate_layout.addView(close);
				close.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						QTMIViewManager.removeBig();
					}
				});
			}
		}
	}
	/**
	 * Replaces the plate's layout params, with height plateH, a top margin of paddingtop and
	 * wrap-content width. It aligns the plate to the parent's right edge when the panel is not on
	 * the left.
	 */
	public void setFloatPadding(int paddingtop ,int plateH){
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, plateH);
		rl.setMargins(0, paddingtop, 0, 0);
		if (!isLeft) {
			rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}
		ff_float_window_plate_layout.setLayoutParams(rl);
	}
}
