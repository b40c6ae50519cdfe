/*
 * Produces random values: a bounded int from a fresh java.util.Random, and a key of RANDOM_SIZE
 * characters drawn with SecureRandom from the RANDOM_RULES alphabet.
 */
package com.ff.gamesdk.util;

import java.security.SecureRandom;
import java.util.Random;

/**
 * 随机数字辅助类
 */
public class RandomUtil {
	public static final int RANDOM_SIZE = 24;
	public static final String RANDOM_RULES = "QWERTYUIOPASDFGHJKLZXCVBNMqwertyuiopasdfghjklzxcvbnm1234567890!@#$%^&*()";

	/**
	 * 产生一个随机数字
	 * 
	 * @param maxSize
	 *            随机数的上限(不包含)
	 * @return 0到maxSize-1的随机数字
	 */
	public static int getRandomNum(int maxSize) {
		Random r = new Random();
		// nextInt throws IllegalArgumentException when maxSize is zero or negative.
		int randomNum = r.nextInt(maxSize);
		return randomNum;
	}

	/**
	 * 产生一个长度为RANDOM_SIZE的字符串，这些字符由RANDOM_RULES中的字符组成
	 */
	public static String getRandomKey() {

		StringBuffer sb = new StringBuffer();

		Random r = new SecureRandom();
		int range = RANDOM_RULES.length();
		for (int i = 0; i < RANDOM_SIZE; i++) {
			// 产生0-(range - 1)的随机数
			int random = r.nextInt(range);
			// Each of the 24 positions picks one character of the alphabet independently, so
			// repeated characters are possible.
			sb.append(RANDOM_RULES.substring(random, random + 1));
		}
		

		return sb + "";
	}
}
