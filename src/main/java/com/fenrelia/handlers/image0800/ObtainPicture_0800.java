/*
 * Opens the camera or gallery to obtain a picture and reports the resulting path. tick only
 * launches the picker through ObtainPictureUtils. The result arrives later in onCallback, which
 * this handler receives because the constructor registers it as a listener. Only TAKE_PHOTO and
 * CHOOSE_PHOTO codes are handled.
 */
package com.fenrelia.handlers.image0800;

import android.app.Activity;
import android.net.Uri;

import com.fenrelia.KYPlatform;
import com.fenrelia.handlers.H0000;
import com.fenrelia.thds.ObtainPictureUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ObtainPicture_0800 extends H0000 implements ObtainPictureUtils.OnObtainPictureListener {

    public ObtainPicture_0800() {
        KYPlatform.obtainPictureUtils().addListener(this);
    }

    @Override
    protected String tick(String params) {
        JSONObject json = str2Json(params);
        String type = getJValue(json, "type", "");
        String path = getJValue(json, "path", "");
        // The type match ignores case. A missing or other type, or an exception while launching,
        // returns error() with no callback.
        if ("camera".equalsIgnoreCase(type)) {
            try {
                KYPlatform.obtainPictureUtils().openCamera(path);
            } catch (Exception e) {
                e.printStackTrace();
                return error();
            }
        } else if ("photo".equalsIgnoreCase(type)) {
            try {
                KYPlatform.obtainPictureUtils().openPhoto(path);
            } catch (Exception e) {
                e.printStackTrace();
                return error();
            }
        } else
            return error();
        return success();
    }

    @Override
    public void onCallback(int result, int code, Uri uri, String path, String msg) {
        final String type;
        // The request code both filters out results meant for other listeners and decides the
        // "type" field of the reply.
        if (ObtainPictureUtils.TAKE_PHOTO == code)
            type = "camera";
        else if (ObtainPictureUtils.CHOOSE_PHOTO == code)
            type = "photo";
        else
            return;
        try {
            // A non-OK result is turned into an exception so that it shares the -1 reporting path,
            // with the message becoming "error:" followed by msg.
            if (result == Activity.RESULT_OK) {
                callback(buildCallback(1, msg, path, type));
            } else {
                throw new Exception("error:" + msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback(buildCallback(-1, e.getLocalizedMessage(), path, type));
        }
    }

    /**
     * The reply carries the path as a plain string plus a "type" field of "camera" or "photo".
     */
    private JSONObject buildCallback(int result, String msg, String filePaths, String type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", result);
            jsonObject.put("filePaths", filePaths);
            jsonObject.put("type",type);
            jsonObject.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
