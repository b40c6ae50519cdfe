package com.fenrelia.handlers.voice0400;

import com.fenrelia.KYPlatform;
import com.fenrelia.bean.ResponseModel;
import com.fenrelia.bean.voice.StopRecordModel;
import com.fenrelia.handlers.H0000;
import com.fenrelia.thds.VoiceUtils;

/**
 * 停止录音
 * @param value: type，0-2输出文件格式的类型，0:wavRaw、1：wavMute、2：amr
 * @param value filePath 本地存储路径
 */
public
class StopRecord_0401 extends H0000 {

    public static final String REQ_TYPE = "type";

    @Override
    protected String tick(String val) {
        //1.分析参数
        if (!notNullOrEmpty(val))
            val = "0";
        //2.调用停止录音，设置监听
        KYPlatform.voice().stopRecord(val,
                new VoiceUtils.OnVoiceStopRecordListener() {
                    @Override
                    public
                    void onRecordStop(ResponseModel<StopRecordModel> obj) {
                        // Reports only the file path, or error() when the recording could not be saved.
                        callback(obj.isSucceed() ? obj.getResult().getFilePath() : error());
                    }
                });
        return success();
    }
}
