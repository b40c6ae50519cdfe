/*
 * Reads the system brightness setting, and reads or sets the brightness override of the activity's
 * window. Values are on a 0 to 1 scale, and a failed read returns -999. The window value can also
 * be -1, the default meaning no override.
 */
package com.fenrelia.thds;

import android.content.ContentResolver;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.fenrelia.KYPlatform;

public class ScreenBrightnessUtils extends BaseUtils {

    private ContentResolver mContentResolver = null;
    private Window mWindow = null;

    public float getSystemScreenBrightness() {
        float val = 0;

        try {
            mContentResolver = getActivity().getContentResolver();
            // 获取系统亮度
            val = 1.f *
                    Settings.System.getInt(
                            mContentResolver,
                            Settings.System.SCREEN_BRIGHTNESS
                    ) / 255;

        } catch (Settings.SettingNotFoundException e) {
            val = -999;
            e.printStackTrace();
        }

        return val;
    }

    public float getApplicationScreenBrightness() {
        float val = 0;

        try {
            mWindow = getActivity().getWindow();

            val = mWindow.getAttributes().screenBrightness;
        }
        catch (Exception e) {
            val = -999;

            e.printStackTrace();
        }

        return val;
    }


    /**
     * Window attributes must change on the UI thread, so the change runs through runOnMain; the
     * try covers only getting the window and posting the callback, not the callback itself.
     */
    public void setApplicationScreenBrightness(final float brightness) {
        try {
            mWindow = getActivity().getWindow();

            KYPlatform.getInstance().runOnMain(
                    new Handler.Callback() {

                        @Override
                        public boolean handleMessage(Message msg) {
                            WindowManager.LayoutParams attributes = mWindow.getAttributes();
                            attributes.screenBrightness = brightness;
                            mWindow.setAttributes(attributes);
                            return false;
                        }
                    }
            );

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
