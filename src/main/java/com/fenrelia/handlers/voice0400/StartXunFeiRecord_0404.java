/*
 * Starts a recording through the xfVoice component with no listener attached, returning error for
 * a null or empty path and success otherwise.
 */
package com.fenrelia.handlers.voice0400;

import com.fenrelia.KYPlatform;
import com.fenrelia.handlers.H0000;

/**
 * 开始录音
 * @param value filepath
 * @param value ''
 */
public
class StartXunFeiRecord_0404 extends H0000 {

    public static final String RE_PATH = "path";

    /**
     * Only delegates to the base class.
     */
    @Override
    protected void enter() {
        super.enter();
    }

    @Override
    protected String tick(String val) {
        //1.分析参数
        if (!notNullOrEmpty(val))
            val = "";
        if (!notNullOrEmpty(val))
            return error();
        //2.开始录音监听
        KYPlatform.xfVoice().startXFRecord(val, null);
        return success();
    }
}
