package com.fenrelia.thds;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import com.fenrelia.KYPlatform;
import com.fenrelia.bean.ResponseModel;
import com.fenrelia.bean.voice.PlayVoiceModel;
import com.fenrelia.bean.voice.StartRecordModel;
import com.fenrelia.bean.voice.StopRecordModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class VoiceUtils extends BaseUtils {

    /** 采样率：8 kHz，AMR 编码器的输入 */
    static final int RATE = 8000;

    private volatile boolean recording;
    private Thread recordThread;
    private String recordPath;
    private MediaPlayer mediaPlayer;

    private AudioManager audio() {
        return (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /** 获取媒体音量 */
    public String getVoiceVolume() {
        return "" + audio().getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /** 设置媒体音量：不是数字、小于 0 或超过最大音量时返回 false */
    public boolean setVoiceVolume(String value) {
        try {
            int volume = Integer.parseInt(value);
            if (volume < 0 || volume > audio().getStreamMaxVolume(AudioManager.STREAM_MUSIC)) return false;
            audio().setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** 开始录音：16 位单声道 PCM 在工作线程写入 path，直到 stopRecord */
    public void startRecord(String path, OnVoiceStartRecordListener listener) {
        final int size = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        final FileOutputStream out;
        try {
            record.startRecording();
            out = new FileOutputStream(path);
        } catch (Exception e) {
            record.release();
            listener.onRecordStart(ResponseModel.<StartRecordModel>buildError("录音失败", e.toString()));
            return;
        }
        recordPath = path;
        recording = true;
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buf = new byte[size];
                try {
                    while (recording) {
                        int len = record.read(buf, 0, buf.length);
                        if (len > 0) out.write(buf, 0, len);
                    }
                } catch (IOException e) {
                    print("录音写入失败:" + e);
                } finally {
                    record.release();
                    KYPlatform.stream().close(out);
                }
            }
        });
        recordThread.start();
        listener.onRecordStart(ResponseModel.buildOk(new StartRecordModel()));
    }

    /** 停止录音，在工作线程按 type 保存：0、1 为 wav，2 为 amr */
    public void stopRecord(final String type, final OnVoiceStopRecordListener listener) {
        final Thread thread = recordThread;
        final String path = recordPath;
        recording = false;
        recordThread = null;
        KYPlatform.getInstance().runOnThread(new Runnable() {
            @Override
            public void run() {
                ResponseModel<StopRecordModel> result;
                try {
                    if (thread == null) throw new IllegalStateException("没有在录音");
                    thread.join();
                    result = ResponseModel.buildOk(save(path, type));
                } catch (Exception e) {
                    result = ResponseModel.buildError("停止录音失败", e.toString());
                }
                listener.onRecordStop(result);
            }
        });
    }

    /** 把 PCM 文件存为 wav（.pcm 换成 .wav，44 字节头 + PCM）或 type 2 的 amr（.pcm 换成 .amr），删去 PCM */
    StopRecordModel save(String pcmPath, String type) throws IOException {
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        if (!KYPlatform.stream().copy(new File(pcmPath), pcm)) throw new FileNotFoundException(pcmPath);
        File file = new File(pcmPath.replace(".pcm", "2".equals(type) ? ".amr" : ".wav"));
        OutputStream out = new FileOutputStream(file);
        try {
            if ("2".equals(type)) {
                encodeAmr(pcm.toByteArray(), out);
            } else {
                out.write(wavHeader(pcm.size()));
                pcm.writeTo(out);
            }
        } finally {
            out.close();
        }
        // 原始 PCM 不再保留，PlayVoice_0402 用 .pcm 名时就会改放 .wav
        if (!file.getPath().equals(pcmPath)) new File(pcmPath).delete();
        StopRecordModel model = new StopRecordModel();
        model.setFilePath(file.getPath());
        model.setFileName(file.getName());
        model.setFileSize(file.length());
        model.setType(type);
        return model;
    }

    private byte[] wavHeader(int len) {
        return ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
                .put("RIFF".getBytes()).putInt(36 + len).put("WAVE".getBytes())
                .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(RATE).putInt(RATE * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(len).array();
    }

    /** AMR-NB：MediaCodec "audio/3gpp" 编码，文件头 "#!AMR\n" 后接各帧 */
    private void encodeAmr(byte[] pcm, OutputStream out) throws IOException {
        MediaCodec codec = MediaCodec.createEncoderByType("audio/3gpp");
        MediaFormat format = MediaFormat.createAudioFormat("audio/3gpp", RATE, 1);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 12200);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
        ByteBuffer[] inputs = codec.getInputBuffers();
        ByteBuffer[] outputs = codec.getOutputBuffers();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        out.write("#!AMR\n".getBytes());
        int pos = 0;
        boolean inputDone = false;
        while (true) {
            int in = inputDone ? -1 : codec.dequeueInputBuffer(10000);
            if (in >= 0) {
                int len = Math.min(inputs[in].capacity(), pcm.length - pos);
                for (int i = 0; i < len; i++) inputs[in].put(i, pcm[pos + i]);
                pos += len;
                inputDone = pos >= pcm.length;
                codec.queueInputBuffer(in, 0, len, pos * 1000000L / (RATE * 2),
                        inputDone ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
            }
            int index = codec.dequeueOutputBuffer(info, 10000);
            if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) outputs = codec.getOutputBuffers();
            if (index < 0) continue;
            byte[] frame = new byte[info.size];
            for (int i = 0; i < frame.length; i++) frame[i] = outputs[index].get(info.offset + i);
            out.write(frame);
            codec.releaseOutputBuffer(index, false);
            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) break;
        }
        codec.stop();
        codec.release();
    }

    /** 播放声音：播完回调成功，出错回调失败（ext 为 what/extra） */
    public void newPlayVoice(String path, final OnPlayVoiceListener listener) {
        finishVoice();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onPlayVoice(ResponseModel.buildOk(new PlayVoiceModel()));
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                listener.onPlayVoice(ResponseModel.<PlayVoiceModel>buildError("播放失败", what + "/" + extra));
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            listener.onPlayVoice(ResponseModel.<PlayVoiceModel>buildError("播放失败", e.toString()));
        }
    }

    /** 停止播放 */
    public void finishVoice() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public interface OnVoiceStartRecordListener {
        void onRecordStart(ResponseModel<StartRecordModel> obj);
    }

    public interface OnVoiceStopRecordListener {
        void onRecordStop(ResponseModel<StopRecordModel> obj);
    }

    public interface OnPlayVoiceListener {
        void onPlayVoice(ResponseModel<PlayVoiceModel> obj);
    }
}
