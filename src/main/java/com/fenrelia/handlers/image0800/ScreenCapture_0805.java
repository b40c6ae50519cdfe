/*
 * Waits for a screen capture file to appear at a given path, optionally resizes and compresses it,
 * and passes the bitmap to KYPlatform's capture callbacks. tick reads the path, size "W*H",
 * fileSize limit, poll count and sleep interval, submits the work to runOnThread, and returns
 * success() at once. Each failure hands null to the callbacks. A failure inside the polling and
 * decoding block also tries to delete the file.
 */
package com.fenrelia.handlers.image0800;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;

import com.fenrelia.KYPlatform;
import com.fenrelia.handlers.H0000;

import org.json.JSONObject;

public class ScreenCapture_0805 extends H0000 {

    @Override
    protected String tick(String params) {
        JSONObject json = str2Json(params);
        final String path = getJValue(json, "path", "");
        final String size = getJValue(json, "size", "");
        // An absent fileSize passes Integer.MAX_VALUE to compressImage.
        final int fileSize = getIValue(json, "fileSize", Integer.MAX_VALUE);
        // With the defaults, count 3 and sleep 300, the file is checked up to three times, roughly
        // 900 ms in all.
        final int count = getIValue(json, "count", 3);
        final int sleep = getIValue(json, "sleep",300);
        // poll until the capture file exists
        KYPlatform.getInstance().runOnThread(new Runnable() {
            @Override
            public void run() {
                // An empty path gives callbacks null right away, without polling.
                if ("".equals(path)) {
                    notifyCaptureCallbacks(null);
                    return;
                }
                int width = 0, height = 0;
                // Width and height stay 0 when size is empty or malformed ("720" has one part),
                // and 0 means no zoom.
                if (!"".equals(size)) {
                    String[] parts = size.split("\\*");
                    try {
                        if (parts.length < 2)
                            throw new NumberFormatException("");
                        width = Integer.valueOf(parts[0]);
                        height = Integer.valueOf(parts[1]);
                    } catch (Exception e) {
                        e.printStackTrace();
                        width = 0;
                        height = 0;
                    }

                }
                boolean success = false;
                try {
                    // The sleep comes before each check, so even an existing file waits one
                    // interval. A count of 0 or less never checks and ends in "not file".
                    for (int i = 0; i < count; i++) {
                        SystemClock.sleep(sleep);
                        if (KYPlatform.stream().exists(path)) {
                            success = true;
                            break;
                        }
                    }
                    if(!success)
                        throw new Exception("not file");
                    int index = path.lastIndexOf(".");
                    String format = path.substring(index + 1);
                    Bitmap bitmap = BitmapFactory.decodeFile(path);

                    // Zoom runs only when both dimensions parsed as nonzero. Compression below
                    // always runs, using the file's extension as the format.
                    if (width != 0 && height != 0)
                        bitmap = KYPlatform.obtainPictureUtils().zoomImage(bitmap, width, height);
                    bitmap = KYPlatform.obtainPictureUtils().compressImage(bitmap, fileSize, format);

                    notifyCaptureCallbacks(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyCaptureCallbacks(null);
                    try {
                        // Deletion is attempted after null has been delivered, and its own failure
                        // is only logged.
                        KYPlatform.stream().delete(path);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });

        return success();
    }

    /**
     * Callbacks run on the background thread in the order the list returns them.
     */
    private void notifyCaptureCallbacks(Bitmap bitmap) {
        for (KYPlatform.ScreenCaptureCallBack callback : KYPlatform.getInstance().getScreenCaptureCallBack())
            callback.callback(bitmap);
    }
}
