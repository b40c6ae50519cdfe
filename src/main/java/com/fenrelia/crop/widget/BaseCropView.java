/*
 * Abstract overlay base exposing the crop circle and clip size a subclass computes while drawing,
 * and forwarding the drawn crop rectangle to a single registered listener.
 */
package com.fenrelia.crop.widget;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 裁剪框的基类
 * 子类在onDraw中写入圆心、半径和裁剪宽高，并把裁剪区域交给listenerComplete。
 * 它盖在图片View上面，不可点击，触摸会落到下面的图片View。
 */
public abstract class BaseCropView extends View {

    public interface OnDrawListenerComplete {
        void onDrawComplete(RectF rect);
    }

    protected float circleCenterPX, circleCenterPY, radius;
    protected int clipWidth, clipHeight;
    protected OnDrawListenerComplete listenerComplete;

    public BaseCropView(Context context) {
        super(context);
    }

    public BaseCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only one listener is kept: a new one replaces the old, and removeOnDrawCompleteListener
     * clears it so later draws report to no one.
     */
    public void addOnDrawCompleteListener(OnDrawListenerComplete listener) {
        listenerComplete = listener;
    }

    public void removeOnDrawCompleteListener() {
        listenerComplete = null;
    }

    /**
     * These getters return 0 until a subclass has drawn and written the fields.
     */
    public float getCircleCenterPX() {
        return circleCenterPX;
    }

    public float getCircleCenterPY() {
        return circleCenterPY;
    }

    public float getRadius() {
        return radius;
    }

    public int getClipWidth() {
        return clipWidth;
    }

    public int getClipHeight() {
        return clipHeight;
    }
}
