package com.ff.gamesdk.network;

import com.ff.gamesdk.util.EncoderUtil;

/**
 * 同步 HTTP 请求
 */
public class TransportUtil {

    /**
     * 发出请求：POST 以 param 为请求体；GET 把 URL 编码后的 param 接在 "?" 后
     * @param value url, param, RequestConstant.HTTP_POST 或 HTTP_GET
     * 返回
     * @param value 应答内容，失败为 null
     */
    public static String doHttpRequest(String url, String param, String method) {
        // Every failure, including a network error, returns null, so callers must check.
        try {
            if (RequestConstant.HTTP_GET.equals(method)) {
                // param is encoded as one value. "a=1&b=2" becomes "a%3D1%26b%3D2". A null param
                // leaves just url + "?".
                return HttpConnecter.get(url + "?" + EncoderUtil.encode(param));
            }
            return HttpConnecter.post(url, param);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
