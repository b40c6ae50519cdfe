/*
 * Integer pixel rectangle built from fractional bounds and fed to CropUtils.split.
 */
package com.fenrelia.crop.model;

/**
 * 切割区域(像素)
 * 小数部分直接舍去，这样left+width不会超出图片。
 */
public class Rectangle {

    public int left, top, width, height;

    public static Rectangle buildRectangle(double left, double top, double width, double height) {
        Rectangle rectangle = new Rectangle();
        // The cast truncates toward zero, so 10.7 becomes 10 and -0.7 becomes 0 rather than -1.
        rectangle.left = (int) left;
        rectangle.top = (int) top;
        rectangle.width = (int) width;
        rectangle.height = (int) height;
        return rectangle;
    }
}
