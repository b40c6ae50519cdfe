/*
 * Holds the SDK's symmetric and RSA helpers. encrypt produces deterministic Base64 3DES-ECB output
 * through DESUtil. getParam URL-encodes a parameter map into a query string and encrypts it with
 * Config.RANDOM_KEY, so that key must be set before the call. rsaEncrypt and rsaDecrypt wrap the
 * JCA RSA cipher with PKCS#1 padding over Base64-encoded keys. Failures come back as "" from
 * getParam and as null from the RSA methods, while encrypt lets exceptions propagate.
 */
package com.ff.gamesdk.util;

import android.util.Base64;

import com.ff.gamesdk.config.Config;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * RSA算法的加解密工具类
 */
public final class RSAUtil {
	/**
	 * encrypt 的 3DES key（至少 24 个字符，取前 24 字节）；服务器持有同一值
	 */
	public static final String ACCOUNT_KEY = "ffsdk.account.3des.key.2";

	/**
	 * 握手签名 md5=encrypt(RANDOM_KEY + MY_SIGN_KEY, ACCOUNT_KEY) 用的 key；服务器持有同一值
	 */
	public static final String MY_SIGN_KEY = "ffsdk.handshake.sign";

	/**
	 * 加密：Base64(NO_WRAP) 的 3DES-ECB(content, key 前 24 字节)，结果确定，服务器可以重算
	 * @param value 原文, key
	 * 返回
	 * @param value 密文（不含换行，可放进请求头）
	 */
	public static String encrypt(String content, String key) throws Exception {
		// Key and content are both encoded as UTF-8, so the bytes do not depend on the device's
		// default charset.
		byte[] bytes = DESUtil.des3EncodeECB(key.getBytes("UTF-8"), content.getBytes("UTF-8"));
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}

	/**
	 * 请求参数：k=urlencode(v) 以 & 连接后用 Config.RANDOM_KEY 做 3DES 加密
	 * @param value 参数
	 * 返回
	 * @param value DESUtil.des3encrypt 的结果，失败为 ""
	 */
	public static String getParam(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		// Pairs follow the map's iteration order. Only values pass through EncoderUtil; keys are
		// appended as they are.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append("&");
			}
			sb.append(entry.getKey()).append("=").append(EncoderUtil.encode(entry.getValue()));
		}
		try {
			// Any exception from DESUtil is swallowed and reported as an empty string.
			return DESUtil.des3encrypt(sb.toString(), Config.RANDOM_KEY);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 加密
	 */
	public static String rsaEncrypt(String content, String publicKey) {
		String EncryString = null;
		try {
			// 对公钥做BASE64解码，因为发送方对公钥做了一次BASE64编码
			byte[] publicKeyBytes = Base64.decode(publicKey, Base64.DEFAULT);
			// 将要加密的字符串转换为byte数组
			byte[] plainTextBytes = content.getBytes();
			// 取得公钥
			X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(
					publicKeyBytes);
			// The plaintext bytes above come from the platform default charset, unlike encrypt,
			// which uses UTF-8.
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			PublicKey pubKey = keyFactory.generatePublic(x509KeySpec);
			// PKCS#1 v1.5 padding limits the plaintext to the key size in bytes minus 11. For
			// example, a 2048-bit key allows 256 - 11 = 245 bytes; longer content makes doFinal
			// throw, and the method returns null.
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, pubKey);
			byte[] resultBytes = cipher.doFinal(plainTextBytes);
			// The DEFAULT flag wraps the output with line breaks, unlike encrypt's NO_WRAP output.
			EncryString = Base64.encodeToString(resultBytes, Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return EncryString;
	}

	/**
	 * 解密
	 */
	public static String rsaDecrypt(String cryptograph, String key) {

		try {
			byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
			// 将要解密的字符串转换为byte数组
			byte[] cryptographBytes = Base64.decode(cryptograph, Base64.DEFAULT);

			// 取得私钥

			PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(
					keyBytes);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			PrivateKey priKey = keyFactory.generatePrivate(pkcs8KeySpec);
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, priKey);
			byte[] resultBytes = cipher.doFinal(cryptographBytes);
			// The decrypted bytes are returned Base64-encoded rather than as text, so callers must
			// decode them to recover the plaintext.
			return Base64.encodeToString(resultBytes, Base64.DEFAULT);
		} catch (Exception e) {
			// Every failure returns null without logging, including bad Base64, a key that is not
			// PKCS#8 and a padding mismatch.
			return null;
		}
	}
}
