/*
 * Shows a bitmap through one shared Matrix that gestures edit and a crop rectangle constrains.
 * setImageUri decodes a down-sampled bitmap, then setCropRect sets the scale range and places the
 * image over the rectangle, so the bitmap must come first. Touches drive pinch and scroll
 * detectors that edit mMatrix, and when the last finger lifts, setImageToWrapCropBounds scales and
 * shifts the image back over the crop area, animated unless the duration is zero or less.
 * setMaxBitmapSize and setMaxScaleMultiplier take effect only on the next load or crop rectangle.
 */
package com.fenrelia.crop.widget;

import android.animation.ValueAnimator;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.fenrelia.crop.callback.CropBoundsChangeListener;

import java.io.InputStream;

/**
 * 底层图片缩放旋转的主View
 * 图片通过Matrix显示,拖动平移,双指缩放,松手后图片回弹到盖满裁剪区域。
 */
public class GestureCropImageView extends ImageView {

    private final Matrix mMatrix = new Matrix();
    private final RectF mCropRect = new RectF();
    private Bitmap mBitmap;
    private Uri mOutputUri;
    private boolean mRotateEnabled;
    private int mMaxBitmapSize;
    private float mMaxScaleMultiplier = 10;
    /**
     * Wrap animation length in milliseconds; zero or less applies the correction at once.
     */
    private long mWrapDuration = 500;
    private float mTargetAspectRatio;
    /**
     * Pinch limits, computed only by setCropRect; both stay 0 until it runs with a bitmap loaded.
     */
    private float mMinScale, mMaxScale;
    private CropBoundsChangeListener mListener;
    private ValueAnimator mWrapAnimator;
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll distances are previous minus current position, so negating them moves the
                // image with the finger.
                mMatrix.postTranslate(-distanceX, -distanceY);
                setImageMatrix(mMatrix);
                return true;
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getCurrentScale();
                // Clamps the resulting total scale, then posts only the ratio about the pinch
                // focus: at scale 2 with factor 1.5 and limits 1 to 10, target 3 posts 1.5; at 9.5
                // with 1.2, target 10 posts about 1.053.
                float target = Math.max(mMinScale, Math.min(mMaxScale, scale * detector.getScaleFactor()));
                mMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    /**
     * 加载图片(同步),最长边不超过maxBitmapSize
     * @param input 图片地址(file://、content://)
     * @param output 输出地址,只保存
     */
    public void setImageUri(Uri input, Uri output) throws Exception {
        mOutputUri = output;
        ContentResolver resolver = getContext().getContentResolver();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only dimensions, so the stream is opened a second time for the real
        // decode.
        options.inJustDecodeBounds = true;
        InputStream in = resolver.openInputStream(input);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        int max = mMaxBitmapSize > 0 ? mMaxBitmapSize : getDefaultMaxBitmapSize();
        options.inSampleSize = 1;
        // Doubles the sample until the longest side fits: 4000x3000 with a limit of 2202 stops at
        // 2, giving 2000x1500. An unreadable header leaves outWidth at -1, so the loop ends at 1
        // and the full decode then returns null.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > max) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        in = resolver.openInputStream(input);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        if (bitmap == null) {
            throw new Exception("图片解析失败: " + input);
        }
        setImageBitmap(bitmap);
    }

    private int getDefaultMaxBitmapSize() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Screen diagonal in pixels, for example 2202 for a 1080x1920 screen.
        return (int) Math.sqrt(Math.pow(dm.widthPixels, 2) + Math.pow(dm.heightPixels, 2));
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        mBitmap = bm;
        super.setImageBitmap(bm);
    }

    public Bitmap getViewBitmap() {
        return mBitmap;
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        mRotateEnabled = rotateEnabled;
    }

    /**
     * @param maxBitmapSize 0为屏幕对角线长度
     */
    public void setMaxBitmapSize(int maxBitmapSize) {
        mMaxBitmapSize = maxBitmapSize;
    }

    public void setMaxScaleMultiplier(float maxScaleMultiplier) {
        mMaxScaleMultiplier = maxScaleMultiplier;
    }

    public void setImageToWrapCropBoundsAnimDuration(long duration) {
        mWrapDuration = duration;
    }

    /**
     * @param targetAspectRatio 0为原图比例
     */
    public void setTargetAspectRatio(float targetAspectRatio) {
        mTargetAspectRatio = targetAspectRatio;
        // Only a positive ratio notifies the listener; 0, meaning the source ratio, stays silent.
        if (targetAspectRatio > 0 && mListener != null) {
            mListener.onCropAspectRatioChanged(targetAspectRatio);
        }
    }

    public void setCropBoundsChangeListener(CropBoundsChangeListener listener) {
        mListener = listener;
    }

    /**
     * 设置裁剪区域(View坐标),图片以最小缩放盖满它并居中
     */
    public void setCropRect(RectF rect) {
        mCropRect.set(rect);
        if (mListener != null) {
            // The listener hears the new ratio even when no bitmap is loaded yet, but the matrix
            // and scale limits are left untouched until one is.
            mListener.onCropAspectRatioChanged(rect.width() / rect.height());
        }
        if (mBitmap == null) return;
        int bw = mBitmap.getWidth(), bh = mBitmap.getHeight();
        // The larger ratio makes both sides cover the area: a 600x600 rect over 2000x1500 gives
        // 0.4, an 800x600 image shifted left by 100 to centre, and a maximum of 4 by default.
        mMinScale = Math.max(rect.width() / bw, rect.height() / bh);
        mMaxScale = mMinScale * mMaxScaleMultiplier;
        mMatrix.setScale(mMinScale, mMinScale);
        mMatrix.postTranslate(rect.left + (rect.width() - bw * mMinScale) / 2, rect.top + (rect.height() - bh * mMinScale) / 2);
        setImageMatrix(mMatrix);
    }

    /**
     * 绕裁剪区域中心旋转
     */
    public void postRotate(float deg) {
        mMatrix.postRotate(deg, mCropRect.centerX(), mCropRect.centerY());
        setImageMatrix(mMatrix);
    }

    public float getCurrentAngle() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        // For rotation θ with uniform scale s, skewX is -s·sinθ and scaleX is s·cosθ, so the
        // negated atan2 gives θ in degrees, between -180 and 180.
        return (float) -Math.toDegrees(Math.atan2(values[Matrix.MSKEW_X], values[Matrix.MSCALE_X]));
    }

    private float getCurrentScale() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        // The length of the first column equals the uniform scale at any rotation, which is why
        // onScale uses this instead of scaleX alone.
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    /**
     * 图片没有盖满裁剪区域时,放大并平移到盖满(旋转只有90度的倍数,图片区域保持横平竖直)
     */
    public void setImageToWrapCropBounds() {
        // Cancelling first keeps a running animation from overwriting mMatrix from its old start
        // matrix.
        if (mWrapAnimator != null) mWrapAnimator.cancel();
        if (mBitmap == null || mCropRect.isEmpty()) return;
        RectF img = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mMatrix.mapRect(img);
        if (img.contains(mCropRect)) return;
        // Never shrinks: the factor is at least 1 and just large enough for the mapped image to
        // span both crop sides.
        final float scale = Math.max(1, Math.max(mCropRect.width() / img.width(), mCropRect.height() / img.height()));
        final float cx = mCropRect.centerX(), cy = mCropRect.centerY();
        final Matrix start = new Matrix(mMatrix);
        Matrix end = new Matrix(start);
        end.postScale(scale, scale, cx, cy);
        img.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        end.mapRect(img);
        // Shifts only the side left uncovered after scaling: with crop 0 to 600 and the scaled
        // image at 50 to 850, dx is -50.
        final float dx = img.left > mCropRect.left ? mCropRect.left - img.left
                : img.right < mCropRect.right ? mCropRect.right - img.right : 0;
        final float dy = img.top > mCropRect.top ? mCropRect.top - img.top
                : img.bottom < mCropRect.bottom ? mCropRect.bottom - img.bottom : 0;
        if (mWrapDuration <= 0) {
            end.postTranslate(dx, dy);
            mMatrix.set(end);
            setImageMatrix(mMatrix);
            return;
        }
        mWrapAnimator = ValueAnimator.ofFloat(0, 1).setDuration(mWrapDuration);
        mWrapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                // Each frame rebuilds from start, so scale moves linearly from 1 to scale and
                // shift from 0 to dx, dy, landing exactly on the end matrix at f = 1.
                float s = 1 + (scale - 1) * f;
                mMatrix.set(start);
                mMatrix.postScale(s, s, cx, cy);
                mMatrix.postTranslate(dx * f, dy * f);
                setImageMatrix(mMatrix);
            }
        });
        mWrapAnimator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // A new touch stops the wrap animation so dragging continues from the current matrix
        // instead of being overwritten by later frames.
        if (action == MotionEvent.ACTION_DOWN && mWrapAnimator != null) mWrapAnimator.cancel();
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setImageToWrapCropBounds();
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mWrapAnimator != null) mWrapAnimator.cancel();
        super.onDetachedFromWindow();
    }
}
