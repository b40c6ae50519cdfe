package com.fenrelia.handlers.sys0100;

import android.os.Handler;
import android.os.Message;

import com.fenrelia.handlers.H0000;

/**
 * 设置屏幕方向
 * @param value 0:横屏 1:竖屏
 * 返回
 * @param value ''
 */
public
class SetScreenOrt_0110 extends H0000 {

    @Override
    protected String tick(String val) {
        // 0 and 1 are ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE and SCREEN_ORIENTATION_PORTRAIT.
        // The game activity goes back to landscape on each onResume.
        final int ort = Integer.parseInt(val);
        // Parsing happens before posting, so a bad value throws to the caller rather than on the
        // main thread.
        fenrelia().runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                getActivity().setRequestedOrientation(ort);
                return false;
            }
        });
        return null;
    }
}
