/*
 * Called with crop width divided by height when the crop area or target ratio changes.
 */
package com.fenrelia.crop.callback;

/**
 * 裁剪区域比例变化的回调
 */
public interface CropBoundsChangeListener {

    void onCropAspectRatioChanged(float cropRatio);
}
