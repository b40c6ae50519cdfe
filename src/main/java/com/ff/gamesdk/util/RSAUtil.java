package com.ff.gamesdk.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA算法的加解密工具类
 */
public final class RSAUtil {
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
			// The key must be Base64 X.509 DER; content.getBytes uses the platform default
			// charset.
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			PublicKey pubKey = keyFactory.generatePublic(x509KeySpec);
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, pubKey);
			// With PKCS#1 padding a single block holds at most the key size in bytes minus 11;
			// longer content throws and returns null.
			byte[] resultBytes = cipher.doFinal(plainTextBytes);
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
			// The key must be Base64 PKCS#8 DER; any failure returns null without logging.
			byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
			// 将要解密的字符串转换为byte数组
			byte[] cryptographBytes = cryptograph.getBytes();

			// 取得私钥

			PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(
					keyBytes);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			PrivateKey priKey = keyFactory.generatePrivate(pkcs8KeySpec);
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, priKey);
			byte[] resultBytes = cipher.doFinal(cryptographBytes);
			// The decrypted bytes are returned Base64-encoded, not as plain text.
			return Base64.encodeToString(resultBytes, Base64.DEFAULT);
		} catch (Exception e) {
			return null;
		}
	}
}
