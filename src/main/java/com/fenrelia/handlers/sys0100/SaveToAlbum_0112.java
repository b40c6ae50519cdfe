/*
 * Copies an image file into an album through KYPlatform.sys().saveBitmap and returns the saved
 * path, or '' when decoding fails or saving yields null.
 */
package com.fenrelia.handlers.sys0100;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.fenrelia.KYPlatform;
import com.fenrelia.handlers.H0000;

import java.io.File;

/**
 * 保存图片到相册
 * @param value 图片路径
 * 返回
 * @param value 相册中的图片路径, 图片无法读取或保存时为''
 */
public
class SaveToAlbum_0112 extends H0000 {

    @Override
    protected String tick(String val) {
        Bitmap bm = BitmapFactory.decodeFile(val);
        if (bm == null) return "";
        // Cuts only the last extension: 'shot.v2.png' gives 'shot.v2', and a name without a dot
        // stays unchanged.
        String name = new File(val).getName().replaceFirst("\\.[^.]*$", "");
        // Candidate folders are passed in this order: DCIM/Camera, public Pictures, then the app's
        // own Pictures folder.
        String[] folders = {
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Camera",
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath(),
                getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath(),
        };
        File saved = KYPlatform.sys().saveBitmap(bm, name, folders);
        return saved == null ? "" : saved.getPath();
    }
}
