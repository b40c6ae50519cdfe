/*
 * Keeps the screen awake, reads and writes the clipboard, and saves bitmaps as PNG files.
 * `startLock` and `releaseLock` share `mWakeLock`: start acquires only when no lock is held, and
 * release drops and clears it, so repeated calls on either side do nothing extra. The clipboard
 * service is fetched once and cached. Writes are posted through `runOnMain`, while reads run on
 * the calling thread.
 */
package com.fenrelia.thds;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import com.fenrelia.KYPlatform;

import java.io.File;
import java.io.FileOutputStream;

public class SystemUtils extends BaseUtils {

    /**
     * Non-null exactly while this object holds an acquired lock.
     */
    PowerManager.WakeLock mWakeLock;

    public void releaseLock() {
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    public void startLock() {
        if (mWakeLock == null) {
            PowerManager pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
            // `SCREEN_BRIGHT_WAKE_LOCK` keeps the screen on at full brightness. The package name
            // serves only as the lock's tag.
            mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, KYPlatform.info().getPackageName());
            mWakeLock.acquire();
        }
    }

    ClipboardManager _clip;
    /**
     * Looks up the clipboard service on first use and reuses it afterwards.
     */
    private ClipboardManager clip() {
        if (_clip == null) {
            _clip = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        }
        return _clip;
    }

    /**
     * A null value is ignored. The return value is always "", whether or not a write was posted.
     */
    public String setClipBoard(final String value) {
        if (value != null) {
            print("#setClipBoard, value:" + value);
            KYPlatform.getInstance().runOnMain(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    //新建一个剪贴数据对象
                    ClipData clip = ClipData.newPlainText("text", value);
                    //把 对象放置到剪贴板
                    clip().setPrimaryClip(clip);
                    return false;
                }
            });
        }
        return "";
    }

    public String getClipBoard() {
        // Reads only the first item as text. An empty clipboard or a non-text item gives "".
        ClipData data = clip().getPrimaryClip();
        CharSequence text = data == null || data.getItemCount() == 0 ? null : data.getItemAt(0).getText();
        String clipStr = text == null ? "" : text.toString();
        print("###getClipBoard"+clipStr);
        return clipStr;
    }

    /**
     * 将图片保存到media
     */
    public File saveBitmap(Bitmap bm, String name, String[] folders) {
        File file = null;
        FileOutputStream out = null;
        // Tries each folder in order and stops at the first successful write. If every folder
        // fails, null is returned and nothing is broadcast.
        for (String folder : folders) {
            try {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                file = new File(folder, name + ".png");
                file.getParentFile().mkdirs();
                out = new FileOutputStream(file);
                bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                break;
            } catch (Exception e) {
                print("保存图片失败:" + folder + "," + e.getMessage());
                // Closes the stream of the failed attempt, and clears `file` so that a later
                // failure cannot leave a stale file behind.
                KYPlatform.stream().close(out);
                file = null;
                continue;
            }
        }
        if (file == null) return null;
        try {
            // 刷新到相册
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            getContext().sendBroadcast(intent);
        } catch (Exception e) {
            print("刷新相册失败:" + e.getMessage());
        }
        return file;
    }
}
