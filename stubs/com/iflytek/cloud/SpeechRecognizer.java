// Stands in for the speech SDK's SpeechRecognizer: there is no speech service, so it records for
// real from the microphone (AudioRecord, 16-bit mono PCM at the "sample_rate" parameter, default
// 16000) to the "asr_audio_path" parameter, and once stopListening ends the recording it hands back
// one final result whose text is "". A microphone that will not start gives error 20006
// (recording failed) from startListening; a failed write gives onError.
package com.iflytek.cloud;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class SpeechRecognizer {
    private static SpeechRecognizer recognizer;
    private final HashMap<String, String> params = new HashMap<>();
    private volatile boolean listening;

    public static synchronized SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        if (recognizer == null) recognizer = new SpeechRecognizer();
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    public boolean isListening() {
        return listening;
    }

    public int startListening(final RecognizerListener listener) {
        String rate = params.get("sample_rate");
        int sampleRate = rate == null ? 16000 : Integer.parseInt(rate);
        final int size = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        final FileOutputStream out;
        try {
            record.startRecording();
            out = new FileOutputStream(params.get("asr_audio_path"));
        } catch (Exception e) {
            record.release();
            return 20006;
        }
        listening = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buf = new byte[size];
                SpeechError error = null;
                try {
                    while (listening) {
                        int len = record.read(buf, 0, buf.length);
                        if (len > 0) out.write(buf, 0, len);
                    }
                    out.close();
                } catch (IOException e) {
                    error = new SpeechError(20006, e.toString());
                }
                listening = false;
                record.release();
                final SpeechError failure = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) listener.onResult(new RecognizerResult(""), true);
                        else listener.onError(failure);
                    }
                });
            }
        }).start();
        return 0;
    }

    public void stopListening() {
        listening = false;
    }
}
