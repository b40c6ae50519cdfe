/*
 * Holds the state of one frame-stepped animation, of four kinds: x translation, alpha, step and
 * hide. A setter picks the kind, the start, the target and the per-call increment. The caller then
 * polls the matching getter each frame, which adds the increment, clamps at the target and calls
 * setAnimEnd. resetAnim puts every value at ERROR_RESULT, so the getters return ERROR_RESULT until
 * a setter runs again. It also drops the listener and clears isEnd, so call reset, then a setter,
 * then setQTMIAnimListener.
 */
package com.ff.gamesdk.mi;

import com.ff.gamesdk.util.LogDebugger;

public class QTMIAnim {
	final String TAG = "QTMIAnim";
	/**
	 * Sentinel for "no value". Getters return it, and resetAnim writes it into every field.
	 */
	public static final int ERROR_RESULT = -10000;
	/**
	 * Divisor for the x step. ANIM_DSTEP2 is the smaller divisor used for short distances.
	 */
	private static final int ANIM_DSTEP = 20;
	
	private static final int ANIM_DSTEP2 = 6;
	/**
	 * The codes are distinct bits, but each setter assigns type outright, so it holds one kind at
	 * a time.
	 */
	public int TYPE_TRANSLATION_X = 1; // tx偏移动画
	
	public int TYPE_ALPHA = 0x10; // 透明度动画
	public int TYPE_STEP= 0x100; // 步进动画
	public int TYPE_HIDE = 0x1000; // 隐藏动画
	
	public int type = 0;
	
	
	public int nowX = 0;
	public int destX = 0;
	public int dx = 0;
	
	 public float nowA = 0f;
	 public float destA = 0f;
	 public float da = 0f;// distance of animation run

	 public int nowStep =0;
	 public int destStep =0;
	 public int ds =0;
	 
	 //隐藏的主踕动画
	 public int nowH = 0;
	 public int destH = 0;
	 public int dh = 0;
	 
	 public boolean isEnd = false;// end flag
	 public boolean isCancel = false;// cancel flag
	 
	 public QTMIAnimListener mQTMIAnimListener;// animation listener
	 public void setQTMIAnimListener(QTMIAnimListener listener){
		 mQTMIAnimListener = listener;
	 }
	
	
	/**
	 * The step is fixed at 1, so going from 0 to 10 takes 10 calls to getHValue.
	 */
	public void setHAnim(int pnowh,int pdesth) {
		// 隐藏时主踕动画
		type = TYPE_HIDE;
		nowH = pnowh;
		destH = pdesth;
		dh = 1;
	}
	public void setSAnim(int pnowStep,int pdestStep) {
		// 主踕动画
		type = TYPE_STEP;
		nowStep = pnowStep;
		destStep = pdestStep;
		ds = 1;
	}
	public void setTXAnim(int pnowX, int pdestX) {
		type = TYPE_TRANSLATION_X;
		destX = pdestX;
		nowX = pnowX;
		dx = destX-nowX;
		// Worked examples. From 0 to 100, 100/20=5, so dx=5 and the animation takes 20 calls. For
		// a target of 30, 30/20=1 is under 2, so dx=30/6=5. For a target of 3, both divisions give
		// 0.
		dx = Math.abs(dx / ANIM_DSTEP)< 2? dx / ANIM_DSTEP2:dx / ANIM_DSTEP;
		// A zero step would never reach the target, so it becomes 1 unit toward destX.
		if (dx == 0) {
			dx = nowX > destX ? -1:1;
		}
	}
	public void resetAnim(){
		LogDebugger.info(TAG,"resetAnim");
		type = 0;
		 nowX = ERROR_RESULT;
		 destX = ERROR_RESULT;
		 dx =  ERROR_RESULT;
		 
		 nowA = ERROR_RESULT;
		 destA = ERROR_RESULT;
		 da =ERROR_RESULT;
		 
		 nowStep =  ERROR_RESULT;
		 destStep = ERROR_RESULT;
		 ds =ERROR_RESULT;
		 
		 //隐藏的主踕动画
		 nowH = ERROR_RESULT;
		 destH = ERROR_RESULT;
		 dh = ERROR_RESULT;
		 isEnd = false;// end flag
		 isCancel = false;// cancel flag
		 mQTMIAnimListener = null;
	}
	/**
	 * get next animation value
	 */
	public int getXValue() {
		if (nowX != ERROR_RESULT && destX != ERROR_RESULT) {
			nowX = nowX + dx;
			// Clamping sets isEnd and fires onAnimationEnd. Later calls clamp and fire again, so
			// callers should stop polling once isEnd is true.
			if (dx > 0 && nowX >= destX) {
				nowX = destX;
				setAnimEnd();
			} else if (dx < 0 && nowX <= destX) {
				nowX = destX;
				setAnimEnd();
			}
			return nowX;
		}
		return ERROR_RESULT;
	}

	public int getType() {
		return type;
	}
	public float getHValue() {
		if (nowH != ERROR_RESULT && destH != ERROR_RESULT) {
			nowH = nowH + dh;
			if (dh > 0 && nowH >= destH) {
				nowH = destH;
				setAnimEnd();
			} else if (dh < 0 && nowH <=destH) {
				nowH = destH;
				setAnimEnd();
			}
			// Returns 0 directly, which also avoids 0/0 when destH is 0.
			if (nowH == 0) {
				return 0;
			}
			// Fraction of the target: nowH 3 with destH 10 gives 0.3.
			return nowH/((float)destH);
		}
		return ERROR_RESULT;
	}

	public float getSValue() {
		if (nowStep != ERROR_RESULT && destStep != ERROR_RESULT) {
			nowStep = nowStep + ds;
			if (ds > 0 && nowStep >= destStep) {
				nowStep = destStep;
				setAnimEnd();
			} else if (ds < 0 && nowStep <=destStep) {
				nowStep = destStep;
				setAnimEnd();
			}
			if (nowStep == 0) {
				return 0;
			}
			// Same fraction as getHValue: nowStep 5 with destStep 20 gives 0.25.
			return nowStep/((float)destStep);
		}
		return ERROR_RESULT;
	}

	public void setAnimEnd() {
		isEnd = true;
		if (mQTMIAnimListener != null){
			mQTMIAnimListener.onAnimationEnd();
		}
	}
	public float getAValue() {
		if (nowA != ERROR_RESULT && destA != ERROR_RESULT) {
			nowA = nowA + da;
			if (da > 0 && nowA >= destA) {
				nowA = destA;
				setAnimEnd();
			} else if (da < 0 && nowA <=destA) {
				nowA = destA;
				setAnimEnd();
			}
			return nowA;
		}
		return ERROR_RESULT;
	}
	/**
	 * The alpha step is fixed at 0.1, so going from 0 to 1 takes 10 calls. The int parameters
	 * limit start and target to whole numbers.
	 */
	public void setAAnim(int pnowA, int pdestA) {
		type = TYPE_ALPHA;
		nowA = pnowA;
		destA = pdestA;
		da = 0.1f;
	}
	/**
	 * Only sets the flag and notifies the listener. The getters keep advancing if they are still
	 * called.
	 */
	public void setCancel() {
		isCancel = true;
		if (mQTMIAnimListener != null){
			mQTMIAnimListener.onAnimationCancel();
		}
	}
	public boolean isCancel() {
		return isCancel;
	}
	public boolean isEnd() {
		return isEnd;
	}

	public interface QTMIAnimListener {
		public void onAnimationCancel();
		public void onAnimationEnd();
	}
}
