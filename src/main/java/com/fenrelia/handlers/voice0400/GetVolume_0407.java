/*
 * Returns the current playback volume exactly as the voice component reports it; the input is
 * ignored.
 */
package com.fenrelia.handlers.voice0400;

import com.fenrelia.KYPlatform;
import com.fenrelia.handlers.H0000;

/**
 * 获取音量
 * 参数：''
 * 返回：当前音量
 */
public
class GetVolume_0407 extends H0000 {

    @Override
    protected String tick(String val) {
        return KYPlatform.voice().getVoiceVolume();
    }
}
