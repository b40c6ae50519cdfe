package com.fenrelia.handlers.voice0400;

import com.fenrelia.KYPlatform;
import com.fenrelia.handlers.H0000;

/**
 * 设置音量
 * @param value volume:音量大小，不能超过最大音量
 * @param value 成功/失败
 */
public
class SetVolume_0406 extends H0000 {

    @Override
    protected String tick(String val) {
        // The value is passed through unchecked. The helper decides whether it exceeds the
        // maximum.
        return checkResult(KYPlatform.voice().
                setVoiceVolume(val));
    }
}
