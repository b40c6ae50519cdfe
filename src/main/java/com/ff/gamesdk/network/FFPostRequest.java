/*
 * Runs one POST on whatever thread executes it, parses a JSON reply and reports it to one
 * listener. run() sends either the form string or, when attachments are present, a multipart
 * upload through HttpConnecter, and treats a reply whose "code" field is "0" as success. On any
 * other outcome doFail() may replay an earlier successful reply saved in cacheFile before
 * reporting failure, so with caching on, a failed call can still reach the listener as a success
 * carrying earlier data.
 */
package com.ff.gamesdk.network;

import com.ff.gamesdk.callback.FF_RequestCallback;
import com.ff.gamesdk.util.FileUtil;
import com.ff.gamesdk.util.JsonUtils;
import com.ff.gamesdk.util.LogDebugger;
import com.ff.gamesdk.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class FFPostRequest implements Runnable {
    public static final String POST = "post";
    private String method = "post";
    private ArrayList<File> attachments = new ArrayList<File>();
    private boolean needCache = false;
    private String cacheFile = "";
    private String postStr = "";
    private String uri;
    private FF_RequestCallback listener;

    public FFPostRequest(String uri, String postStr) {
        this(uri, postStr, false, "");
    }

    public FFPostRequest(String uri, String postStr, boolean isNeedCache, String cacheFile) {
        this.uri = uri;
        this.method = "post";
        this.postStr = postStr;
        this.needCache = isNeedCache;
        this.cacheFile = cacheFile;
    }

    /**
     * Upload form: postStr stays empty and cacheFile stays "", with caching off.
     */
    public FFPostRequest(String uri, ArrayList<File> files) {
        this.uri = uri;
        this.method = POST;
        this.attachments = files;
        this.needCache = false;
    }

    public void setListener(FF_RequestCallback listener) {
        this.listener = listener;
    }

    /**
     * 把应答交给 listener（成功和失败都会调用，失败时 data 可能为 null）
     */
    public void callback(Map<?, ?> data) {
        // With no listener set, the result is dropped without error.
        if (listener != null) {
            listener.callback(data);
        }
    }

    protected void onSuccess(Map<?, ?> data) {
        callback(data);
    }

    protected void onFailure(Map<?, ?> data) {
        callback(data);
    }

    protected void onStart() {
    }

    @Override
    public void run() {
        String result = "";
        try {
            // A non-empty attachment list selects the multipart path; the string overload catches
            // its own errors and returns null, while the multipart one rethrows into the catch
            // below.
            if (attachments != null && attachments.size() > 0) {
                result = HttpConnecter.post(this.uri, null, attachments);
            } else {
                result = HttpConnecter.post(this.uri, this.postStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
            doFail(null);
            return;
        }

        if (result != null) {
            Map<?, ?> data = null;
            // Only a body wrapped in braces is parsed; anything else leaves data null. A reply
            // like {"code":"3"} reaches doFail with its map, so the listener still sees the
            // server's payload.
            if (result.startsWith("{") && result.endsWith("}")) {
                data = JsonUtils.bindDataToModel(result);
                if (data != null && ((String) data.get("code")).equals("0")) {
                    onSuccess(data);
                    // The cache is written after the listener has run, and only for replies with
                    // code "0".
                    if (needCache) {
                        FileUtil.writerFile(cacheFile, result);
                    }
                    return;
                }
            } else {
                LogDebugger.exception("response data is not json format.");
            }
            doFail(data);
        } else {
            LogDebugger.exception("response data is null.");
            doFail(null);
        }
    }

    public void doFail(Map<?, ?> data) {
        // A cached reply is used only if it also has code "0"; otherwise the original data,
        // possibly null, goes to onFailure.
        if (needCache) {
            String result = FileUtil.readFile(cacheFile);
            if (needCache && !StringUtils.isNull(result)) {
                Map<?, ?> map = JsonUtils.bindDataToModel(result);
                if (map != null && ((String) map.get("code")).equals("0")) {
                    onSuccess(map);
                    return;
                }
            }
        }

        onFailure(data);
    }

    /**
     * Plain concatenation with no separator added, so query must carry its own "?" or "&".
     */
    public String getFullUri(String uri, String query) {
        if (query != null) {
            return uri + query;
        }
        return uri;
    }
}
