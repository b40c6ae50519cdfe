package com.ff.gamesdk.util;

import java.net.URLEncoder;

/**
 * URL编码工具类
 */
public class EncoderUtil {

    /**
     * UTF-8 URL编码
     * @param value 原文
     * 返回
     * @param value 编码后的文本，null 时为 ""
     */
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            // Form encoding: a space becomes "+", not "%20", so "a b" gives "a+b".
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
