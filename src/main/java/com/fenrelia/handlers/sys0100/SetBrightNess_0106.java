package com.fenrelia.handlers.sys0100;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.WindowManager;

import com.fenrelia.KYPlatform;
import com.fenrelia.handlers.H0000;

/**
 * 设置亮度
 * @param value brightness
 * 返回
 * @param value ''
 */
public
class SetBrightNess_0106 extends H0000 {

    @Override
    protected String tick(final String val) {
        // Throws NumberFormatException on a non-numeric or empty value, before anything is posted
        // to the main thread.
        final float bright = Float.parseFloat(val);
        KYPlatform.getInstance().runOnMain(new Handler.Callback() {
            @Override
            public
            boolean handleMessage(Message msg) {
                Activity a = KYPlatform.getInstance().getActivity();
                WindowManager.LayoutParams params =
                        a.getWindow().getAttributes();
                // Window brightness takes 0.0-1.0, and a negative value means follow the system
                // setting.
                params.screenBrightness = bright;
                a.getWindow().setAttributes(params);
                // The system setting uses 0-255, so 0.5 becomes 127 after truncation. Values outside
                // 0-1 leave it as it is, and so does an app the player has not let write settings
                // (API 23 and later).
                int brightness = (int) (bright * 255);
                if (bright >= 0 && bright <= 1)
                    try {
                        Settings.System.putInt(a.getContentResolver(),
                                Settings.System.SCREEN_BRIGHTNESS, brightness);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                return false;
            }
        });
        return null;
    }
}
