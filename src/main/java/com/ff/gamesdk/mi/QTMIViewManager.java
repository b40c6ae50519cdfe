/*
 * Shows a floating, draggable icon over an activity, built from a shadow image, the icon image and
 * a small flag image, each in its own window, plus an optional full-screen panel. The public entry
 * points post message codes to a main-looper Handler, so adding, removing, showing, hiding and
 * each animation step run on the UI thread in the order posted. The state field records whether
 * the icon is gone, half hidden, fully hidden or normal, and needShow gates every show. Animation
 * runs by the handler re-posting ANIM_MI every ANIM_TIME ms, copying values from a QTMIAnim model
 * into WindowManager layout params. Touch handling drags the icon, slides it to the nearer side
 * edge on release, and opens the panel on a tap; initMI must run first, since it sets the
 * activity, screen bounds, animation model and listeners.
 */
package com.ff.gamesdk.mi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ff.gamesdk.FFSDK;
import com.ff.gamesdk.util.LogDebugger;
import com.ff.gamesdk.util.ResourceUtil;
import com.ff.gamesdk.util.SPUtil;
import com.ff.gamesdk.util.StringUtils;

/**
 * All fields are static, so the process holds one floating icon, and every message goes through
 * the one handler below.
 */
public class QTMIViewManager {

	private static final String TAG = "QTMIViewManager";
	private static WindowManager wm = null;



	/**
	 * Screen bounds in pixels: initMI fills maxRight and maxBottom from the display metrics, and
	 * dragging clamps the icon inside these four values.
	 */
	static int maxRight = 0;
	static int maxBottom = 0;
	static int minTop = 0, minLeft = 0;
	static Activity act = null;
	static ImageView mShadow = null;
	static ImageView mMark = null;
	private static ImageView mFlag = null;
	private static Drawable iconDrawable;

	/**
	 * Replaced in createIcon by the icon drawable's intrinsic size, so 100 only applies before the
	 * first icon is built.
	 */
	static int width = 100;     //控制控件宽度方便手动调UI大小
	static int height = 100;
	/**
	 * createIcon recomputes the flag offsets as one fifth of the icon size and reads the flag size
	 * from a dimension resource.
	 */
	private static int flag_dx=25,flag_dy=25;
	private static int flag_size=8;

	private static final int STATE_GONE 	= 0x00000000;	//游戏显示还没启动
	private static final int STATE_HIDE 	= 0x00000001;	//半隐藏，可滑动出来
	private static final int STATE_HIDE_ALL = 0x00000002;	//全隐藏，点击显示，
	private static final int STATE_NORMAL 	= 0x00000003;	//正常显示

	/**
	 * Moved to NORMAL by doShowMI, HIDE by doHideMI, HIDE_ALL by doHideAllMI and back to GONE by
	 * doRemoveMI.
	 */
	static int state = STATE_GONE;

	/**
	 * Message codes handled by mHandler; the public methods near the end of the class post them
	 * instead of touching windows directly.
	 */
	private static final int ADD_MI = 		10000;
	private static final int REMOVE_MI = 	10001;
	private static final int SHOW_MI = 		10002;
	private static final int HIDE_MI = 		10003;
	private static final int HIDE_ALL_MI = 	10004;
	private static final int ANIM_MI = 		10006;
	private static final int DESTROY_MI = 	10007;

	private static final int REMOVE_BIG = 	10011;
	private static final int SHOW_BIG = 	10010;

	private static final long TIME_SPAN = 	200;	    //间隔多少时间改变切换球
	private static final long TIME_HIDE = 	2000;		//多少时间隐藏
	private static final long ANIM_TIME = 	10;			//动画间隔时间
	public static String initTab = "";
    public static boolean needShow = true;
	/**
	 * Overwritten in initMI with the system's scaled touch slop; a touch that stays within it
	 * counts as a tap.
	 */
	static int mSlop = 4;//可点击位移

	public static FloatWindowBigView mFloatWindowBigView = null;

	/**
	 * isMoving is true while a drag is in progress; it blocks show and hide and stops the
	 * animation loop.
	 */
	static boolean isAnimating = false, isMoving = false;

	static WindowManager.LayoutParams markParams = null;
	private static WindowManager.LayoutParams flagParams = null;
	static WindowManager.LayoutParams shadowParams = null;
	private static WindowManager.LayoutParams bigParams = null;
	static QTMIAnim mQTMIAnimModel = null;
	static MoveAnimListener mMoveAnimListener = null;
	private static HideAnimListener mHideAnimListener = null;
	private static ShowAnimListener mShowAnimListener = null;

	/**
	 * Time of the last ACTION_DOWN; a HIDE_MI message stamped earlier than this is ignored.
	 */
	public static long downTime=0;

	private static Handler mHandler = new Handler(Looper.getMainLooper())
	{
        @Override
        public void handleMessage(Message msg)
        //我们自己自定义的MESSAGE
        {
        	switch( msg.what )
        	{
        	// Removing first means a repeated ADD_MI does not leave the old windows attached;
        	// createIcon then builds new views and doAddMI2Window attaches them.
        	case ADD_MI:
            	doRemoveMI();
                createIcon(act);
                doAddMI2Window();

        		break;
        	case REMOVE_MI:
        		doRemoveMI();
        		break;
        	case SHOW_MI:
        		doShowMI();
        		break;
			case SHOW_BIG:
				doShowBig();
				// Showing the panel turns needShow off, which hides the icon fully; closing the
				// panel turns it back on.
				setNeedShow(false);
				break;

			case REMOVE_BIG:
				doRemoveBig();
				setNeedShow(true);

				break;

        	case HIDE_MI:
				// msg.obj is the time the hide was scheduled, so a touch after scheduling cancels
				// it: scheduled at 1000, touched at 1500, 1000 > 1500 fails and the icon stays. An
				// unparsable stamp becomes 0 and is never greater than downTime.
				if (StringUtils.str2Long((String) msg.obj,0) > downTime)
					doHideMI();
        		break;
        	case HIDE_ALL_MI:
        		doHideAllMI();
        		break;
        	case DESTROY_MI:
        		doDestroyMI();
        		break;
        	case ANIM_MI:
        		// Returning without re-posting ANIM_MI is what ends the loop; the model is reset
        		// so the next animation starts clean.
        		if(mQTMIAnimModel == null || mQTMIAnimModel.isCancel() || mQTMIAnimModel.isEnd() || isMoving || state == STATE_HIDE_ALL){//取消了或者已经完成
        			if(mQTMIAnimModel != null) mQTMIAnimModel.resetAnim();
        			break;
        		}
        		int mType = mQTMIAnimModel.getType();
        		// Type 0 means no animation was set on the model, so the loop stops here.
        		if(mType == 0)	break;
        		// The type is a bit mask, so X translation, hide and step can all update the
        		// params in the same tick.
        		if((mType & mQTMIAnimModel.TYPE_TRANSLATION_X) > 0){
					int xValue = mQTMIAnimModel.getXValue();
					// A result equal to ERROR_RESULT makes the branch call setAnimEnd instead of
					// moving the icon.
					if(xValue != QTMIAnim.ERROR_RESULT){
						// The shadow takes the icon's position from before this tick's move, so it
						// trails the icon by one step.
						shadowParams.x = markParams.x;
						shadowParams.y = markParams.y;
	            		markParams.width = width;
						if(!mQTMIAnimModel.isCancel() && !mQTMIAnimModel.isEnd())
							mShadow.getDrawable().setLevel(QTMICom.MI_SHAWDOW_NORAML);
						else
							mShadow.getDrawable().setLevel(QTMICom.MI_SHAWDOW_HIDE);
            			mMark.getDrawable().setLevel(QTMICom.MI_NORMAL);
						markParams.x = xValue;
	            	}else
	            		mQTMIAnimModel.setAnimEnd();
				}
				if((mType & mQTMIAnimModel.TYPE_HIDE) > 0){
					float hValue = mQTMIAnimModel.getHValue();
					if(hValue != QTMIAnim.ERROR_RESULT){
						mShadow.getDrawable().setLevel(QTMICom.MI_SHAWDOW_HIDE);
						// First half of the hide fades the icon: hValue 0.3 gives alpha 0.7. After
						// that the icon shrinks to half width and docks to a side edge.
						if(hValue < 0.5 && state != STATE_HIDE_ALL){
							markParams.alpha = 1f - hValue;
	            			mMark.getDrawable().setLevel(QTMICom.MI_NORMAL);
						}else{
	            			// Docking on the right puts the half-width view flush with the edge:
	            			// with maxRight 1080 and width 120, x becomes 1020 and width 60.
	            			markParams.width = width/2;
	            			if(markParams.x > maxRight / 2){
	            				// On the right, progress from 0.5 to 0.7 shows a near-transparent
	            				// gone frame; after that alpha rises with hValue on the hide-right
	            				// frame.
	            				if(hValue < 0.7 && state != STATE_HIDE_ALL){
	            					markParams.alpha = 0.1f;
	            				 	mMark.getDrawable().setLevel(QTMICom.MI_GONE);
	            				}else{
	            					markParams.alpha = hValue;
	            				 	mMark.getDrawable().setLevel(QTMICom.MI_HIDE_RIGHT);
	            				}
	            				markParams.x = maxRight - width/2;
	            			}else{
            				 	mMark.getDrawable().setLevel(QTMICom.MI_HIDE_LEFT);
            				 	markParams.x = 0;
	            			}
	            		}
	            	}else
	            		mQTMIAnimModel.setAnimEnd();
				}
				// Step animation brings the icon back: it restores full width, then picks a frame
				// and alpha from progress in bands below 0.6, 0.7, 0.8 and 0.9; from 0.9 up it
				// uses MI_CLICK and keeps the last alpha.
				if((mType & mQTMIAnimModel.TYPE_STEP) > 0){
					float sValue = mQTMIAnimModel.getSValue();
					if(sValue != QTMIAnim.ERROR_RESULT){
	            		mMark.getDrawable().setLevel(QTMICom.MI_NORMAL);
	            		markParams.width = width;
	            		// A right-docked icon would overflow once widened: x 1020 plus width 120
	            		// exceeds 1080, so x moves back to 960.
	            		if(markParams.x + markParams.width > maxRight)
	            			markParams.x = maxRight - width;
	            		if(sValue < 0.6)
	            		{
	            			markParams.alpha = sValue;
		            		mMark.getDrawable().setLevel(QTMICom.MI_NORMAL2);
	            		}else if(sValue < 0.7)
	            		{
	            			markParams.alpha = sValue;
		            		mMark.getDrawable().setLevel(QTMICom.MI_CLICK);
	            		}
	            		else if(sValue < 0.8)
	            		{
	            			markParams.alpha = sValue;
		            		mMark.getDrawable().setLevel(QTMICom.MI_CLICK2);
	            		}else if(sValue < 0.9)
	            		{
	            			markParams.alpha = sValue;
		            		mMark.getDrawable().setLevel(QTMICom.MI_CLICK3);
	            		}
	            		else
		            		mMark.getDrawable().setLevel(QTMICom.MI_CLICK);
	            	}else
	            		mQTMIAnimModel.setAnimEnd();
				}
        		// Pushes this tick's params to the windows, then schedules the next tick.
        		updatePosition();
        		QTMIViewManager.sendMessageDelayed(ANIM_MI, ANIM_TIME);
        		break;
        	}
        }
	};
	@SuppressLint("ClickableViewAccessibility")
	static void doAddMI2Window(){
		try{
			if(act != null)
				wm = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
			if(act != null){
				int tx = SPUtil.getSP(act, QTMICom.QTMI_SP_X, -1000);
				int ty = SPUtil.getSP(act, QTMICom.QTMI_SP_Y, -1000);
				int lx = 0;
				if(tx < maxRight / 2)
					lx = 0;
				else
					lx = maxRight - width;
				if(ty <= 0)
					ty = (maxBottom - height) / 2;

				// Passing false adds FLAG_NOT_TOUCHABLE, so touches pass through the shadow and
				// only the icon receives them.
				shadowParams = getWindowParams(false,width,height);
				shadowParams.x = lx;
				shadowParams.y = ty;

				wm.addView(mShadow, shadowParams);
				markParams = getWindowParams(true,width,height);
				markParams.x = lx;
				markParams.y = ty;
				wm.addView(mMark, markParams);
				flagParams = getWindowParams(true,flag_size,flag_size);
				// Places the flag near the icon's top-right corner: width 120 and flag_dx 24 put
				// it 96 px right of the icon's left edge.
				flagParams.x = lx+width-flag_dx;
				flagParams.y = ty+flag_dy;
				wm.addView(mFlag, flagParams);

				sendMessageDelayed(SHOW_MI, 100);
			}
		}catch(Exception e){e.printStackTrace();}
	}
	/**
	 * Clearing act first makes any later ADD_MI build and attach nothing, because createIcon and
	 * doAddMI2Window both check it.
	 */
	public static void doDestroyMI(){
		try{
			act = null;
			doRemoveMI();
		}catch(Exception e){e.printStackTrace();}
	}
	/**
	 * Takes the window manager from the activity if it was cleared, then detaches the panel and
	 * drops the reference.
	 */
	public static void doRemoveBig(){
		try{

			if(wm == null && act != null)
				wm = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
			if (mFloatWindowBigView != null) {
				wm.removeViewImmediate(mFloatWindowBigView);
				mFloatWindowBigView=null;
			}

		}catch(Exception e){e.printStackTrace();}
	}


	/**
	 * Detaching and clearing are in separate try blocks, so an exception while detaching still
	 * leaves the fields null, wm null and state GONE.
	 */
	public static void doRemoveMI(){
		try{
			if(wm != null){
				if(mShadow != null)	wm.removeView(mShadow);
		        if(mMark != null)	wm.removeView(mMark);
				if(mFlag != null)	wm.removeView(mFlag);
				if(mFloatWindowBigView != null) wm.removeView(mFloatWindowBigView);

			}
		}catch(Exception e){e.printStackTrace();}
		try{
			if(mShadow != null)	mShadow = null;
	        if(mMark != null)	mMark = null;
			if(mFlag != null)	mFlag = null;
			if(mFloatWindowBigView != null) mFloatWindowBigView = null;

		}catch(Exception e){e.printStackTrace();}
		try{
			wm = null;
		}catch(Exception e){e.printStackTrace();}
		state = STATE_GONE;
	}
	/**
	 * isFocusable true gives a touchable but non-focusable window; false also makes it
	 * untouchable. LEFT|TOP gravity makes x and y offsets from the screen's top-left corner.
	 */
	private static WindowManager.LayoutParams getWindowParams(boolean isFocusable,int width, int height){
		WindowManager.LayoutParams mPara = new WindowManager.LayoutParams();
		mPara.type = 99;
		mPara.format = PixelFormat.RGBA_8888;
		if(isFocusable)
			mPara.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		else
			mPara.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		mPara.width = width;
		mPara.height = height;
		mPara.gravity = Gravity.LEFT | Gravity.TOP;
		mPara.x = 0;
		mPara.y = 0;
		return mPara;
	}

	/**
	 * Builds the three image views; only the icon gets the touch listener. Drawable levels pick
	 * the image state from QTMICom constants, starting with the icon gone and the shadow hidden.
	 * Icon size and flag layout values come from the loaded drawables and resources.
	 */
	static void createIcon(Activity _context){
		LogDebugger.info(TAG, "createIcon mIcon==null" + (mMark == null));
		if(_context == null) return;
		try{
			{
				mShadow = new ImageView(_context);
				mShadow.setScaleType(ImageView.ScaleType.FIT_XY);
				
				mMark = new ImageView(_context);
				mMark.setScaleType(ImageView.ScaleType.FIT_XY);

				mFlag = new ImageView(_context);
				mFlag.setScaleType(ImageView.ScaleType.FIT_XY);

				QTMIViewManager.TouchListener mTouchListener = new TouchListener();
				iconDrawable = _context.getResources().getDrawable(ResourceUtil.getDrawableId(_context,"ff_im_icon"));
				mMark.setImageDrawable(iconDrawable);
				mMark.setOnTouchListener(mTouchListener);
				mMark.getDrawable().setLevel(QTMICom.MI_GONE);

				mShadow.setImageResource(ResourceUtil.getDrawableId(_context,"ff_im_shadow"));
				mShadow.getDrawable().setLevel(QTMICom.MI_SHAWDOW_HIDE);

				width = iconDrawable.getIntrinsicWidth();
				height = iconDrawable.getIntrinsicHeight();
				flag_dx = width/5;
				flag_dy = height/5;
				mFlag.setImageResource(ResourceUtil.getDrawableId(_context,"ff_im_flag"));
				flag_size = _context.getResources().getDimensionPixelSize(ResourceUtil.getDimenId(_context,"ff_flag_size"));
			}
		}catch(Exception e){e.printStackTrace();}
	}
	/**
	 * Stores the icon position so the next doAddMI2Window restores it; does nothing before the
	 * first add or after destroy.
	 */
	static void saveXY(){
		if(markParams != null && act != null){
			SPUtil.setSP(act, QTMICom.QTMI_SP_X, markParams.x);
			SPUtil.setSP(act, QTMICom.QTMI_SP_Y, markParams.y);
		}
	}
	/**
	 * Base listener: a normal end hides the shadow, clears isAnimating and saves the position; a
	 * cancel restores full width and shows the icon only if needShow is set.
	 */
	static class MyAnimatorListener implements QTMIAnim.QTMIAnimListener{
		@Override
		public void onAnimationEnd() {	//正常结束
			LogDebugger.info(TAG, "onAnimationEnd");
			if(mShadow != null) mShadow.getDrawable().setLevel(QTMICom.MI_SHAWDOW_HIDE);
			isAnimating = false;
			saveXY();
		}
		@Override
		public void onAnimationCancel() {	//需要结束
			LogDebugger.info(TAG, "onAnimationCancel");
			if(mShadow != null) mShadow.getDrawable().setLevel(QTMICom.MI_SHAWDOW_HIDE);
			if(mMark != null){
				markParams.width = width;
				if(needShow) mMark.getDrawable().setLevel(QTMICom.MI_NORMAL);
				else mMark.getDrawable().setLevel(QTMICom.MI_GONE);
			}
		}
	}
	/**
	 * When hidden is wanted, it does nothing if already fully hidden with zero width, else posts
	 * HIDE_ALL_MI. When shown is wanted and the icon is fully hidden, it posts HIDE_MI stamped
	 * now, which moves it to half hidden. Otherwise, if not fully hidden, it hides fully.
	 */
	public static void checkMIState(boolean _isCurrent){
		LogDebugger.info(TAG, "state " + state + " isCurrent " + _isCurrent);
		if(!needShow){//不显示
            if(state == STATE_HIDE_ALL && (markParams == null || markParams.width <= 0)){//已经隐藏显示
			}else hideAllMI();
		}else if(_isCurrent){//正在显示
			if(state == STATE_HIDE_ALL){//隐藏的时候显示
				sendMessage(HIDE_MI,""+System.currentTimeMillis());
			}
		}else if(state != STATE_HIDE_ALL){//没显示，但是最不需要显示了,就隐藏
			hideAllMI();
		}
	}

	/**
	 * After showing, the icon is scheduled to half-hide after TIME_HIDE unless it is touched
	 * first.
	 */
	static class ShowAnimListener extends MyAnimatorListener{
		@Override
		public void onAnimationEnd() {
			super.onAnimationEnd();
			hideMI();
		}
	}
	static class HideAnimListener extends MyAnimatorListener{
		@Override
		public void onAnimationEnd() {
			super.onAnimationEnd();
		}
	}
	/**
	 * After the drag-release slide, the same delayed half-hide is scheduled.
	 */
	static class MoveAnimListener extends MyAnimatorListener{
		@Override
		public void onAnimationEnd() {
			super.onAnimationEnd();
			hideMI();
		}
	}


	/**
	 * The panel opens toward the screen side the icon is not on: an icon on the right half passes
	 * false, on the left half true. It is sized to the full screen bounds. A click re-adds the
	 * icon if the panel is GONE and otherwise posts panel removal. An existing panel is only made
	 * visible again, and its padding follows the icon's y and height.
	 */
	public static void doShowBig(){
		try{
			if(wm == null && act != null)
				wm = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
			if (wm != null && act != null) {
				if(mMark != null){
					if(mFloatWindowBigView==null) {
						if(markParams.x>maxRight/2){
							mFloatWindowBigView=new FloatWindowBigView(act,false);
						}else{
							mFloatWindowBigView=new FloatWindowBigView(act,true);
						}
						bigParams =getWindowParams(true,maxRight, maxBottom);
						wm.addView(mFloatWindowBigView,bigParams);
						mFloatWindowBigView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if (mFloatWindowBigView!=null&&mFloatWindowBigView.getVisibility()==View.GONE){
									state = STATE_GONE;
									needShow = true;
									sendMessage(ADD_MI);
								}else{
									removeBig();
								}



							}
						});
					}else{
						mFloatWindowBigView.setVisibility(View.VISIBLE);
					}
                    mFloatWindowBigView.setFloatPadding(markParams.y,height);

                }
			}
		}catch(Exception e){e.printStackTrace();}
	}
	/**
	 * Setting state before starting the animation makes repeated SHOW_MI a no-op. The step
	 * animation runs from 0 to 20 and ends through ShowAnimListener.
	 */
	static void doShowMI(){
		if(mMark == null || mShadow == null || state == STATE_NORMAL || isAnimating || isMoving || !needShow) return;
		state = STATE_NORMAL;
		mQTMIAnimModel.resetAnim();
		mQTMIAnimModel.setSAnim(0,20);
		mQTMIAnimModel.setQTMIAnimListener(mShowAnimListener);
		sendMessage(ANIM_MI);
	}
	/**
	 * Same guard pattern as doShowMI, with a hide animation from 0 to 8.
	 */
	static void doHideMI(){
		if(mMark == null || mShadow == null || state == STATE_HIDE || isAnimating || !needShow || isMoving) return;
		state = STATE_HIDE;
		mQTMIAnimModel.resetAnim();
		mQTMIAnimModel.setHAnim(0,8);
		mQTMIAnimModel.setQTMIAnimListener(mHideAnimListener);
		sendMessage(ANIM_MI);
	}
	/**
	 * Skips the animation: it docks x to the nearer side and sets width to 0, which updatePosition
	 * also treats as gone. The right-side x leaves half the icon width on screen so it can still
	 * be touched.
	 */
	static void doHideAllMI(){
		LogDebugger.info(TAG, "doHideAllMI state " + state);
		if(mMark == null || mShadow == null || state == STATE_HIDE_ALL) return;
		try{
			state = STATE_HIDE_ALL;
			isMoving = false;
			cancelAnim();
			int x = markParams.x;
			if(x < maxRight / 2)
				x = 0;
			else
				x = maxRight - width/2;//这里只隐藏一半哦，要不点不到了

			mMark.getDrawable().setLevel(QTMICom.MI_GONE);
			mShadow.getDrawable().setLevel(QTMICom.MI_SHAWDOW_HIDE);
			markParams.x = x;
			markParams.width = 0;
			if(wm != null)
			{
				wm.updateViewLayout(mMark, markParams);
				wm.updateViewLayout(mShadow, shadowParams);
			}

		}catch(Exception e){e.printStackTrace();}
	}
	/**
	 * Removing the listener keeps a cancelled animation from running its end callback later.
	 */
	static void cancelAnim(){
		isAnimating = false;
		if(mQTMIAnimModel != null){
			mQTMIAnimModel.setCancel();
			mQTMIAnimModel.setQTMIAnimListener(null);
		}

	}
	/**
	 * x and y are ints, so each compound add truncates: 100 plus 3.7 gives 103.
	 */
	static void setTranslationXY(float dx, float dy){
		if(mMark != null && mShadow != null){
			markParams.x += dx;
			markParams.y += dy;
			shadowParams.x += dx;
			shadowParams.y += dy;
			updatePosition();
		}
	}
	static class TouchListener implements OnTouchListener {
		/**
		 * Raw screen coordinates; downX is set to -1 after a release, so the next move re-seeds
		 * the start point.
		 */
		float dx = 0, dy = 0;
		int downX = 0, downY = 0;
		int lastX = 0, lastY = 0;
		int lastDx = 0, lastDy = 0;
		long lastTime = 0;

		boolean canClick = true;//可点击
		public TouchListener() {
			super();
			downX = 0;
			downY = 0;
			dx = 0;
			dy = 0;
			isMoving = false;
			canClick = true;
		}
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:{
				handleActionDown(event);
				break;
			}
			case MotionEvent.ACTION_MOVE:
				return handleActionMove(event);
			case MotionEvent.ACTION_UP:
				handleActionUp(event);
				break;
			}
			return true;
		}

		/**
		 * Cancels any running animation so dragging takes over at once, and stamps downTime so
		 * pending auto-hides are dropped.
		 */
		private void handleActionDown(MotionEvent event) {
			downX = (int)event.getRawX();
			downY = (int)event.getRawY();

			lastX = (int)event.getRawX();
			lastY = (int)event.getRawY();
			cancelAnim();
			canClick = true;
			downTime=System.currentTimeMillis();
			LogDebugger.info("QTMIViewManager","ACTION_DowndownX "+downX+" downY "+downY);
		}

		/**
		 * In hidden states the move is not consumed and does not drag; only the normal state moves
		 * the icon.
		 */
		private boolean handleActionMove(MotionEvent event) {
			isMoving = true;
			if(mMark == null){
				isMoving = false;
				return false;
			}
			if(state == STATE_HIDE || state == STATE_HIDE_ALL){
				isMoving = false;
				return false;
			}
			if(state == STATE_NORMAL){
				if(downX > 0){
					dx = (int)event.getRawX()-lastX;
					dy = (int)event.getRawY()-lastY;
					int tlx = markParams.x, tly = markParams.y;
					// Clamps the step so the icon stays inside the bounds: x 950, width 120, dx 30
					// and maxRight 1080 give dx 10.
					if(tlx+dx < minLeft)
						dx = minLeft - tlx;
					if(tlx+width+dx > maxRight)
						dx = maxRight - tlx-width;
					if(tly + dy < minTop)
						dy = minTop - tly;
					if(tly+height+dy > maxBottom)
						dy = maxBottom - tly-height;
					// Steps of 2 px or less are ignored, and lastX and lastY stay put, so small
					// moves add up until they pass the threshold.
					if(Math.abs(dx) > 2 || Math.abs(dy) > 2){
						setDirection(event);
						MotionEvent e = MotionEvent.obtain(event);
						e.setAction(MotionEvent.ACTION_CANCEL | (event.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
						onTouch(mMark, e);
						setTranslationXY(dx, dy);

						lastX = (int)event.getRawX();
						lastY = (int)event.getRawY();
					}
					// Once the finger has gone more than twice the slop from the down point,
					// release no longer counts as a tap.
					if(canClick && (Math.abs((int)event.getRawX()-downX) > mSlop*2 || Math.abs((int)event.getRawY()-downY) > mSlop*2)){
						canClick = false;
					}
				}else{
					downX = (int)event.getRawX();
					downY = (int)event.getRawY();

					lastX = (int)event.getRawX();
					lastY = (int)event.getRawY();
				}
			}
			return true;
		}

		/**
		 * A release within the slop, in normal or half-hidden state, while shown and still
		 * clickable, opens the panel. Otherwise a normal icon slides to the side its centre is
		 * nearer, and a hidden icon is shown.
		 */
		private void handleActionUp(MotionEvent event) {
			isMoving = false;
			if(mMark == null) return;

			int moveX = (int)event.getRawX()-downX;
			int moveY = (int)event.getRawY()-downY;

			if((state == STATE_NORMAL || state == STATE_HIDE) && Math.abs(moveX) < mSlop && Math.abs(moveY) < mSlop && canClick && needShow){
				sendMessage(SHOW_BIG);
				return;
			}
			downX = -1;
			downY = -1;

			lastX = -1;
			lastY = -1;
			if(isAnimating) return;
			if(state == STATE_NORMAL){//正常显示
				int nx = markParams.x, ny = markParams.y;
				int tx = 0;
				// Centre test: x 500, width 120 and maxRight 1080 give 560 >= 540, so the target
				// is 960.
				if(nx+width/2 >= maxRight/2)
					tx = maxRight - width;

				mQTMIAnimModel.resetAnim();
				mQTMIAnimModel.setTXAnim(nx,tx);
				mQTMIAnimModel.setQTMIAnimListener(mMoveAnimListener);
				sendMessage(ANIM_MI);
			}else if(state == STATE_HIDE || state == STATE_HIDE_ALL){//半隐藏显示和全隐藏显示
				showMI();
			}
		}

		/**
		 * Throttled to one frame change per TIME_SPAN ms; the step is measured from lastX and
		 * lastY, the point of the last accepted move.
		 */
		void setDirection(MotionEvent event){//设置移动方向
			if((System.currentTimeMillis() - lastTime) > TIME_SPAN){
				lastTime = System.currentTimeMillis();
				lastDx = (int)event.getRawX()-lastX;
				lastDy = (int)event.getRawY()-lastY;

				// When the horizontal step and the current dy both exceed 2 px, a diagonal frame
				// is chosen from the signs of lastDx and lastDy.
				if(Math.abs(lastDx) > 2 && Math.abs(dy) > 2){//上下左右
					if(lastDx > 0 && lastDy > 0)
						mMark.getDrawable().setLevel(QTMICom.MI_MOVE_RIGTH_DOWN);
					else if(lastDx > 0 && lastDy < 0)
						mMark.getDrawable().setLevel(QTMICom.MI_MOVE_RIGHT_UP);
					else if(lastDx < 0 && lastDy > 0)
						mMark.getDrawable().setLevel(QTMICom.M_MOVE_LEFT_DOWN);
					else if(lastDx < 0 && lastDy < 0)
						mMark.getDrawable().setLevel(QTMICom.MI_MOVE_LEFT_UP);
					return;
				}
				if(Math.abs(lastDx) < 2 && Math.abs(lastDy) < 2) return;
				// Otherwise the larger axis picks one of four straight frames; a tie goes to the
				// vertical frames.
				if(Math.abs(lastDx) > Math.abs(lastDy)){//移动方向距离x > y
					if(lastDx > 0){
						mMark.getDrawable().setLevel(QTMICom.MI_MOVE_RIGHT);
					}else if(lastDx < 0){
						mMark.getDrawable().setLevel(QTMICom.MI_MOVE_LEFT);
					}
				}else{
					if(lastDy > 0){
						mMark.getDrawable().setLevel(QTMICom.MI_MOVE_DOWN);
					}else if(lastDy < 0){
						mMark.getDrawable().setLevel(QTMICom.MI_MOVE_UP);
					}
				}
			}
		}
	}
	/**
	 * Width 0 forces the gone frames; a width over half the icon width turns a gone frame back to
	 * normal. With width 120, a full 120 qualifies but a 60 px docked view does not.
	 */
	public static void updatePosition(){
		if(wm == null)	return;
		try{
            if(mMark != null && markParams != null){
                if(markParams.width == 0){
                    mMark.getDrawable().setLevel(QTMICom.MI_GONE);
                    if(mShadow != null) mShadow.getDrawable().setLevel(QTMICom.MI_SHAWDOW_HIDE);
                }
                else if(markParams.width > width/2 && mMark.getDrawable().getLevel() == QTMICom.MI_GONE) mMark.getDrawable().setLevel(QTMICom.MI_NORMAL);
                wm.updateViewLayout(mMark, markParams);
            }
            if(mShadow != null && shadowParams != null) {
                wm.updateViewLayout(mShadow, shadowParams);
            }
            }catch(Exception e){e.printStackTrace();}
	}
	/**
	 * In landscape the bounds are swapped when needed so maxRight is the longer side. needShow
	 * starts false, so the icon stays unshown until setNeedShow(true). Exceptions here are dropped
	 * without logging.
	 */
	public static void initMI(Activity _context)
	{
		try{
			if(_context == null)
			{
				Log.e("QTMIViewManager", "addIcon _context==null");
				return;
			}
			act = _context;
			DisplayMetrics dm = _context.getResources().getDisplayMetrics();
	        maxRight = dm.widthPixels;
	        maxBottom = dm.heightPixels;


			if (FFSDK.FFScreenOrientation.equals("landscape")){		// 横屏游戏
				if (maxRight<maxBottom){
					int t=maxRight;
					maxRight=maxBottom;
					maxBottom=t;
				}
			}
	        mSlop = ViewConfiguration.get(_context).getScaledTouchSlop();//判断点击滑动
	        state = STATE_GONE;
	        needShow = false;
	        mQTMIAnimModel = new QTMIAnim();
	        mQTMIAnimModel.resetAnim();
	        mMoveAnimListener = new MoveAnimListener();
			mHideAnimListener = new HideAnimListener();
			mShowAnimListener = new ShowAnimListener();
	        sendMessage(ADD_MI);
		}catch(Exception e){}
	}
	/**
	 * Views are only touched once the activity, window manager and icon exist; before that the
	 * call only records the flag.
	 */
	public static void setNeedShow(boolean _need) {
		try{
			needShow = _need;
			if(act != null && wm != null && mMark != null){
				if(!needShow){
					cancelAnim();
					hideAllMI();
				}else{
					checkMIState(_need);
				}
			}
		}catch(Exception e){e.printStackTrace();}
	}
	public static void setMIDestroy(){
		sendMessage(DESTROY_MI);
	}
	/**
	 * Hides first, then posts removal, so the hide-all message is queued ahead of REMOVE_MI.
	 */
	public static void setMIRemove(){
		setNeedShow(false);
		sendMessage(REMOVE_MI);
	}
	public static void removeBig() {
		sendMessage(REMOVE_BIG);
	}
	public static void showBig() {
		sendMessage(SHOW_BIG);
	}

	public static void showMI(){
		sendMessage(SHOW_MI);
	}
	/**
	 * Dropping pending HIDE_MI leaves one scheduled hide, stamped with the time of this call.
	 */
	public static void hideMI(){
		mHandler.removeMessages(HIDE_MI);
		sendMessageDelayed(HIDE_MI,""+System.currentTimeMillis(), TIME_HIDE);
	}
	public static void hideAllMI(){
		sendMessage(HIDE_ALL_MI);
	}
	public static void sendMessageDelayed(int type, long delay){
		Message mMessage = mHandler.obtainMessage(type);
		mHandler.sendMessageDelayed(mMessage, delay);
	}
	public static void sendMessage(int type){
		Message mMessage = mHandler.obtainMessage(type);
		mHandler.sendMessage(mMessage);
	}

	public static void sendMessage(int type,String msg){
		Message mMessage = mHandler.obtainMessage(type,msg);
		mHandler.sendMessage(mMessage);
	}

	public static void sendMessageDelayed(int type,String msg, long delay){
		Message mMessage = mHandler.obtainMessage(type,msg);
		mHandler.sendMessageDelayed(mMessage, delay);
	}
	
}
