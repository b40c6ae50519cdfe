/*
 * Plays a local audio file through the voice component and reports the outcome asynchronously.
 * tick returns success once playback is requested, and the listener later passes the result to
 * callback.
 */
package com.fenrelia.handlers.voice0400;

import com.fenrelia.KYPlatform;
import com.fenrelia.bean.ResponseModel;
import com.fenrelia.bean.voice.PlayVoiceModel;
import com.fenrelia.handlers.H0000;
import com.fenrelia.thds.VoiceUtils;

import java.io.File;

/**
 * 播放声音
 * @param value filePath声音文件本地路径，比如d://1.pcm
 * 返回：''
 */
public
class PlayVoice_0402 extends H0000 {

    public static final String REQ_PATH = "path";

    @Override
    protected String tick(String val) {
        //1.分析参数
        if (!notNullOrEmpty(val))
            val = "";
        // Null and empty paths both end here with error().
        if (val.equals(""))
            return error();
        //2.设置监听函数
        if (!new File(val).exists()) {
            val = val.replace(".pcm", ".wav");
        }
        KYPlatform.voice().newPlayVoice(val,
                new VoiceUtils.OnPlayVoiceListener() {
            @Override
            public
            void onPlayVoice(ResponseModel<PlayVoiceModel> obj) {
                if (obj.isSucceed())
                    print("#播放完成");
                else
                    print("#播放语音异常:" + obj.getMsg() +
                            "  error:" + obj.getExt());

                // The same success flag that chose the log line decides the reply.
                callback(checkResult(obj.isSucceed()));
            }
        });
        return success();
    }
}
