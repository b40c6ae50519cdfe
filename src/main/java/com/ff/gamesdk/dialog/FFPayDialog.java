/*
 * Shows a payment dialog for one order in one of two layouts, chosen from the pay_config JSON in
 * the SDK config: a native screen that lists payment methods, or an embedded web page. onCreate
 * picks the layout, and goContentView installs it, pushes it on a back stack and calls init to
 * wire its views. goBackView and doBackAction pop that stack or step back through the web history,
 * and they close the dialog when nothing is left. A coin request started in onAttachedToWindow
 * fills balance1 and balance2, then posts MESSAGE_UPDATE_COIN so that onHandleMessage writes the
 * labels. The static hasShowDialog flag is set in show and cleared in doClose, and it gates both
 * showing and message handling.
 */
package com.ff.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ff.gamesdk.FFSDK;
import com.ff.gamesdk.SDKConfig;
import com.ff.gamesdk.activity.FFPayWebActivity;
import com.ff.gamesdk.activity.FFWebActivity;
import com.ff.gamesdk.base.FFBaseDialog;
import com.ff.gamesdk.callback.FFPayCallback;
import com.ff.gamesdk.config.Config;
import com.ff.gamesdk.model.FFAccountModel;
import com.ff.gamesdk.model.SdkConfigModel;
import com.ff.gamesdk.network.FFPostRequest;
import com.ff.gamesdk.network.FFRequestExecutor;
import com.ff.gamesdk.network.RequestConstant;
import com.ff.gamesdk.util.DESUtil;
import com.ff.gamesdk.util.EncoderUtil;
import com.ff.gamesdk.util.JsonUtils;
import com.ff.gamesdk.util.LogDebugger;
import com.ff.gamesdk.util.ManifestUtil;
import com.ff.gamesdk.util.ResourceUtil;
import com.ff.gamesdk.util.StringUtils;
import com.ff.gamesdk.util.ToastUtil;
import com.ff.gamesdk.widget.TopBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 充值窗口
 */
public class FFPayDialog extends FFBaseDialog implements View.OnClickListener  {
	private static final String TAG = "FFPayDialog ";

	/**
	 * Order data for this dialog. It is passed unchanged to every payment route and into the web
	 * pay query string. money is in cents.
	 */
	private String orderId = "";
	private String pName = "";
	private String money = "";
	private String extInfo = "";

	private FFPayCallback mFFPayCallback = null;

	TopBarView ff_top_bar_view;

	private TextView ff_txt_order_money;
	private TextView ff_txt_order_name;
	private RelativeLayout ff_plate_pay_1;
	private RelativeLayout ff_plate_pay_2;
	private RelativeLayout ff_plate_pay_3;

	private ImageView ff_img_pay_1;
	private ImageView ff_img_pay_2;
	private ImageView ff_img_pay_3;

	private TextView ff_txt_balance;
	private TextView ff_txt_balance2;

	private LinearLayout ff_plate_pay;

	/**
	 * Message codes for onHandleMessage. MESSAGE_DISMISS removes progress and dismisses, and
	 * MESSAGE_UPDATE_COIN refreshes the balance labels.
	 */
	final int MESSAGE_DISMISS = 1002;
	final int MESSAGE_LOAD_URL = 1003;
	final int MESSAGE_UPDATE_COIN = 1004;

	/**
	 * Static, so it is shared by every instance. While it is true, a second show() dismisses the
	 * new dialog, and onHandleMessage drops messages when it is false.
	 */
	public static boolean hasShowDialog = false;

	private SdkConfigModel mSdkConfigModel = null;

	private ScrollView ff_scroll_plate;
	WebView mWebView;
	//当前视图TAG
	private String currentViewTag;
	// 之前的布局
	private ArrayList<View> backLayouts = new ArrayList<>();
	//之前视图的TAG
	private ArrayList<String> backViewTags = new ArrayList<>();

	/**对应的布局：充值对话框*/
	private final String VIEW_TAG_PAY_FIRST = "VIEW_TAG_PAY_FIRST";

	/**H5网页充值页*/
	private final String VIEW_TAG_PAY_WEB = "VIEW_TAG_PAY_WEB";

	/**
	 * Balances filled by the coin request. They start empty, so the labels show only their prefix
	 * text until the response arrives.
	 */
	String balance1 = "";
	String balance2 = "";
	MyWebViewClient mMyWebViewClient;
	MyWebChromeClient mMyWebChromeClient;
	/**
	 * Referer sent with the next in-view navigation to an SDK host. init seeds it with the pay
	 * endpoint, and shouldOverrideUrlLoading advances it to each URL it loads.
	 */
	String mReferer ="";
	Activity act;

	public FFPayDialog(Activity act,  int themeResId, String orderIdParam, String pNameParam , String moneyParam,String extInfo,FFPayCallback mFFPayCallback) {
		super(act, themeResId);
		this.act = act;
		orderId = orderIdParam;
		pName = pNameParam;
		money = moneyParam;
		this.extInfo = extInfo;
		this.setOwnerActivity(act);
		this.mFFPayCallback = mFFPayCallback;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fresh lists on every onCreate, so a recreated dialog starts with an empty back stack.
		backLayouts = new ArrayList<View>();
		backLayouts.clear();
		backViewTags = new ArrayList<String>();
		backViewTags.clear();
		mSdkConfigModel = FFSDK.getSdkConfig(act);
		String payConfig = "";
		if (mSdkConfigModel != null) {
			payConfig = mSdkConfigModel.getPay_config();
		}
		View view;
		// This local shadows the field. The field is only set inside goContentView.
		String currentViewTag=VIEW_TAG_PAY_FIRST;
		//根据获取参数的节点judge（为2，则显示网页充值页，否则显示正常的充值窗口）
		if (!StringUtils.isNull(payConfig)){
			// Only the value "2" selects the web layout. Any other value, or an empty pay_config,
			// gives the native layout.
			if("2".equals(JsonUtils.getValue(payConfig, "judge"))){
				view = factory.inflate(ResourceUtil.getLayoutId(act,"ff_pay_web_layout"), null);
				currentViewTag=VIEW_TAG_PAY_WEB;
			}else{
				view = factory.inflate(ResourceUtil.getLayoutId(act,"ff_pay_layout"), null);
			}

		}else {
			view = factory.inflate(ResourceUtil.getLayoutId(act,"ff_pay_layout"), null);
		}
		// addToBack is true, so the first layout becomes the bottom of the back stack.
		goContentView(view, true, currentViewTag);


	}


	// 隐藏键盘
	private void hideKeyboard(View view) {
		if (view != null && act != null) {
			InputMethodManager imm = (InputMethodManager) act
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null && imm.isActive()) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}

	/**
	 * 根据窗口状态自动适配布局
	 *
	 * @param view
	 *            将要加载的View
	 * @param addToBack
	 *            true,插入backLayout数组，false则不插入
	 * @param currentViewTag
	 *            布局标签
	 */
	public void goContentView(View view, boolean addToBack,String currentViewTag) {
		super.setContentView(view);
		this.initWH(act);

		// Views restored from the stack arrive with addToBack false, so they are not pushed a
		// second time.
		if(addToBack && view != null && !StringUtils.isNull(currentViewTag)){
			backLayouts.add(view);
			backViewTags.add(currentViewTag);
		}

		// This must be set before init, which branches on currentViewTag to decide which views to
		// wire.
		this.currentViewTag = currentViewTag;

		init(view);
		hideKeyboard(view);

	}

	/**
	 * 窗口后退布局不存在时，关闭该窗口
	 *
	 * @return
	 */
	public boolean goBackView() {
		try {
			// An empty stack closes the dialog and returns false. Every other path returns true,
			// including the paths that close.
			if (backLayouts == null || backLayouts.size() < 1 || backViewTags == null || backViewTags.size() < 1) {
				doClose();
				return false;
			}

			int backLayouSize = backLayouts.size();

			int targetIndex = backLayouSize - 1;
			
			String viewTag = backViewTags.get(targetIndex);
			// The top entry is normally the current view, so it is popped first. Example: the
			// stack holds only the first pay view, current is VIEW_TAG_PAY_FIRST, the entry is
			// removed, targetIndex becomes -1, and the dialog closes.
			if (currentViewTag.equals(viewTag)) {
				backViewTags.remove(targetIndex);
				backLayouts.remove(targetIndex);
				targetIndex--;
			}

			if(targetIndex < 0){
				doClose();
			}else{
				goContentView(backLayouts.get(targetIndex), false, backViewTags.get(targetIndex));
			}
		} catch (Exception e) {
		}
		return true;
	}
	
	public void doBackAction(){
		// Both scroll positions are reset before going back, so the previous page appears from its
		// top.
		if(mWebView != null && mWebView.canGoBack()){// 先退出webview，才退出窗口
			mWebView.scrollTo(0, 0);
			if(ff_scroll_plate != null) ff_scroll_plate.scrollTo(0, 0);
			mWebView.goBack();
		}else{
			goBackView();
		}
	}

	public void doClose(){
		try {
			// Cleared before dismiss, so a later show() works and any pending handler messages are
			// ignored.
			hasShowDialog = false;
			// Closing is reported to the game as a failed payment with code "-1" and a cancel
			// text. This is reached from the close button, the back key, dialog cancel and the
			// page's ff_closeWeb.
			if(mFFPayCallback != null){
				mFFPayCallback.onPayFailed(act,"-1","用户取消","");
			}
			dismiss();
		} catch (Exception e) {
		}
	}

	/**
	 * 初始化
	 * @param view
	 */
	private void init(View view){
		try {
			ff_top_bar_view = (TopBarView) view.findViewById(getRId("ff_top_bar_view"));

			String payConfig = "";
			if (mSdkConfigModel != null) {
				payConfig = mSdkConfigModel.getPay_config();
			}

			// The null check lets a layout without a top bar still be initialised.
			if (ff_top_bar_view != null) {
				ff_top_bar_view.getFf_topbar_txt_title()
						.setText(getStringId("ff_string_pay_title"));
				ff_top_bar_view.getFf_close_layout().setVisibility(View.VISIBLE);
				ff_top_bar_view.getFf_close_layout().setOnClickListener(this);
			}

			if (VIEW_TAG_PAY_FIRST.equals(currentViewTag)){

				// In native mode pay_way holds method tokens, and each panel shows when its token
				// occurs as a substring. Example: "alipay,scan" shows panels 1 and 3 and hides
				// panel 2 and the custom panel.
				String payWay = JsonUtils.getValue(payConfig,"pay_way");

				ff_txt_order_money = (TextView) view.findViewById(getRId("ff_txt_order_money"));
				ff_txt_order_name = (TextView) view.findViewById(getRId("ff_txt_order_name"));

				ff_plate_pay = (LinearLayout) view.findViewById(getRId("ff_plate_pay"));

				ff_txt_balance = (TextView) view.findViewById(getRId("ff_txt_balance"));
				ff_txt_balance2 = (TextView) view.findViewById(getRId("ff_txt_balance2"));

				ff_plate_pay_1 = (RelativeLayout) view.findViewById(getRId("ff_plate_pay_1"));
				ff_plate_pay_2 = (RelativeLayout) view.findViewById(getRId("ff_plate_pay_2"));
				ff_plate_pay_3 = (RelativeLayout) view.findViewById(getRId("ff_plate_pay_3"));

				ff_img_pay_1 = (ImageView) view.findViewById(getRId("ff_img_pay_1"));
				ff_img_pay_2 = (ImageView) view.findViewById(getRId("ff_img_pay_2"));
				ff_img_pay_3 = (ImageView) view.findViewById(getRId("ff_img_pay_3"));

				// The balances are written here as well, so a view rebuilt from the back stack
				// shows the last fetched values.
				if (ff_txt_balance != null) {
					String strTmp = act.getString(ResourceUtil.getStringId(act,"ff_string_balance"));
					strTmp = strTmp + balance1;
					ff_txt_balance.setText(strTmp);
				}
				if (ff_txt_balance2 != null) {
					String strTmp = act.getString(ResourceUtil.getStringId(act,"ff_string_balance2"));
					strTmp = strTmp + balance2;
					ff_txt_balance2.setText(strTmp);
				}
				if (ff_plate_pay != null) {
					if (payWay.indexOf("custom") < 0) {
						ff_plate_pay.setVisibility(View.GONE);
					} else {
						ff_plate_pay.setVisibility(View.VISIBLE);
						ff_plate_pay.setOnClickListener(this);
					}
				}

				if (ff_txt_order_money != null) {
					// 金额单位为分，换算不了时显示原值
					String strMoney = money;
					try {
						// Example: "1050" parses to 1050, divided by 100.0 gives "10.5", and "100"
						// gives "1.0". A non-numeric value such as "abc" fails to parse and is
						// shown as is.
						double orderAmount = Integer.parseInt(money);
						double d = orderAmount / (double) 100.0;
						strMoney = ""+d;
					} catch (Exception e) {
					}
					ff_txt_order_money.setText(strMoney);
				}

				try {
					if (ff_txt_order_name != null){
						ff_txt_order_name.setText(pName);
					}


					if (ff_plate_pay_1 != null){
						if (payWay.indexOf("alipay") < 0) {
							ff_plate_pay_1.setVisibility(View.GONE);
						} else {
							ff_plate_pay_1.setVisibility(View.VISIBLE);
							ff_plate_pay_1.setOnClickListener(this);
						}
					}

					if (ff_plate_pay_2 != null){
						if (payWay.indexOf("weixin") < 0) {
							ff_plate_pay_2.setVisibility(View.GONE);
						} else {
							ff_plate_pay_2.setVisibility(View.VISIBLE);
							ff_plate_pay_2.setOnClickListener(this);
						}
					}

					if (ff_plate_pay_3 != null){
						if (payWay.indexOf("scan") < 0) {
							ff_plate_pay_3.setVisibility(View.GONE);
						} else {
							ff_plate_pay_3.setVisibility(View.VISIBLE);
							ff_plate_pay_3.setOnClickListener(this);
						}
					}

				} catch (Exception e) {
				}
			}else if (VIEW_TAG_PAY_WEB.equals(currentViewTag)){
				mWebView = (WebView) view.findViewById(getRId("ff_web_show_url"));

				ff_scroll_plate = (ScrollView) view.findViewById(getRId("ff_scroll_plate"));
				// In web mode the same pay_way key holds the base URL of the pay page, not a list
				// of tokens.
				String url = JsonUtils.getValue(payConfig,"pay_way");

				if (mWebView != null) {
					WebSettings ws = mWebView.getSettings();
					ws.setSavePassword(false);
					ws.setSaveFormData(false);
					ws.setSupportZoom(false);
					ws.setJavaScriptEnabled(true);

					ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
					ws.setLoadWithOverviewMode(true);
					ws.setUseWideViewPort(true);

					// Exposes this dialog's @JavascriptInterface methods to the page under the
					// name ffsdk.
					mWebView.addJavascriptInterface(this, "ffsdk");

					mMyWebViewClient = new MyWebViewClient(this);
					mWebView.setWebViewClient(mMyWebViewClient);
					mMyWebChromeClient = new MyWebChromeClient(this);
					mWebView.setWebChromeClient(mMyWebChromeClient);

					mWebView.setHorizontalScrollBarEnabled(false);
					mWebView.setVerticalScrollBarEnabled(false);
					mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
					mWebView.setScrollbarFadingEnabled(false);

					// ugid stays empty when no account is stored.
					FFAccountModel account = FFSDK.getAccount(act);
					String userGameId = "";
					if (account != null) {
						userGameId = account.getUser_game_id();
					}

					// Only pName and extInfo are URL-encoded. The other values are appended raw,
					// and the string starts with "?", so the base URL is expected to carry no
					// query of its own.
					String strParam = "";
					//Token
					strParam = "?" + "token"
							+ "=" + Config.TOKEN;
					//SDKID
					strParam += "&" + "sdkId"
							+ "=" + SDKConfig.SDK_ID;
					//SDK版本号
					strParam += "&" + "sdkVer"
							+ "=" + "2.2.0";
					//游戏ID
					strParam += "&" + "gid"
							+ "=" + Config.getAPPID();
					//渠道ID
					strParam += "&" + "channel" + "=" + ManifestUtil.getMarketCode();
					//平台订单号
					strParam += "&" + "orderId"
							+ "=" + orderId;
					//需要充值的金额，(单位：分)
					strParam += "&" + "money"
							+ "=" + money;

					//游戏ID
					strParam += "&" + "gid"
							+ "=" + Config.APP_ID;
					//游戏内角色ID
					strParam += "&" + "ugid"
							+ "=" + userGameId;

					//商品名称
					strParam += "&" + "pName" + "=" + EncoderUtil.encode(pName);
					
					//游戏自定义参数
					strParam += "&" + "extInfo" + "=" + EncoderUtil.encode(extInfo);


					url = url + strParam;
					// Seeding the Referer here means the first in-page navigation to an SDK host
					// carries the pay endpoint.
					mReferer = "https://api.paysdk.example/sdkv2/webpay/pay";
					// On these two release strings the page is reached through a small HTML
					// document loaded with the pay endpoint as base URL, whose script redirects to
					// the full URL. Other versions load the URL directly with an explicit Referer
					// header.
					if("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE)){
						String htmlStr = "<script>window.location.href=\""
								+ url + "\";</script>";
						mWebView.loadDataWithBaseURL(
								"https://api.paysdk.example/sdkv2/webpay/pay", htmlStr,
								"text/html", "utf-8", null);
					}else{
						Map<String, String> extraHeaders = new HashMap<String, String>();
						extraHeaders.put("Referer", "https://api.paysdk.example/sdkv2/webpay/pay");
						mWebView.loadUrl(url, extraHeaders);
					}
				}

			}

		} catch (Exception e) {
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		try {
			// Fetches the coin balance with an empty body. Only a response whose code is "0" is
			// processed.
			FFRequestExecutor.doAsync(new FFPostRequest(RequestConstant.getCoinUrl(), "") {

				@Override
				protected void onSuccess(Map<?, ?> map) {
					if (map != null && map.get("code") != null && "0".equals(map.get("code"))) {

						String result = (String) map.get("data");
						String strData = "";

						try {
							// The data is 3DES-decrypted with the session key. On failure strData
							// stays "" and the exception is printed.
							strData = DESUtil.des3decrypt(result, Config.RANDOM_KEY);
						} catch (Exception e) {
							e.printStackTrace();
						}
						LogDebugger.info(TAG, "data " + strData);

						if (strData != null){
							balance1 = JsonUtils.getValue(strData, "coin");
							balance2 = JsonUtils.getValue(strData, "bonus");
						}

						// The labels are not touched here. onHandleMessage applies them when it
						// receives MESSAGE_UPDATE_COIN.
						sendMessage(MESSAGE_UPDATE_COIN);
					}
				}
			});

			// Touching outside the dialog does not cancel it. Any other cancel goes through
			// doClose, so the game is told the payment was cancelled.
			this.setCanceledOnTouchOutside(false);
			this.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					try {
						doClose();
					} catch (Exception e) {
					}
				}
			});

		} catch (Exception e) {
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View view) {
		int id = view.getId();
		Intent intent;
		String strUrl;

		// processingFlag makes repeat taps on the custom and scan panels return early once one of
		// them has started the web pay activity.
		if (id == getRId("ff_plate_pay")) {// 自定义支付
			if(processingFlag){
				return;
			}
			processingFlag = true;

			intent = new Intent(act, FFPayWebActivity.class);
			// The callback is handed over through a static setter before the activity starts, so
			// that activity reports to the same game callback.
			FFPayWebActivity.setFFPayCallback(mFFPayCallback);

			intent.putExtra("orderId",orderId);
			intent.putExtra("pName",pName);
			intent.putExtra("money",money);
			intent.putExtra("extInfo",extInfo);

			strUrl = RequestConstant.getCustomPayUrl();
			intent.putExtra("url",strUrl);
			act.startActivity(intent);
			sendMessage(REMOVE_PROGRESS);
		} else if(id == getRId("ff_plate_pay_1")){//支付宝支付
			// The direct payment branches have no return, so they fall through to the dismiss at
			// the end of the method.
			FFSDK.ff_payByAli(act, orderId, pName, money, extInfo, mFFPayCallback);
		} else if(id == getRId("ff_plate_pay_2")){//微信支付
			FFSDK.ff_payByWX(act, orderId, pName, money, extInfo, mFFPayCallback);
		} else if(id == getRId("ff_plate_pay_3")){//扫码支付
			if(processingFlag){
				return;
			}
			processingFlag = true;

			intent = new Intent(act, FFPayWebActivity.class);
			FFPayWebActivity.setFFPayCallback(mFFPayCallback);

			intent.putExtra("orderId",orderId);
			intent.putExtra("pName",pName);
			intent.putExtra("money",money);
			intent.putExtra("extInfo",extInfo);

			strUrl = RequestConstant.getWebPayScanUrl();
			intent.putExtra("url",strUrl);
			act.startActivity(intent);
			sendMessage(REMOVE_PROGRESS);
		} else if(id == getRId("ff_plate_pay_4")){//QQ支付
			FFSDK.ff_payByQQ(act, orderId, pName, money, extInfo, mFFPayCallback);
		}else if(id == getRId("ff_btn_manage")){
			try {
				String url ="";
				String conf3_str = "";
				if (mSdkConfigModel != null) {
					conf3_str = mSdkConfigModel.getConf3();
				}

				// The manage page URL comes from the c_url key of the conf3 JSON.
				url = JsonUtils.getValue(conf3_str, "c_url");
				LogDebugger.info(TAG, "ff_btn_manage " + url);

				Intent ff = new Intent(act, FFWebActivity.class);
				ff.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ff.putExtra("url", url);
				act.startActivity(ff);
			} catch (Exception e) {
				e.printStackTrace();
				LogDebugger.info(TAG, "ff_btn_manage Exception:" + e.getMessage());
			}
			return;
		} else if (id == getRId("ff_img_pay_close")
			|| id == getRId("ff_close_layout")
				) {
			// Close goes through goBackView, not doClose. From the single first layout this pops
			// the stack and closes the dialog.
			goBackView();
			return;
		}else if (id == getRId("ff_img_pay_back")
				|| id == getRId("ff_back_layout")
				) {
			doBackAction();
			return;
		}else{
			return;
		}
		// Reached only after one of the payment branches. It dismisses without doClose, so no
		// cancel callback is sent.
		this.dismiss();
	}
	

	@Override
	protected void onHandleMessage(Message msg) {
		// Messages that arrive while the flag is false, for example after doClose, are dropped.
		if(!hasShowDialog){
			return;
		}
		switch (msg.what) {
		case MESSAGE_DISMISS:
			sendMessage(REMOVE_PROGRESS);
			FFPayDialog.this.dismiss();
			break;
		case MESSAGE_UPDATE_COIN:
			if (ff_txt_balance != null) {
				String strTmp = act.getString(ResourceUtil.getStringId(act,"ff_string_balance"));
				strTmp = strTmp + balance1;
				ff_txt_balance.setText(strTmp);
			}
			if (ff_txt_balance2 != null) {
				String strTmp = act.getString(ResourceUtil.getStringId(act,"ff_string_balance2"));
				strTmp = strTmp + balance2;
				ff_txt_balance2.setText(strTmp);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void setOnCancelListener(OnCancelListener listener) {
		super.setOnCancelListener(listener);
	}

	/**
	 * 控制窗口唯一性显示
	 */
	@Override
	public void show() {
		LogDebugger.println(TAG + " hasShowDialog=" + hasShowDialog);
		// Only the first show() while the flag is clear actually displays this dialog.
		if (!hasShowDialog) {
			hasShowDialog = true;
			super.show();
		} else {
			this.dismiss();
		}
	}

	/** 
	 * 按下android手机返回键 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
        if (keyCode == KeyEvent.KEYCODE_BACK) {   
	    	// In web mode, back steps through page history and then the view stack. In native
	    	// mode, back closes the dialog at once.
	    	if (VIEW_TAG_PAY_WEB.equals(currentViewTag)){
				doBackAction();
			} else {
				doClose();
			}
        	return true;  
        }  
        return super.onKeyDown(keyCode, event);  
    }

	/**
	 * Looks up resource ids by name at run time through ResourceUtil against the host activity.
	 * The helpers below do the same for other resource types.
	 */
	protected int getRId(String resName) {
		int resID = ResourceUtil.getId(act, resName + "");
		return resID;
	}

	protected int getLayoutId(String resName) {
		int resID = ResourceUtil.getLayoutId(act, resName + "");
		return resID;
	}

	protected int getDrawableId(String resName) {
		int resID = ResourceUtil.getDrawableId(act, resName + "");
		return resID;
	}

	protected int getStyleId(String resName) {
		int resID = ResourceUtil.getStyleId(act, resName + "");
		return resID;
	}

	protected int getColorId(String resName) {
		int resID = ResourceUtil.getColorId(act, resName + "");
		return resID;
	}

	protected int getStringId(String resName) {
		int resID = ResourceUtil.getStringId(act, resName + "");
		return resID;
	}

	//接收支付失败的数据
	@JavascriptInterface
	public void ff_onPayFailed(String orderId,String money,String extInfo){
		// The page passes its values straight to the game callback. In these page calls the second
		// argument is money, while doClose passes a cancel text in that position.
		try {
			if (mFFPayCallback != null){
				mFFPayCallback.onPayFailed(act, orderId, money, extInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 接收支付成功的数据
	 */
	@JavascriptInterface
	public void ff_onPaySuccess(String orderId,String money,String extInfo){
		try {
			if (mFFPayCallback != null){
				mFFPayCallback.onPaySuccess(act, orderId, money, extInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//使用手机默认的浏览器打开一个URL
	@JavascriptInterface
	public void openBrowser(String url){
		// Hands the URL to whatever app handles ACTION_VIEW, then dismisses without a cancel
		// callback.
		try {
			Intent ff = new Intent(Intent.ACTION_VIEW, Uri.parse(url));  
			act.startActivity(ff);
			this.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 使用自定义的WebView打开一个URL
	 * @param url
	 */
	@JavascriptInterface
	public void openFFWeb(String url){
		try {
			Intent ff = new Intent(act, FFWebActivity.class);
			ff.putExtra("url", url);
			act.startActivity(ff);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	//注入JS调用关闭当前自定义WebView 对话框
	@JavascriptInterface
	public void ff_closeWeb(){
		try {
			doClose();
		} catch (Exception e) {
		}

	}

	/**
	 * Keeps the owning dialog so it can update that dialog's top bar and web view.
	 */
	class MyWebViewClient extends WebViewClient {
		final FFPayDialog dialog;

		MyWebViewClient(FFPayDialog dialog) {
			super();
			this.dialog = dialog;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				android.net.http.SslError error) {
			// Any certificate error cancels the load instead of proceeding.
			handler.cancel();
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The back button is shown and clickable only while the web view has history.
			// Otherwise it is hidden and disabled.
			if(dialog.mWebView != null && dialog.mWebView.canGoBack()){
				if(ff_top_bar_view == null){
					return;
				}
				dialog.ff_top_bar_view.getFf_back_layout().setVisibility(View.VISIBLE);
				dialog.ff_top_bar_view.getFf_back_layout().setOnClickListener(dialog);
				dialog.ff_top_bar_view.getFf_back_layout().setEnabled(true);
			}else{
				if(ff_top_bar_view == null){
					return;
				}
				dialog.ff_top_bar_view.getFf_back_layout().setVisibility(View.INVISIBLE);
				dialog.ff_top_bar_view.getFf_back_layout().setEnabled(false);
			}
		}

		/**
		 * 当顶层窗口加载的一个资源发生错误时，该方法被回调。
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// The failed page is replaced by an inline timeout notice.
			dialog.sendMessage(REMOVE_PROGRESS);
			String error = "<html><head><meta content=\"text/html; charset=utf-8\" http-equiv=\"Content-Type\" /></head><body style='text-align:center;line-height:300px;'>网络连接超时，请检查网络或稍候再试！</body></html>";
			dialog.mWebView.loadData(error, "text/html; charset=UTF-8", "UTF-8");
		}

		/** 
		 * 每次URL刷新时调用
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			LogDebugger.info(TAG,"onPageStarted "+url);
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Uri uri = Uri.parse(url);
			
			String protocol = uri.getScheme();

			// Links to SDK hosts load inside the view with the previous in-view URL as Referer,
			// and then mReferer advances. Example: seeded with the pay endpoint, a click to page X
			// sends the pay endpoint as Referer, and mReferer becomes X.
			if ((url.startsWith("http:") || url.startsWith("https:")) && Config.isSdkHost(url, null)) {
				Map<String, String> extraHeaders = new HashMap<String, String>();
				extraHeaders.put("Referer", mReferer);
				view.loadUrl(url, extraHeaders);

				mReferer = url;

				return true;
			}

			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);

				// Example: "sms:123?body=hi%20there" splits into "sms:123" and "hi%20there", which
				// becomes an ACTION_SENDTO intent with sms_body "hi there". Other schemes get a
				// plain ACTION_VIEW.
				String[] parts = url.split("\\?body=");

				if (protocol.equalsIgnoreCase("sms") && parts.length > 1) {
					intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(parts[0]));
					String smstext = parts[1];
					smstext = java.net.URLDecoder.decode(smstext);
					intent.putExtra("sms_body", smstext);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				}
				// If no app can handle the intent, the exception is swallowed. The method returns
				// true on every path, so the web view never loads these URLs itself.
				view.getContext().startActivity(intent);
			} catch (Exception e) {
			}

			return true;
		}
	}

	public class JsObject {
		final FFPayDialog dialog;

		public JsObject(FFPayDialog dialog) {
			this.dialog = dialog;
		}
		
		@JavascriptInterface
		public void close(){
			// Posts MESSAGE_DISMISS, so the close passes through the handler's hasShowDialog
			// check.
			dialog.sendMessage(MESSAGE_DISMISS);
		}
		@JavascriptInterface
		public void startpay(String value){
		}
	}
	
	class MyWebChromeClient extends WebChromeClient {
		final FFPayDialog dialog;

		MyWebChromeClient(FFPayDialog dialog) {
			super();
			this.dialog = dialog;
		}

		@Override
		public void onCloseWindow(WebView window) {
			// A window.close from the page goes through the handler as MESSAGE_DISMISS, which also
			// removes progress.
			dialog.sendMessage(MESSAGE_DISMISS);
		}

		/**
		 * 处理alert弹出框
		 */
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			// Alerts become toasts, and the result is cancelled at once, so the script continues
			// without waiting.
			if (message != null) {
				ToastUtil.showToast(dialog.act, message);
			}
			result.cancel();
			return true;
		}

		/**
		 * 处理confirm弹出框
		 */
		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				final JsResult result) {
			// Confirms become a native dialog. OK confirms, and both the cancel button and
			// dismissing the dialog cancel, so every path resolves the JsResult.
			AlertDialog.Builder localBuilder = new AlertDialog.Builder(
					view.getContext());
			localBuilder
					.setTitle(
							ResourceUtil.getStringId(
									dialog.act,
									"ff_string_pls_confirm"))
					.setMessage(message)
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface paramDialogInterface,
										int paramInt) {
									result.confirm();
								}
							})
					.setNeutralButton(android.R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface paramDialogInterface,
										int paramInt) {
									result.cancel();
								}
							});
			localBuilder
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface paramDialogInterface) {
							result.cancel();
						}
					});
			localBuilder.show();
			return true;
		}
	}

}
