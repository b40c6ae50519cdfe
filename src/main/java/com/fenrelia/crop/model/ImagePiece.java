/*
 * One result of CropUtils.split: index is the rectangle's list position, later used in the saved
 * file name.
 */
package com.fenrelia.crop.model;

import android.graphics.Bitmap;

/**
 * 切割出的一块图片
 */
public class ImagePiece {

    public int index;
    public Bitmap bitmap;
}
