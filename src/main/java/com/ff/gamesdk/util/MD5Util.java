/*
 * Hashes text as UTF-8 bytes with MD5 and returns 32 lowercase hex characters, or "" on any
 * failure, including null input.
 */
package com.ff.gamesdk.util;

import java.security.MessageDigest;

/**
 * MD5工具类
 */
public class MD5Util {

    /**
     * 计算 MD5
     * @param value 文本
     * 返回
     * @param value 小写十六进制 MD5（UTF-8）
     */
    public static String md5(String value) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff turns the signed byte into the range 0..255, so byte -1 prints "ff"
                // rather than a sign-extended value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
