/*
 * Stops a recording in the xfVoice component and sends the file name, type, recognised text and
 * size back as JSON through callback. The constructor registers this object as the component's
 * stop listener and tick passes it again, so the result arrives in onXFRecordStop after tick has
 * already returned success. A failed stop logs the message and reports error().
 */
package com.fenrelia.handlers.voice0400;

import com.fenrelia.KYPlatform;
import com.fenrelia.bean.ResponseModel;
import com.fenrelia.bean.voice.StopRecordModel;
import com.fenrelia.handlers.H0000;
import com.fenrelia.thds.VoiceXFUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 停止讯飞录音
 * @param value: type，0-2输出文件格式的类型，0:wavRaw、1：wavMute、2：amr
 * 回调：{filename,type,value,fileSize}
 */
public
class StopXunFeiRecord_0405 extends H0000
        implements VoiceXFUtils.OnXFVoiceStopRecordListener {

    public static final String REQ_TYPE = "type";

    public StopXunFeiRecord_0405() {
        // Runs once per instance, before any tick, so the listener is in place even before the
        // first stop request.
        KYPlatform.xfVoice().setOnXFVoiceStopRecordListener(this);
    }

    @Override
    protected String tick(String val) {
        //1.分析参数
        if (!notNullOrEmpty(val))
            val = "0";
        //2.调用停止录音，设置监听
        KYPlatform.xfVoice().stopXFVoice(val, this);
        return success();
    }

    @Override
    public
    void onXFRecordStop(ResponseModel<StopRecordModel> obj) {
        if (obj.isSucceed()) {
            //1.分析结果
            StopRecordModel model = obj.getResult();
            String fileName = model.getFileName();
            model.getFilePath();
            long fileSize = model.getFileSize();
            String type = model.getType();
            String result = model.getText();
            //2.回传数据
            JSONObject json = new JSONObject();
            // put only throws for a null key or a non-finite number, and neither can occur with
            // these keys and a long size.
            try {
                json.put("filename", fileName);
                json.put("type", type);
                json.put("value", result);
                // The size is stored as a number, so it appears unquoted, as in "fileSize":2048
                // rather than "2048".
                json.put("fileSize", fileSize);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Passes the JSONObject itself, whereas the failure branch passes the result of
            // error().
            callback(json);
        } else {
            print(obj.getMsg());
            callback(error());
        }
    }
}
