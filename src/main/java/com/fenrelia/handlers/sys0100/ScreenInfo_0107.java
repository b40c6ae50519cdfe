/*
 * Builds a comma-separated report of the current display: width and height in pixels, density
 * scale, density DPI and rotation. All values are read from the platform activity's default
 * display, and the input is ignored.
 */
package com.fenrelia.handlers.sys0100;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.fenrelia.KYPlatform;
import com.fenrelia.handlers.H0000;

/**
 * 屏幕信息
 * @param value ''
 * 返回
 * @param value width,height,ThemeScale,DPI,Oritation
 */
public
class ScreenInfo_0107 extends H0000 {

    @Override
    protected String tick(String val) {
        DisplayMetrics dm = new DisplayMetrics();
        Activity a = KYPlatform.getInstance().getActivity();
        a.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Rotation is the Surface rotation index from 0 to 3, not degrees, so a display turned 90
        // degrees reports 1.
        int rotation = ((WindowManager) a.getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        float density = dm.density;  //3.0(density(480/160 = 3); 2.0)
        int dpi = dm.densityDpi;  //480(density* 160; 320)
        // %f prints six decimals, so a typical result looks like 1080,1920,3.000000,480,0.
        return String.format("%d,%d,%f,%d,%d",width,height,density,dpi,rotation);
    }
}
