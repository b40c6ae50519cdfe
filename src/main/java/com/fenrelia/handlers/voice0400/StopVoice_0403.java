package com.fenrelia.handlers.voice0400;

import com.fenrelia.KYPlatform;
import com.fenrelia.handlers.H0000;

/**
 * 停止播放
 * @param value ''
 * 返回：''
 */
public
class StopVoice_0403 extends H0000 {

    @Override
    protected String tick(String val) {
        // Always reports success, whether or not anything was playing.
        KYPlatform.voice().finishVoice();
        return success();
    }
}
