/*
 * Initialises the shared Universal Image Loader once with its default configuration; later calls
 * do nothing.
 */
package com.ff.gamesdk.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 图片加载器初始化
 */
public class ImageLoaderUtil {

    /**
     * 用默认配置初始化 ImageLoader（只做一次）
     * @param value context
     */
    public static void init(Context context) {
        if (!ImageLoader.getInstance().isInited()) {
            // Uses the application context, so the loader holds no reference to an Activity passed
            // in.
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }
}
