/*
 * Starts recording to the given path through the voice component and returns success immediately.
 * The start listener only logs whether recording began and sends nothing back, so a failed start
 * shows only in the log; a null path is passed on as an empty string.
 */
package com.fenrelia.handlers.voice0400;

import com.fenrelia.KYPlatform;
import com.fenrelia.bean.ResponseModel;
import com.fenrelia.bean.voice.StartRecordModel;
import com.fenrelia.handlers.H0000;
import com.fenrelia.thds.VoiceUtils;

/**
 * 开始录音
 * @param value filePath:保存路径
 * @param value ''
 */
public
class StartRecord_0400 extends H0000 {

    public static final String RE_PATH = "path";

    @Override
    protected String tick(String val) {
        //1.分析参数
        if (!notNullOrEmpty(val))
            val = "";
        //2.开始录音监听
        KYPlatform.voice().startRecord(val,
                new VoiceUtils.OnVoiceStartRecordListener() {
            @Override
            public
            void onRecordStart(ResponseModel<StartRecordModel> obj) {
                if (obj.isSucceed()) {
                    print("#开始录音");
                } else {
                    print("#录音错误:" + obj.getExt());
                }
            }
        });
        // Returned before the listener runs, whatever the outcome.
        return success();
    }
}
