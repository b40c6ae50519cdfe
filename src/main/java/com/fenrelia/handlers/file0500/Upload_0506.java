/*
 * Starts an asynchronous file upload from a JSON request with path, url, msg and an optional
 * header string, and reports twice: tick returns success() once uploadFileAsyn is called, and the
 * listener later sends a JSON object through callback. The result map's code, obj, filename, url
 * and msg are copied into that object, with code renamed to uploadcode.
 */
package com.fenrelia.handlers.file0500;

import com.fenrelia.KYPlatform;
import com.fenrelia.handlers.H0000;
import com.fenrelia.thds.NetUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Upload_0506 extends H0000 {

    @Override
    protected String tick(String value) {
        JSONObject data = str2Json(value);
        String filepath = getJValue(data, "path", "");
        String url = getJValue(data, "url", "");
        String msg = getJValue(data, "msg", "");
        HashMap hashMap = new HashMap<String, String>();
        String headerText = getJValue(data, "header", "");
        String[] pair;
        // headers are "name,value" pairs separated by '|'
        String[] headers = headerText.split("\\|");
        for (String header : headers) {
            // Only entries with exactly one comma become headers, so "X,1|bad" gives X->1.
            pair = header.split(",");
            if (pair.length == 2)
                hashMap.put(pair[0], pair[1]);
        }
        // A missing path or url returns error() before the upload starts, though headers were
        // already parsed.
        if (!notNullOrEmpty(filepath)
                || !notNullOrEmpty(url)) {
            return error();
        }

        KYPlatform.net().uploadFileAsyn(
                url, filepath, msg, hashMap, new NetUtils.OnNetListener() {
                    @Override
                    public void onComplete(int code, HashMap<String, String> value) {
                        String uploadcode = value.get("code");
                        String obj = value.get("obj");
                        String filename = value.get("filename");
                        // These locals shadow tick's url and msg with the values the upload
                        // reports.
                        String url = value.get("url");
                        String msg = value.get("msg");
                        final JSONObject result = new JSONObject();
                        try {
                            result.put("uploadcode", uploadcode);
                            result.put("obj", obj);
                            result.put("filename", filename);
                            result.put("url", url);
                            result.put("msg", msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callback(result);
                    }
                });
        return success();
    }
}
