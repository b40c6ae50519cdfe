/*
 * Holds one crop request on a lazily created shared instance. init stores output size, path,
 * format, size limit and rotation flag, and startUCrop later hands them, with the picked image, to
 * KyCropActivity under ObtainPictureUtils.FENRELIA_REQUEST_CODE. Because the settings live on the
 * singleton, init must run before startUCrop, and a later init replaces them for every caller.
 */
package com.fenrelia.crop;

import android.app.Activity;
import android.net.Uri;

import com.fenrelia.KYPlatform;
import com.fenrelia.thds.ObtainPictureUtils;

import java.io.File;

/**
 * 头像裁剪的请求
 * init保存本次0803的参数,startUCrop用它们打开裁剪界面,结果以712030返回。
 */
public class ImageUtil {

    private static ImageUtil instance;

    public static synchronized ImageUtil getInstance() {
        if (instance == null) instance = new ImageUtil();
        return instance;
    }

    private int[] sizes;
    private String path;
    private String format;
    private int fileSizeKb;
    private String isRotate;

    /**
     * 保存裁剪参数
     * @param sizes 输出宽高
     * @param path 输出文件
     * @param format jpg/png/webp
     */
    public void init(Activity activity, int[] sizes, String path, String format, int fileSizeKb, String isRotate) {
        this.sizes = sizes;
        this.path = path;
        this.format = format;
        this.fileSizeKb = fileSizeKb;
        this.isRotate = isRotate;
    }

    /**
     * 打开裁剪界面
     * @param uri 拍照或相册选出的图片
     * @param type camera/photo,只打印
     * @param shape circular/rectangle
     */
    public void startUCrop(Activity activity, Uri uri, String type, String shape) {
        KYPlatform.print("startUCrop: " + type + " " + uri);
        // Both the output URI and the plain path come from the stored path, so calling this before
        // init fails here in new File.
        KyCropActivity.startCropImage(activity, ObtainPictureUtils.FENRELIA_REQUEST_CODE, uri,
                Uri.fromFile(new File(path)), path, fileSizeKb, format, sizes, shape, isRotate);
    }
}
