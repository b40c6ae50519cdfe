package com.fenrelia.handlers.sys0100;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.fenrelia.handlers.H0000;

/**
 * 屏幕安全区(刘海)
 * @param value ''
 * 返回
 * @param value left,top,right,bottom (像素)
 */
@SuppressLint("NewApi")
public
class GetScreenSafearea_0115 extends H0000 {

    @Override
    protected String tick(String val) {
        // Cutouts are reported from Android 9 on. Without one, or before the window is shown,
        // every inset is 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The API-28 calls are reached only inside the version check, which is why NewApi is
            // suppressed.
            WindowInsets insets = getActivity().getWindow().getDecorView().getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            if (cutout != null) {
                // Order is left,top,right,bottom in pixels, e.g. a top notch alone gives
                // "0,80,0,0".
                return String.format("%d,%d,%d,%d", cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(),
                        cutout.getSafeInsetRight(), cutout.getSafeInsetBottom());
            }
        }
        return "0,0,0,0";
    }
}
