package com.fenrelia.thds;

import android.os.Bundle;

import com.fenrelia.KYPlatform;
import com.fenrelia.bean.ResponseModel;
import com.fenrelia.bean.voice.StartRecordModel;
import com.fenrelia.bean.voice.StopRecordModel;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

/**
 * XunFei dictation: the recognizer records to the given path; when it ends (stopXFVoice or by
 * itself) the recording is saved by type as VoiceUtils does and handed to the stored listener with
 * the recognized text.
 */
public class VoiceXFUtils extends BaseUtils {

    /** 讯飞应用 id（发布前填写） */
    private static final String APPID = "";

    private SpeechRecognizer recognizer;
    private String path;
    private String type = "0";
    private final StringBuilder text = new StringBuilder();
    private OnXFVoiceStopRecordListener listener;

    private final RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int volume, byte[] data) { }

        @Override
        public void onBeginOfSpeech() { }

        @Override
        public void onEndOfSpeech() { }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) { }

        @Override
        public void onResult(RecognizerResult result, boolean isLast) {
            text.append(result.getResultString());
            if (isLast) save(path, type, text.toString());
        }

        @Override
        public void onError(SpeechError error) {
            listener.onXFRecordStop(ResponseModel.<StopRecordModel>buildError(
                    error.getErrorDescription(), error.getErrorCode()));
        }
    };

    /** 开始讯飞录音：录音存到 path，listener 可为 null */
    public void startXFRecord(String path, VoiceUtils.OnVoiceStartRecordListener listener) {
        if (recognizer == null) {
            SpeechUtility.createUtility(getContext(), "appid=" + APPID);
            recognizer = SpeechRecognizer.createRecognizer(getContext(), null);
        }
        recognizer.setParameter("result_type", "plain");
        recognizer.setParameter("sample_rate", "" + VoiceUtils.RATE);
        recognizer.setParameter("audio_format", "pcm");
        recognizer.setParameter("asr_audio_path", path);
        this.path = path;
        text.setLength(0);
        int code = recognizer.startListening(recognizerListener);
        if (listener == null) return;
        if (code == 0) {
            StartRecordModel model = new StartRecordModel();
            model.setChannel(1);
            listener.onRecordStart(ResponseModel.buildOk(model));
        } else {
            listener.onRecordStart(ResponseModel.<StartRecordModel>buildError("讯飞录音失败", code));
        }
    }

    /** 停止讯飞录音：结果（按 type 保存的文件和识别文字）交给 listener */
    public void stopXFVoice(String type, OnXFVoiceStopRecordListener listener) {
        this.type = type;
        this.listener = listener;
        if (recognizer == null || !recognizer.isListening()) {
            listener.onXFRecordStop(ResponseModel.<StopRecordModel>buildError("没有在录音", null));
            return;
        }
        recognizer.stopListening();
    }

    public void setOnXFVoiceStopRecordListener(OnXFVoiceStopRecordListener listener) {
        this.listener = listener;
    }

    private void save(final String path, final String type, final String text) {
        KYPlatform.getInstance().runOnThread(new Runnable() {
            @Override
            public void run() {
                ResponseModel<StopRecordModel> result;
                try {
                    StopRecordModel model = KYPlatform.voice().save(path, type);
                    model.setText(text);
                    result = ResponseModel.buildOk(model);
                } catch (Exception e) {
                    result = ResponseModel.buildError("保存录音失败", e.toString());
                }
                listener.onXFRecordStop(result);
            }
        });
    }

    public interface OnXFVoiceStopRecordListener {
        void onXFRecordStop(ResponseModel<StopRecordModel> obj);
    }
}
