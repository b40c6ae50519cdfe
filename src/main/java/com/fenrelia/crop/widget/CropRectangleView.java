package com.fenrelia.crop.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * Draws a square crop window centred in the view, with a three-by-three grid, and dims everything
 * outside it.
 */
public class CropRectangleView extends BaseCropView {

    private final static String TAG = "CropRectangleView";
    private Paint paint = new Paint();
    private Paint borderPaint = new Paint();
    private int clipLeftMargin = 0;
    private int clipTopMargin = 0;
    private int clipBorderWidth = 6;//剪切边框宽度

    public CropRectangleView(Context context) {
        super(context);
    }

    public CropRectangleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CropRectangleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        canvas.clipRect(0, 0, width, height);
        int minEdge = width < height ? width : height;
        //剪切窗口矩形范围
        Path path = new Path();
        //外部圆心坐标
        circleCenterPX = width / 2.0f;
        circleCenterPY = height / 2.0f;

        //裁剪窗口大小 正方形外部边框半径
        radius = (minEdge - clipBorderWidth) / 2.0f;
        //剪切范围区域
        int top = height / 2 - minEdge / 2;//矩阵左上角Y坐标
        int left = width / 2 - minEdge / 2;//矩阵左上角X坐标
        RectF rectF;
        // The window is the square of side 2*radius around the centre, the area that is saved. For a
        // 1080x1920 view, radius is 537, so rectF is 3..1077 by 423..1497.
        rectF = new RectF(circleCenterPX - radius, circleCenterPY - radius, circleCenterPX + radius, circleCenterPY + radius);

        path.addRect(rectF, Path.Direction.CCW);

        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.WHITE);
        //设置画笔风格为描边
        borderPaint.setStyle(Paint.Style.STROKE);
        //描边宽度
        borderPaint.setStrokeWidth(clipBorderWidth / 2);
        //裁剪窗口栅格
        float rowY1 = top + (minEdge * 1 / 3);
        // Grid lines sit at thirds of the window's side. In the example, the rows are at 780 and
        // 1140, and the columns are at 360 and 720.
        float columnX1 = left + (minEdge * 1 / 3);
        float rowY2 = top + (minEdge * 2 / 3);
        float columnX2 = left + (minEdge * 2 / 3);
        // The grid is drawn before the clip, inside the window, which the dimming layer leaves clear.
        canvas.drawLine(left, rowY1, left + minEdge, rowY1, borderPaint);
        canvas.drawLine(left, rowY2, left + minEdge, rowY2, borderPaint);
        canvas.drawLine(columnX1, top, columnX1, top + minEdge, borderPaint);
        canvas.drawLine(columnX2, top, columnX2, top + minEdge, borderPaint);


        // 根据所需的两个Path取交集、并集、差集等等
        // 这次是取差集
        canvas.save();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 on, clipOutPath excludes the window. Earlier releases use an XOR clip
            // against the full-view clip set above.
            canvas.clipOutPath(path);
        } else {
            canvas.clipPath(path, Region.Op.XOR);
        }
        // 153 of 255 gives about 60% opacity.
        paint.setAlpha(153);
        canvas.drawRect(0, 0, width, height, paint);
        // 还原画布
        canvas.restore();
        //绘制裁剪区边框
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(clipBorderWidth);
        canvas.drawRect(new RectF(left, top, left + minEdge, top + minEdge), borderPaint);

        // This is twice the radius, which is derived from the shorter edge minus the border width.
        clipWidth = clipHeight = (int) (radius * 2);
        if (listenerComplete != null) {
            listenerComplete.onDrawComplete(rectF);
        }
    }
}
