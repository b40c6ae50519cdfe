/*
 * Static HTTP helpers that send SDK requests and return response bodies as strings. get() uses the
 * Apache client, and the two post() overloads use HttpURLConnection, one for a raw form body and
 * one for multipart uploads. Each of these requests first receives the same device and app headers
 * from a setHeader overload. A status from 200 to 399 counts as success and its body is returned
 * with line breaks removed, while other statuses yield null. get() and the multipart post()
 * rethrow failures unchecked through sneakyRethrow, while the string post() prints them and
 * returns null.
 */
package com.ff.gamesdk.network;

import android.text.TextUtils;

import com.ff.gamesdk.FFSDK;
import com.ff.gamesdk.SDKConfig;
import com.ff.gamesdk.config.Config;
import com.ff.gamesdk.util.LogDebugger;
import com.ff.gamesdk.util.ManifestUtil;
import com.ff.gamesdk.util.PhoneUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;

public class HttpConnecter {
    /**
     * Read timeout in milliseconds for the string POST; uploads use the 30 s value below.
     */
    protected static final int TIME_OUT = 10 * 1000; // 超时时间
    protected static final int TIME_OUT_UPIMG = 30 * 1000; // 上传图片超时时间

    /**
     * http GET
     */
    public static String get(String uri) {
        // A new client per call, whose connection manager is shut down in finally, so no
        // connection is pooled across requests.
        HttpClient client = new DefaultHttpClient();

        HttpGet get = new HttpGet(uri);
        setHeader(get);
        HttpResponse response;
        try {
            response = client.execute(get);
            StatusLine statusLine = response.getStatusLine();
            int status = statusLine.getStatusCode();

            // 3xx codes are accepted along with 2xx; any status outside 200 to 399 falls through
            // to return null.
            if (status >= 200 && status < 400) {
                LogDebugger.println("HTTP GET:" + uri.toString());
                StringBuilder stringBuilder = new StringBuilder();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                        response.getEntity().getContent(), "UTF-8"));
                // readLine drops line terminators, so a body "a\nb" is returned as "ab".
                for (String s = bufferedReader.readLine(); s != null; s = bufferedReader.readLine()) {
                    stringBuilder.append(s);
                }
                bufferedReader.close();
                LogDebugger.println("HTTP GET:" + uri.toString());
                LogDebugger.println("Response:" + stringBuilder.toString());
                return stringBuilder.toString();
            }
        } catch (Throwable e) {
            // Any failure, checked or not, leaves get() as the original exception without
            // wrapping.
            throw sneakyRethrow(e);
        } finally {
            client.getConnectionManager().shutdown();
        }
        return null;
    }

    /**
     * Decompresses a gzip stream fully into memory and decodes it with the given charset; a null
     * stream gives "" and never reaches GZIPInputStream. Closing newIs also closes is.
     */
    public static String gzipToString(InputStream is, String enc) throws IOException {
        if (is == null) {
            return "";
        }
        InputStream newIs = new GZIPInputStream(is);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[1024];
            int len;
            while ((len = newIs.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            String result = new String(bos.toByteArray(), enc);
            LogDebugger.println("Response:" + result);
            return result;
        } finally {
            bos.close();
            newIs.close();
        }
    }

    /**
     * Returns the body on a 200 to 399 status and null on any other status or any exception, which
     * is printed and not rethrown, so FFPostRequest only ever sees null from this path.
     */
    public static String post(String uri, String param) {
        try {
            LogDebugger.println("HTTP POST:" + uri);

            HttpURLConnection conn = null;
            URL url = new URL(uri);
            // The branch is chosen by finding "https" anywhere in the URI; only this branch sets
            // the form content type, while the other sets just the Charsert header.
            if (uri.indexOf("https") != -1) {
                conn = (HttpsURLConnection) url.openConnection();
                conn.setRequestProperty("content-type", "application/x-www-form-urlencoded");
            } else {
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestProperty("Charsert", HTTP.UTF_8);
            }
            conn.setReadTimeout(TIME_OUT);
            conn.setDoInput(true); // 打开输入流，以便从服务器获取数据
            conn.setDoOutput(true); // 打开输出流，以便向服务器提交数据
            conn.setUseCaches(false); // 使用Cache,post请求不需要缓存
            conn.setRequestMethod("POST");
            // Headers must be set before getOutputStream() below opens the connection;
            // HttpURLConnection rejects request properties once connected.
            setHeader(conn);

            BufferedOutputStream out = new BufferedOutputStream(conn.getOutputStream());

            // A null param sends an empty body; otherwise the string is written as UTF-8 bytes.
            if (param != null) {
                out.write(param.getBytes(HTTP.UTF_8));
            }
            out.flush();
            out.close();

            // getResponseCode() waits for the server's status line; for a status of 400 or more
            // getInputStream() would throw, hence the range check first.
            int responseCode = conn.getResponseCode();
            LogDebugger.println("HTTP responseCode:" + responseCode);
            if (responseCode >= 200 && responseCode < 400) {
                // 获得服务器响应的数据
                InputStream in = conn.getInputStream();

                // 从服务器获得一个输入流
                StringBuffer buffer = new StringBuffer();
                // No charset is given, so the reply is decoded with the platform default, whereas
                // get() uses UTF-8.
                InputStreamReader inputStreamReader = new InputStreamReader(in);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String line = null;
                while ((line = bufferedReader.readLine()) != null) {
                    buffer.append(line);
                }
                bufferedReader.close();
                LogDebugger.println("Response string:" + buffer.toString());
                return buffer.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 多媒体，文件上传
     */
    public static String post(String uri, List<NameValuePair> params, List<File> files) {
        // Builds the multipart/form-data body by hand: text fields first, then each file as its
        // own part, then the closing boundary.
        try {
            LogDebugger.println("HTTP POST:" + uri);
            // A random UUID as boundary makes it unlikely to appear inside field values or file
            // bytes.
            String BOUNDARY = UUID.randomUUID().toString();

            URL url = new URL(uri);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Uploads get the longer 30 s read timeout.
            conn.setReadTimeout(TIME_OUT_UPIMG);
            conn.setDoInput(true); // 打开输入流，以便从服务器获取数据
            conn.setDoOutput(true); // 打开输出流，以便向服务器提交数据
            conn.setUseCaches(false); // 使用Cache,post请求不需要缓存
            conn.setRequestMethod("POST");
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Charsert", HTTP.UTF_8);
            // The boundary named in this header must be the same one written between the parts
            // below.
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
            setHeader(conn);

            StringBuilder sb = new StringBuilder();

            if (params != null) {
                for (NameValuePair item : params) {
                    // Each text part is a boundary line, three header lines, a blank line, the
                    // value and CRLF; for a field named "uid" with value "7", the part ends with
                    // "\r\n7\r\n".
                    sb.append("--").append(BOUNDARY).append("\r\n");
                    sb.append("Content-Disposition: form-data; name=\"" + item.getName() + "\"" + "\r\n");
                    sb.append("Content-Type: text/plain; charset=").append(HTTP.UTF_8).append("\r\n");
                    sb.append("Content-Transfer-Encoding: 8bit").append("\r\n");
                    sb.append("\r\n");
                    sb.append(item.getValue());
                    sb.append("\r\n");
                }
            }

            DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
            // getBytes() with no argument encodes the field text in the platform default charset.
            outStream.write(sb.toString().getBytes());// 发送表单字段数据
            // 发送文件数据
            if (files != null) {
                // Parts are named by position: a two-file list yields "file0" and "file1", each
                // carrying the file's own name as filename.
                int i = 0;
                for (File file : files) {
                    StringBuilder sb1 = new StringBuilder();
                    sb1.append("--");
                    sb1.append(BOUNDARY);
                    sb1.append("\r\n");
                    sb1.append("Content-Disposition: form-data; name=\"" + "file" + (i++) + "\"; filename=\""
                            + file.getName() + "\"" + "\r\n");
                    sb1.append("Content-Type: application/octet-stream; charset=").append(HTTP.UTF_8).append("\r\n");
                    sb1.append("\r\n");
                    outStream.write(sb1.toString().getBytes());

                    InputStream is = new FileInputStream(file);
                    try {
                        // File bytes are copied in 2 KB chunks so the whole file is never held in
                        // memory; finally closes each file even if writing fails.
                        byte[] buffer = new byte[2048];
                        int len = 0;
                        while ((len = is.read(buffer)) != -1) {
                            outStream.write(buffer, 0, len);
                        }
                    } finally {
                        is.close();
                    }
                    // CRLF ends the part so the next boundary starts on its own line.
                    outStream.write("\r\n".getBytes());
                }
            }
            // 请求结束标志
            byte[] end_data = ("--" + BOUNDARY + "--\r\n").getBytes();
            // The closing marker is the boundary followed by "--"; the server needs it to know the
            // body is complete.
            outStream.write(end_data);
            outStream.flush();

            // Same 200 to 399 rule as the string post; other statuses return null, while I/O
            // errors go to the rethrow below.
            int responseCode = conn.getResponseCode();
            if (responseCode >= 200 && responseCode < 400) {
                // 获得服务器响应的数据
                InputStream in = conn.getInputStream();
                // 从服务器获得一个输入流
                StringBuffer buffer = new StringBuffer();
                InputStreamReader inputStreamReader = new InputStreamReader(in);

                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                String line = null;
                while ((line = bufferedReader.readLine()) != null) {
                    buffer.append(line);
                }
                bufferedReader.close();
                LogDebugger.println("Response string:" + buffer.toString());
                return buffer.toString();
            }
        } catch (Throwable e) {
            // Unlike the string overload, failures propagate unchecked; FFPostRequest.run()
            // catches them and calls doFail(null).
            throw sneakyRethrow(e);
        }
        return null;
    }

    /**
     * Adds identity headers to a URL connection; any exception inside is swallowed, so headers
     * after a failing lookup stay unset and the request still goes out.
     */
    private static void setHeader(HttpURLConnection request) {
        try {
            // With a device id the value is id, a dash, then OAID, e.g. "abc-xyz"; a null OAID is
            // concatenated as "null", and without a device id the value is empty.
            String deviceId = Config.DEVICE_ID != null ? (Config.DEVICE_ID + "-" + Config.OAID) : "";
            request.setRequestProperty("DEVICE", deviceId);

            String appId = Config.getAPPID();

            // An empty app id from Config falls back to Config.APP_ID_1.
            request.setRequestProperty("APPID", TextUtils.isEmpty(appId) ? Config.APP_ID_1 : appId);
            request.setRequestProperty("SDK_TYPE", "1");
            // TOKEN is sent in full here, while the log line below masks it as "***".
            request.setRequestProperty("TOKEN", Config.TOKEN);
            request.setRequestProperty("VERNAME", ManifestUtil.getVersionName());
            request.setRequestProperty("VERCODE", ManifestUtil.getVersionCode());

            String market_code = ManifestUtil.getMarketCode();

            // An empty market code falls back to a fixed default channel.
            request.setRequestProperty("CHANNEL", TextUtils.isEmpty(market_code) ? "F1243" : market_code);
            request.setRequestProperty("MODEL", PhoneUtils.getPhoneModel());
            request.setRequestProperty("SYSTEM", PhoneUtils.getPhoneVersion());
            // Screen size is sent as width*height, e.g. 1080*1920.
            request.setRequestProperty("SCREEN", FFSDK.screenW + "*" + FFSDK.screenH);
            request.setRequestProperty("SDK", SDKConfig.SDK_ID + "");
            request.setRequestProperty("SDK_VER", "2.2.0");

            // The log lines use X- prefixed names rather than the header keys set above, and X-OS
            // is logged but not sent as a header.
            LogDebugger.info("setHeader", "X-DEVICE=" + Config.DEVICE_ID);
            LogDebugger.info("setHeader", "X-APPID=" + Config.getAPPID());
            LogDebugger.info("setHeader", "X-OS=0");
            LogDebugger.info("setHeader", "X-TOKEN=" + (TextUtils.isEmpty(Config.TOKEN) ? "" : "***"));
            LogDebugger.info("setHeader", "X-VERSION=" + ManifestUtil.getVersionName());
            LogDebugger.info("setHeader", "X-CHANNEL=" + ManifestUtil.getMarketCode());
            LogDebugger.info("setHeader", "X-MODEL=" + PhoneUtils.getPhoneModel());
            LogDebugger.info("setHeader", "X-SYSTEM=" + PhoneUtils.getPhoneVersion());
            LogDebugger.info("setHeader", "X-SCREEN=" + FFSDK.screenW + "*" + FFSDK.screenH);
            LogDebugger.info("setHeader", "X-SDK=" + SDKConfig.SDK_ID);
            LogDebugger.info("setHeader", "X-SDK-VER=2.2.0");
        } catch (Exception e) {
        }
    }

    /**
     * 给请求添加请求头
     */
    private static void setHeader(HttpRequestBase request) {
        // Same header set and fallbacks as the URL-connection overload, applied to the Apache
        // request built in get(); a change to one overload has to be made in both.
        try {
            String deviceId = Config.DEVICE_ID != null ? (Config.DEVICE_ID + "-" + Config.OAID) : "";
            request.setHeader("DEVICE", deviceId);
            String appId = Config.getAPPID();
            request.setHeader("APPID", TextUtils.isEmpty(appId) ? Config.APP_ID_1 : appId);
            request.setHeader("SDK_TYPE", "1");
            request.setHeader("TOKEN", Config.TOKEN);
            request.setHeader("VERNAME", ManifestUtil.getVersionName());
            request.setHeader("VERCODE", ManifestUtil.getVersionCode());
            String market_code = ManifestUtil.getMarketCode();
            request.setHeader("CHANNEL", TextUtils.isEmpty(market_code) ? "F1243" : market_code);
            request.setHeader("MODEL", PhoneUtils.getPhoneModel());
            request.setHeader("SYSTEM", PhoneUtils.getPhoneVersion());
            request.setHeader("SCREEN", FFSDK.screenW + "*" + FFSDK.screenH);
            request.setHeader("SDK", SDKConfig.SDK_ID + "");
            request.setHeader("SDK_VER", "2.2.0");

            LogDebugger.info("setHeader", "X-DEVICE=" + Config.DEVICE_ID);
            LogDebugger.info("setHeader", "X-APPID=" + Config.getAPPID());
            LogDebugger.info("setHeader", "X-OS=0");
            LogDebugger.info("setHeader", "X-TOKEN=" + (TextUtils.isEmpty(Config.TOKEN) ? "" : "***"));
            LogDebugger.info("setHeader", "X-VERSION=" + ManifestUtil.getVersionName());
            LogDebugger.info("setHeader", "X-CHANNEL=" + ManifestUtil.getMarketCode());
            LogDebugger.info("setHeader", "X-MODEL=" + PhoneUtils.getPhoneModel());
            LogDebugger.info("setHeader", "X-SYSTEM=" + PhoneUtils.getPhoneVersion());
            LogDebugger.info("setHeader", "X-SCREEN=" + FFSDK.screenW + "*" + FFSDK.screenH);
            LogDebugger.info("setHeader", "X-SDK=" + SDKConfig.SDK_ID);
            LogDebugger.info("setHeader", "X-SDK-VER=2.2.0");
        } catch (Exception e) {
        }
    }

    // 不经包装地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the original Throwable is thrown unchanged;
        // callers infer T as RuntimeException and need no throws clause. The return type only lets
        // callers write "throw sneakyRethrow(e)" so the compiler sees that branch end.
        throw (T) thrown;
    }
}
