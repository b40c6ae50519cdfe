/*
 * Symmetric encryption helpers with Base64: single DES with a key taken from a string's bytes, and
 * triple DES (DESede) in ECB or CBC mode with raw key bytes. Each call builds its key through
 * SecretKeyFactory and a fresh Cipher, so calls share no state. The string helpers decrypt,
 * des3encrypt and des3decrypt chain Base64 with the byte-level methods and convert text with the
 * platform default charset. Both sides therefore need the same key string and charset.
 */
package com.ff.gamesdk.util;

import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 
 * <br>类描述: 对文本进行des加密工具类
 * 
 */
public final class DESUtil {
	
	// 提供Base64的编码与解密处理方法
		// Base64是可逆的算法
		/**
		 * 将base64编码后的字符串解码为原始数据
		 * 
		 * @param data
		 * @return 解码后的原始数据
		 */
		public static byte[] base64Decode(String data) {
			// A null string returns null instead of throwing; decoding skips the line breaks that
			// base64Encode adds.
			return (data == null) ? null : Base64.decode(data, Base64.DEFAULT);
		}

		/**
		 * base64编码
		 * 
		 * @param data
		 * @return 进行base64编码后的字符串
		 */
		public static String base64Encode(byte[] data) {
			// With DEFAULT flags the text is wrapped every 76 characters and ends with a newline;
			// null returns null.
			return (data == null) ? null : Base64.encodeToString(data, Base64.DEFAULT);
		}

		/**
		 * DES算法，加密
		 * 
		 * @param data
		 *            待加密字符串
		 * @param key
		 *            加密私钥，长度不能够小于8位
		 * @return 加密后的字节数组，一般结合Base64编码使用
		 * @throws InvalidKeyException
		 * @throws NoSuchAlgorithmException
		 * @throws InvalidKeySpecException
		 * @throws NoSuchPaddingException
		 * @throws IllegalBlockSizeException
		 * @throws BadPaddingException
		 */
		public static byte[] desEncrypt(byte[] data, String key)
				throws InvalidKeyException, NoSuchAlgorithmException,
				InvalidKeySpecException, BadPaddingException,
				IllegalBlockSizeException, NoSuchPaddingException {
			SecureRandom sr = new SecureRandom();
			// DESKeySpec uses the first 8 bytes of the key in the platform charset and throws
			// InvalidKeyException when there are fewer.
			DESKeySpec dks = new DESKeySpec(key.getBytes());
			// 创建一个密匙工厂，然后用它把DESKeySpec转换成
			// 一个SecretKey对象
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			// ECB uses no IV, so the same key and data always yield the same bytes. PKCS5 padding
			// rounds up to a multiple of 8, so 5 bytes of data become 8 and 8 become 16.
			SecretKey securekey = keyFactory.generateSecret(dks);
			// Cipher对象实际完成加密操作
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			// 用密匙初始化Cipher对象
			cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);
			// 正式执行加密操作
			return cipher.doFinal(data);
		}

		/**
		 * 进行base64解码，然后解密
		 * 
		 * @param data
		 *            需要解密的字符串
		 * @param key
		 *            解密密钥
		 * @return 解码后的明文
		 * @throws InvalidKeyException
		 * @throws NoSuchAlgorithmException
		 * @throws InvalidKeySpecException
		 * @throws BadPaddingException
		 * @throws IllegalBlockSizeException
		 * @throws NoSuchPaddingException
		 */
		public static String decrypt(String data, String key)
				throws InvalidKeyException, NoSuchAlgorithmException,
				InvalidKeySpecException, BadPaddingException,
				IllegalBlockSizeException, NoSuchPaddingException {
			// The decrypted bytes are turned back into text with the platform default charset.
			return new String(desDecrypt(base64Decode(data), key));
		}


		/**
		 * DES算法，解密
		 * 
		 * @param data
		 *            待解密字符串
		 * @param key
		 *            解密私钥，长度不能够小于8位
		 * @return 解密后的字节数组
		 * @throws InvalidKeyException
		 * @throws NoSuchAlgorithmException
		 * @throws InvalidKeySpecException
		 * @throws NoSuchPaddingException
		 * @throws IllegalBlockSizeException
		 * @throws BadPaddingException
		 */
		public static byte[] desDecrypt(byte[] data, String key)
				throws InvalidKeyException, NoSuchAlgorithmException,
				InvalidKeySpecException, BadPaddingException,
				IllegalBlockSizeException, NoSuchPaddingException {
			SecureRandom sr = new SecureRandom();
		// 从原始密匙数据创建DESKeySpec对象
			byte[] kes = key.getBytes();
			DESKeySpec dks = new DESKeySpec(kes);
			// 创建一个密匙工厂，然后用它把DESKeySpec转换成
			// 一个SecretKey对象
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			// Key handling matches desEncrypt. The transformation names only the algorithm, so
			// mode and padding come from the provider defaults.
			SecretKey securekey = keyFactory.generateSecret(dks);
			// Cipher对象实际完成解密操作
			Cipher cipher = Cipher.getInstance("DES");
			// 用密匙初始化Cipher对象
			cipher.init(Cipher.DECRYPT_MODE, securekey, sr);
			// 正式执行解密操作
			return cipher.doFinal(data);
		}
		
	
	
	public static byte[] des3EncodeCBC(byte[] keybyte, byte[] iv, byte[] src) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
	    // DESedeKeySpec needs at least 24 key bytes and uses the first 24. The IV must be 8 bytes,
	    // one block, or init throws InvalidAlgorithmParameterException.
	    DESedeKeySpec keyspec = new DESedeKeySpec(keybyte);
	    SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede");
	    SecretKey deskey = keyfactory.generateSecret(keyspec);
	    
	    Cipher cipher = Cipher.getInstance("desede/CBC/PKCS7Padding");
	    IvParameterSpec ips = new IvParameterSpec(iv);
	    cipher.init(Cipher.ENCRYPT_MODE, deskey, ips);

	    return cipher.doFinal(src);
	}

	public static byte[] des3DecodeCBC(byte[] keybyte, byte[] iv, byte[] src) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
	    // Decryption needs the key and IV that encryption used; wrong values usually surface as
	    // BadPaddingException from doFinal.
	    DESedeKeySpec keyspec = new DESedeKeySpec(keybyte);
	    SecretKeyFactory factory = SecretKeyFactory.getInstance("desede");
	    SecretKey deskey = factory.generateSecret(keyspec);
	    
	    Cipher cipher = Cipher.getInstance("desede/CBC/PKCS7Padding");
	    IvParameterSpec ips = new IvParameterSpec(iv);
	    cipher.init(Cipher.DECRYPT_MODE, deskey, ips);

	    return cipher.doFinal(src);
	}
	
	public static byte[] des3EncodeECB(byte[] keybyte, byte[] src) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
	    // ECB takes no IV; the output is the padded input, a multiple of 8 bytes.
	    DESedeKeySpec keyspec = new DESedeKeySpec(keybyte);
	    SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede");
	    SecretKey deskey = keyfactory.generateSecret(keyspec);
	    
	    Cipher cipher = Cipher.getInstance("desede/ECB/PKCS7Padding");
	    cipher.init(Cipher.ENCRYPT_MODE, deskey);

	    return cipher.doFinal(src);
	}

	public static byte[] des3DecodeECB(byte[] keybyte, byte[] src) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
	    DESedeKeySpec keyspec=new DESedeKeySpec(keybyte);
	    SecretKeyFactory factory = SecretKeyFactory.getInstance("desede");
	    SecretKey deskey = factory.generateSecret(keyspec);
	    
	    Cipher cipher = Cipher.getInstance("desede/ECB/PKCS7Padding");
	    cipher.init(Cipher.DECRYPT_MODE, deskey);

	    return cipher.doFinal(src);
	}
	public static String des3encrypt(String data, String key) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
	    // Example: a 24-character ASCII key and 10 bytes of data give 16 cipher bytes. Base64
	    // writes these as 24 characters plus the newline from the DEFAULT flags.
	    return base64Encode(des3EncodeECB(key.getBytes(), data.getBytes()));
	}
	   
	public static String des3decrypt(String data, String key) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
	    // Reverses des3encrypt: Base64-decode, decrypt with the key string's bytes, then decode
	    // the plaintext with the platform charset.
	    return new String(des3DecodeECB(key.getBytes(), base64Decode(data)));
	}
    
}
