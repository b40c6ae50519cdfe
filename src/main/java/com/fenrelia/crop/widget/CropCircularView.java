/*
 * Draws a circular crop overlay centred in the view, sized to the shorter side. Each onDraw pass
 * recomputes the circle in fields shared with BaseCropView, draws a rule-of-thirds grid inside it,
 * dims everything outside it and outlines it. It then stores the circle's diameter as the crop
 * size and reports the circle's bounding square to the registered listener, if there is one.
 */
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
 * 圆形裁剪
 */

public class CropCircularView extends BaseCropView {

    private Paint paint = new Paint();
    private Paint borderPaint = new Paint();

    //裁剪窗口左侧外间距
    private int clipLeftMargin = 0;
    //裁剪窗口顶部外间距
    private int clipTopMargin = 0;

    /**
     * The outline is drawn at this width and the grid lines at half of it (6 / 2 = 3 by integer
     * division). It is also taken off the diameter so that the outline fits inside the view.
     */
    private int clipBorderWidth = 6;

    public CropCircularView(Context context) {
        super(context);
    }

    public CropCircularView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CropCircularView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int viewWidth = getWidth();
        int viewHeight = getHeight();

        canvas.clipRect(0, 0, viewWidth, viewHeight);

        // The circle fits the shorter side, so a 300x400 view gives a length of 300.
        int cropLength = viewWidth < viewHeight ? viewWidth : viewHeight;

        Path circlePath = new Path();

        circleCenterPX = viewWidth / 2f;
        circleCenterPY = viewHeight / 2f;
        // The stroke is centred on the path, so half of it lies outside the radius. For a length
        // of 300 this gives r = 147, and 147 + 3 reaches exactly the view's half-width of 150.
        radius = (cropLength - clipBorderWidth) / 2f;

        // The two lines sit at cy - r/3 and cy + r/3, which splits the diameter into thirds.
        float linePosition1Y = circleCenterPY - radius + (radius * 2f / 3f);
        float linePosition2Y = circleCenterPY - radius + (radius * 2f / 3f) * 2;

        // This is half the chord at distance r/3 from the centre, sqrt(r² - (r/3)²), so every line
        // ends on the circle. For r = 147 it is sqrt(21609 - 2401), about 138.6.
        float lineLengthHalf = (float) Math.sqrt(Math.pow(radius, 2) - Math.pow((circleCenterPY - linePosition1Y), 2));

        float line1and2PosLeftX = circleCenterPX - lineLengthHalf;
        float line1and2PosRightX = circleCenterPX + lineLengthHalf;

        // The vertical lines mirror the horizontal ones, so the same half-chord sets their top and
        // bottom ends.
        float line1and2PosTopY = circleCenterPY - lineLengthHalf;
        float line1and2PosBottomY = circleCenterPY + lineLengthHalf;

        circlePath.addCircle(circleCenterPX, circleCenterPY, radius, Path.Direction.CCW);

        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(clipBorderWidth / 2);

        canvas.drawLine(line1and2PosLeftX, linePosition1Y, line1and2PosRightX, linePosition1Y, borderPaint);
        canvas.drawLine(line1and2PosLeftX, linePosition2Y, line1and2PosRightX, linePosition2Y, borderPaint);

        float linePosition1X = circleCenterPX - radius + (radius * 2f / 3f);
        float linePosition2X = circleCenterPX - radius + (radius * 2f / 3f) * 2f;
        canvas.drawLine(linePosition1X, line1and2PosTopY, linePosition1X, line1and2PosBottomY, borderPaint);
        canvas.drawLine(linePosition2X, line1and2PosTopY, linePosition2X, line1and2PosBottomY, borderPaint);

        // Clipping out the circle (XOR before API 26) leaves only the area outside it, so the
        // dimming rectangle below shades everything except the crop circle.
        canvas.save();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipOutPath(circlePath);
        } else {
            canvas.clipPath(circlePath, Region.Op.XOR);
        }
        //背景透明度
        paint.setAlpha(153);
        canvas.drawRect(0, 0, viewWidth, viewHeight, paint);
        canvas.restore();

        //画圆形边框
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(clipBorderWidth);

        canvas.drawCircle(circleCenterPX, circleCenterPY, radius, borderPaint);

        // The diameter is cast down to an int, so r = 147 gives a crop width and height of 294.
        clipWidth = clipHeight = (int) (radius * 2);

        if (listenerComplete != null) {
            // The listener receives the circle's bounding square after every draw, not only the
            // first.
            RectF rectF = new RectF(circleCenterPX - radius, circleCenterPY - radius, circleCenterPX + radius, circleCenterPY + radius);
            listenerComplete.onDrawComplete(rectF);
        }
    }
}
