/*
 * Starts an asynchronous download described by a JSON request and reports twice: tick returns
 * success() once downloadAsyn is called, and the listener later sends a JSON object through
 * callback. The request carries url, path and an optional header string, which is parsed into the
 * map passed to downloadAsyn. The listener copies code, obj, filename, url and msg out of the
 * result map and renames code to downloadcode.
 */
package com.fenrelia.handlers.file0500;

import com.fenrelia.KYPlatform;
import com.fenrelia.handlers.H0000;
import com.fenrelia.thds.NetUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Download_0507 extends H0000 {
    /**
     * JSON key for the remote URL; LOCAL_PATH names the key for the destination file.
     */
    public static final String REMOTE_PATH = "url";
    public static final String LOCAL_PATH = "path";

    @Override
    protected String tick(String value) {
        JSONObject data = str2Json(value);
        String remotePath = getJValue(data, REMOTE_PATH, "");
        String targetPath = getJValue(data, LOCAL_PATH, "");

        // Both paths are required; their values are logged before the request is rejected.
        if (!notNullOrEmpty(targetPath) || !notNullOrEmpty(remotePath)) {
            print("remotePath:" + remotePath
                    + "\t localPath:" + targetPath);
            return error();
        }
        HashMap hashMap = new HashMap<String, String>();
        String headerText = getJValue(data, "header", "");
        String[] pair;
        // headers are "name,value" pairs separated by '|'
        String[] headers = headerText.split("\\|");
        for (String header : headers) {
            // Example: "A,1|B,2|C" yields A->1 and B->2. C has no comma and is skipped, as is any
            // entry containing more than one comma.
            pair = header.split(",");
            if (pair.length == 2)
                hashMap.put(pair[0], pair[1]);
        }

        KYPlatform.net().downloadAsyn(
                remotePath, targetPath, hashMap, new NetUtils.OnNetListener() {
                    @Override
                    public void onComplete(int code, HashMap<String, String> value) {
                        // HashMap.get returns null for absent keys, and org.json's put with a null
                        // value removes that key, so missing fields are left out of the result.
                        String downloadCode = value.get("code");
                        String obj = value.get("obj");
                        String filename = value.get("filename");
                        String url = value.get("url");
                        String msg = value.get("msg");

                        final JSONObject result = new JSONObject();
                        try {
                            result.put("downloadcode", downloadCode);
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
