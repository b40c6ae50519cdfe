/*
 * Shows short-lived overlay messages by adding an inflated layout directly to the WindowManager,
 * with one lazily created instance per placement type (normal, top, center, bottom notice, ad)
 * held in static fields. The public static entry points pick an instance, and show() stores the
 * title, text, icon, action and duration in instance fields, then posts a message to a main-looper
 * Handler. On the main thread, doShow() reads those fields, removes any previous view, adds the
 * view again and schedules mDestoryer to remove it after the duration. Several overloads skip the
 * overlay and route to a plain system Toast through showToast(Context, CharSequence, int), which
 * needs an Activity context.
 */
package com.ff.gamesdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtil {

    private static final String TAG = "ToastUtils";
    /**
     * Placement types passed to the constructor; both the constructor and initViews branch on
     * them, and each type has its own cached instance below.
     */
    private static final int TOAST_TYPE_NORMAL = 0;
    private static final int TOAST_TYPE_CENTER = 1;
    private static final int TOAST_TYPE_TOP = 2;
    private static final int TOAST_TYPE_BOTTOM = 3;
    private static final int TOAST_TYPE_AD = 4;
    /**
     * Cached per-type instances, created on first use under the class lock and reused afterwards;
     * hideAllToast walks all five.
     */
    private static ToastUtil toast;
    private static ToastUtil topToast;
    private static ToastUtil sCenterToast;
    private static ToastUtil bottomToast;
    private static ToastUtil adToast;
    /**
     * Message code that the handler maps to doShow; the message carries no data, only this code.
     */
    private final int SHOW_TOAST = 888;
    public static final String ACTION_OPEN_RANK = "ACTION_OPEN_RANK";
    /**
     * Durations in milliseconds for the overlay path, used as the delay before mDestoryer removes
     * the view; for example, LENGTH_EXTRA_LONG is 5 * 1000 = 5000 ms, the fixed time for ad
     * popups.
     */
    public static final long LENGTH_SHORT = 2 * 1000L;
    public static final long LENGTH_LONG = 3 * 1000L;
    public static final long LENGTH_EXTRA_LONG = 5 * 1000L;
    /**
     * Pending content written by show() and read by the handler when it runs doShow. Two show()
     * calls made before the handler runs therefore both display the values of the later call.
     */
    CharSequence showTitile;//泡泡显示的title文字
    CharSequence showText;//泡泡显示的内容文字
    /**
     * Click action for bottom and ad instances; only a value starting with "http", in any letter
     * case, opens a viewer.
     */
    String actionStr;
    Drawable showIcon;//泡泡显示的图标
    long duration;
    Context ctx;
    private WindowManager mWindowMgr;
    private WindowManager.LayoutParams mParams;
    private TextView mText;
    private TextView mTitle;
    private ImageView mIcon;
    private View mContentView;
    private View mToastBgLayout;
    /**
     * Bound to the main looper, so the view changes in doShow happen on the UI thread whatever
     * thread called show().
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_TOAST:
                    doShow(showTitile, showText, showIcon, duration);
            }
        }
    };


    /**
     * 隐藏所有类型的toast
     */
    public static void hideAllToast() {
        // Each hide() already tolerates a view that is not attached, so calling this when nothing
        // is visible only logs stack traces.
        if (toast != null) {
            toast.hide();
        }
        if (topToast != null) {
            topToast.hide();
        }
        if (sCenterToast != null) {
            sCenterToast.hide();
        }
        if (bottomToast != null) {
            bottomToast.hide();
        }
        if (adToast != null) {
            adToast.hide();
        }

    }

    public ToastUtil(Context context, int type) {
        try {
            // The instance stays in a static slot, so it keeps the application context, never the
            // caller's activity; the window manager comes from it too.
            ctx = context.getApplicationContext();
            mWindowMgr = (WindowManager) context.getApplicationContext()
                    .getSystemService(Context.WINDOW_SERVICE);

            //通知及广告弹窗
            if (TOAST_TYPE_BOTTOM == type || TOAST_TYPE_AD == type) {

                // Bottom and ad popups use a phone-type window without FLAG_NOT_TOUCHABLE, so
                // their click listeners receive taps. FLAG_NOT_TOUCH_MODAL still lets touches
                // outside the view reach the windows below.
                mParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                        PixelFormat.OPAQUE);
                mParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                mParams.windowAnimations = android.R.style.Animation_InputMethod;
            }
            else {
                // The other types use a toast window marked not touchable, so every tap passes
                // through to the app underneath.
                mParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_TOAST,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                        PixelFormat.TRANSPARENT);
                mParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                mParams.windowAnimations = android.R.style.Animation_Toast;
            }

            // Runs after mParams exists because initViews rewrites mParams.gravity for the center,
            // bottom and ad types.
            initViews(ctx, type);
        } catch (Exception e) {
        }
    }

    /**
     * Same lazy pattern as the other getters below: the class lock prevents two instances, and
     * only the first caller's context is used, since later contexts are ignored once the slot is
     * filled.
     */
    private static ToastUtil getADInstance(Context context) {
        synchronized (ToastUtil.class) {
            if (adToast == null) {
                adToast = new ToastUtil(context, TOAST_TYPE_AD);
            }
            return adToast;
        }
    }

    private static ToastUtil getBottomInstance(Context context) {
        synchronized (ToastUtil.class) {
            if (bottomToast == null) {
                bottomToast = new ToastUtil(context, TOAST_TYPE_BOTTOM);
            }
            return bottomToast;
        }
    }

    private static ToastUtil getCenterInstance(Context context) {
        synchronized (ToastUtil.class) {
            if (sCenterToast == null) {
                sCenterToast = new ToastUtil(context, TOAST_TYPE_CENTER);
            }
            return sCenterToast;
        }
    }

    private static ToastUtil getInstance(Context context) {
        synchronized (ToastUtil.class) {
            if (toast == null) {
                toast = new ToastUtil(context, TOAST_TYPE_NORMAL);
            }
            return toast;
        }
    }

    private static ToastUtil getTopInstance(Context context) {
        synchronized (ToastUtil.class) {
            if (topToast == null) {
                topToast = new ToastUtil(context, TOAST_TYPE_TOP);
            }
            return topToast;
        }
    }


    /**
     * WindowManager throws IllegalArgumentException when the view is not attached, which is the
     * normal case when nothing is showing, so it is only logged.
     */
    final void hide() {
        try {
            mWindowMgr.removeView(mContentView);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }


    private void initViews(final Context context, final int type) {

        mContentView = LayoutInflater.from(context).inflate(
                ResourceUtil.getLayoutId(context, "ff_toast_layout"),
                null);

        // The four views are resolved by name through ResourceUtil; the bottom and ad branches
        // cast mToastBgLayout's params to LinearLayout.LayoutParams, so its parent in the layout
        // must be a LinearLayout.
        mToastBgLayout = mContentView.findViewById(ResourceUtil.getId(context, "ff_toast_bg_layout"));
        mIcon = (ImageView) mContentView.findViewById(ResourceUtil.getId(context, "ff_toast_icon"));
        mText = (TextView) mContentView.findViewById(ResourceUtil.getId(context, "ff_toast_text"));
        mTitle = (TextView) mContentView.findViewById(ResourceUtil.getId(context, "ff_toast_text_title"));

        if (type == TOAST_TYPE_NORMAL) {
            // The window is top-anchored with wrap-content height, so a top padding of screen
            // height minus ff_toast_bottom puts the content that far above the bottom edge; for
            // example, 1920 - 200 gives padding 1720, with the text starting 200 px from the
            // bottom.
            int paddingBottom = mWindowMgr.getDefaultDisplay().getHeight()
                    - context.getResources().getDimensionPixelSize(
                    ResourceUtil.getDimenId(context, "ff_toast_bottom"));
            mContentView.setPadding(0, paddingBottom, 0, 0);
        }
        else if (type == TOAST_TYPE_TOP) {
            int paddingTop = context.getResources().getDimensionPixelSize(
                    ResourceUtil.getDimenId(context, "ff_toast_top"));
            mContentView.setPadding(0, paddingTop, 0, 0);
        }
        else if (type == TOAST_TYPE_CENTER) {
            // Center only replaces the constructor's TOP gravity and adds no padding.
            mParams.gravity = Gravity.CENTER;
        }
        else if (type == TOAST_TYPE_BOTTOM) {//通知类弹窗
            mParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            int widthPixels = mWindowMgr.getDefaultDisplay().getWidth();
            int heightPixels = mWindowMgr.getDefaultDisplay().getHeight();
            // Width is capped at the shorter screen side so the popup keeps a portrait width in
            // landscape; for example, on a 1920 x 1080 screen, maxWidth becomes 1080.
            int maxWidth = widthPixels;
            if (widthPixels > heightPixels) {
                maxWidth = heightPixels;
            }
            LinearLayout.LayoutParams toastParemeter = (LinearLayout.LayoutParams) mToastBgLayout.getLayoutParams();
            toastParemeter.width = maxWidth;
            mToastBgLayout.setLayoutParams(toastParemeter);
            mContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bottom notice closes on any tap before the action is checked; the ad
                    // popup below closes only when it opens a link.
                    hide();

                    if (ctx == null) {
                        return;
                    }

                    // A tap with no action only dismisses the notice.
                    if (StringUtils.isNull(actionStr)) {
                        return;
                    }

                    if (actionStr.toLowerCase().startsWith("http")) {//是跳转链接
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(actionStr));
                            // NEW_TASK is needed because ctx is the application context, not an
                            // activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ctx.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
        }
        else if (type == TOAST_TYPE_AD) {//广告弹窗

            //修改字体颜色
            if (mText != null) {
                mText.setTextColor(context.getResources().getColor(
                        ResourceUtil.getColorId(context, "ff_color_toast_ad_txt")));
            }
            if (mTitle != null) {
                mTitle.setTextColor(context.getResources().getColor(
                        ResourceUtil.getColorId(context, "ff_color_toast_ad_title")));
            }
            //修改背景
            mToastBgLayout.setBackgroundResource(ResourceUtil.getColorId(context, "ff_color_toast_ad_bg"));

            // Ad popups stay top-anchored, unlike bottom notices, but cap their width the same
            // way.
            mParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            int widthPixels = mWindowMgr.getDefaultDisplay().getWidth();
            int heightPixels = mWindowMgr.getDefaultDisplay().getHeight();
            int maxWidth = widthPixels;
            if (widthPixels > heightPixels) {
                maxWidth = heightPixels;
            }
            LinearLayout.LayoutParams toastParemeter = (LinearLayout.LayoutParams) mToastBgLayout.getLayoutParams();
            toastParemeter.width = maxWidth;
            mToastBgLayout.setLayoutParams(toastParemeter);
            mContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ctx == null) {
                        return;
                    }

                    if (StringUtils.isNull(actionStr)) {
                        return;
                    }

                    if (actionStr.toLowerCase().startsWith("http")) {//是跳转链接
                        try {
                            // Here hide() sits inside the link branch, so an ad without an http
                            // action stays up until its timer removes it.
                            hide();
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(actionStr));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ctx.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
        else {
            // Any other type value keeps only the constructor's window settings.
            return;
        }
    }


    /**
     * 广告弹窗
     *
     * @param title   标题
     * @param text    文本
     * @param icon    图标
     * @param actions 点击后的跳转动作
     */
    public static void showADToast(Context context, CharSequence title, CharSequence text, Drawable icon, String actions) {

        // Ads always use the ad instance for LENGTH_EXTRA_LONG (5000 ms).
        getADInstance(context).show(title, text, icon, LENGTH_EXTRA_LONG, actions);
    }

    /**
     * 底部弹窗
     *
     * @param showString
     * @param duration
     * @param actionStr
     */
    public static void showBottomToast(Context context, CharSequence showString, long duration, String actionStr) {

        // The bottom overloads without a title go through show variants that set the title to "",
        // so doShow hides the title row.
        getBottomInstance(context).show(showString, null, duration, actionStr);
    }

    public static void showBottomToast(Context context, CharSequence showString, Drawable showIcon, String actionStr) {

        getBottomInstance(context).show(showString, showIcon, LENGTH_SHORT, actionStr);
    }

    public static void showBottomToast(Context context, CharSequence title, CharSequence showString, Drawable showIcon, long duration, String actionStr) {

        // The only bottom overload that passes a title through to doShow.
        getBottomInstance(context).show(title, showString, showIcon, duration, actionStr);
    }

    public static void showBottomToast(Context context, CharSequence showString, String actionStr) {

        getBottomInstance(context).show(showString, null, LENGTH_SHORT, actionStr);
    }

    /**
     * 中部弹窗
     *
     * @param context  context
     * @param resource 显示内容资源
     */
    public static void showCenterToast(Context context, int resource) {
        // The resource-id center variants resolve the string and fall through to the system Toast
        // with Toast.LENGTH_SHORT; the duration argument is not passed on.
        showCenterToast(context, resource, LENGTH_SHORT);
    }

    public static void showCenterToast(Context context, int resource, long duration) {
        try {
            showToast(context, context.getResources().getString(resource), Toast.LENGTH_SHORT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showCenterToast(final Context context, CharSequence showString) {

        // The CharSequence center variants use the overlay instance; the three-argument show()
        // clears both the title and the action.
        getCenterInstance(context).show(showString, null, LENGTH_SHORT);
    }

    public static void showCenterToast(final Context context, CharSequence showString, long duration) {

        getCenterInstance(context).show(showString, null, duration);
    }

    public static void showCenterToast(final Context context, CharSequence showString, Drawable icon, long duration) {
        getCenterInstance(context).show(showString, icon, duration);
    }

    public static void showToast(Context context, int resource) {
        showToast(context, resource, LENGTH_SHORT);
    }

    public static void showToast(Context context, int resource, long duration) {
        try {
            // Resolves the string and uses the system Toast; the long duration is replaced by
            // Toast.LENGTH_SHORT.
            showToast(context, context.getResources().getString(resource), Toast.LENGTH_SHORT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showToast(Context context, CharSequence showString) {
        try {
            showToast(context, showString, Toast.LENGTH_SHORT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showToast(final Context context, final CharSequence showString, final int duration) {
        try {
            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {

                    try {
                        Toast toast = Toast.makeText(context, null, duration);
                        toast.setText(showString);
                        toast.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Whatever the long value, the system toast uses Toast.LENGTH_SHORT.
     */
    public static void showToast(final Context context, CharSequence showString, long duration) {
        try {
            showToast(context, showString, Toast.LENGTH_SHORT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showToast(final Context context, CharSequence showString, Drawable icon, long duration) {

        // The icon and duration are dropped; only the text reaches the system Toast.
        showToast(context, showString, Toast.LENGTH_SHORT);
    }

    /**
     * 顶部弹窗
     *
     * @param context  context
     * @param resource 显示内容资源
     */
    public static void showTopToast(Context context, int resource) {
        showTopToast(context, resource, LENGTH_SHORT);
    }

    public static void showTopToast(Context context, int resource, long duration) {
        try {
            // Every top variant goes to the system Toast with Toast.LENGTH_SHORT; the top overlay
            // instance is never used by these methods.
            showToast(context, context.getResources().getString(resource), Toast.LENGTH_SHORT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showTopToast(final Context context, CharSequence showString) {

        showToast(context, showString, Toast.LENGTH_SHORT);
    }

    public static void showTopToast(final Context context, CharSequence showString, long duration) {

        showToast(context, showString, Toast.LENGTH_SHORT);
    }

    public static void showTopToast(final Context context, CharSequence showString, Drawable icon, long duration) {

        showToast(context, showString, Toast.LENGTH_SHORT);
    }

    public void doShow(CharSequence showTitile, CharSequence showText, Drawable showIcon, long duration) {
        // Without an icon the text is centered; with one, the icon is shown and the text is
        // aligned left beside it.
        if (showIcon == null) {
            mIcon.setVisibility(View.GONE);
            mText.setGravity(Gravity.CENTER);
            mTitle.setGravity(Gravity.CENTER);
        }
        else {
            mIcon.setImageDrawable(showIcon);
            mIcon.setVisibility(View.VISIBLE);
            mText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            mTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        // A null or empty title hides the title row entirely.
        if (TextUtils.isEmpty(showTitile)) {
            mTitle.setVisibility(View.GONE);
        }
        else {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(showTitile);
        }
        mText.setText(showText);

        // Cancels a pending removal from an earlier show, so the old timer cannot cut the new
        // message short.
        mHandler.removeCallbacks(mDestoryer);

        //保险起见，隐藏前面的弹窗
        hide();

        try {
            mWindowMgr.addView(mContentView, mParams);
            // Scheduled only after a successful addView; if adding fails, for example without
            // overlay permission, the text is shown as a plain system Toast instead.
            mHandler.postDelayed(mDestoryer, duration);
        } catch (Exception e) {
            Toast.makeText(ctx, showText, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only stores the content and posts a message; no views are touched here, so it can be called
     * from any thread.
     */
    public void show(CharSequence showString, Drawable showIcon, long duration) {
        this.showTitile = "";
        this.showText = showString;
        this.showIcon = showIcon;
        this.actionStr = "";
        this.duration = duration;
        mHandler.sendMessage(mHandler.obtainMessage(SHOW_TOAST));
    }

    /**
     * Like the three-argument show(), but keeps actionStr so a tap on a bottom or ad popup can
     * open it.
     */
    public void show(CharSequence showString, Drawable showIcon, long duration, String actionStr) {
        this.showTitile = "";
        this.showText = showString;
        this.showIcon = showIcon;
        this.actionStr = actionStr;
        this.duration = duration;
        mHandler.sendMessage(mHandler.obtainMessage(SHOW_TOAST));
    }

    /**
     * The full form: sets the title too, so doShow shows the title row whenever the title is
     * non-empty.
     */
    public void show(CharSequence showTitile, CharSequence showString, Drawable showIcon, long duration, String actionStr) {
        this.showTitile = showTitile;
        this.showText = showString;
        this.showIcon = showIcon;
        this.actionStr = actionStr;
        this.duration = duration;
        mHandler.sendMessage(mHandler.obtainMessage(SHOW_TOAST));
    }

    /**
     * The delayed remover posted by doShow and cancelled at the start of the next doShow on the
     * same instance.
     */
    private Runnable mDestoryer = new Runnable() {
        public void run() {
            hide();
        }
    };
}
