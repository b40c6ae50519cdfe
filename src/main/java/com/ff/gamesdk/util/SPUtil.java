package com.ff.gamesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences获取工具类
 */
public class SPUtil {
	/**
	 * 数据存储的文件名
	 */
	public static final String SP_URL_NAME = "ff_sp_name";

	/**
	 * 从存储文件中获取整型数据
	 * 
	 * @param context
	 *            当前显示界面
	 * @param key
	 *            键值
	 * @param defValue
	 *            默认非法返回值
	 * @return 参数值
	 */
	public static int getSP(Context context, String key, int defValue) {
		// The int and boolean forms use the key itself as the preferences file name, so they never
		// share storage with the string values in ff_sp_name.
		if (null != context && null != key) {
			try {
				SharedPreferences preferences = context.getSharedPreferences(
						key, Context.MODE_PRIVATE);
				return preferences.getInt(key, defValue);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return defValue;
	}

	/**
	 * 从存储文件中获取字符串数据
	 * 
	 * @param context
	 *            当前显示界面
	 * @param key
	 *            键值
	 * @param defValue
	 *            默认非法返回值
	 * @return 参数值
	 */
	public static String getSP(Context context, String key, String defValue) {
		try {
			// Reads the shared ff_sp_name file used by setSP(context, key, String).
			return getSP(context, SP_URL_NAME, key, defValue);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return defValue;
	}

	/**
	 * 从存储文件中获取字符串数据
	 * 
	 * @param context
	 *            当前显示界面
	 * @param spName
	 *            存储文件名
	 * @param key
	 *            键值
	 * @param defValue
	 *            默认非法返回值
	 * @return 参数值
	 */
	public static String getSP(Context context, String spName, String key,
			String defValue) {

		// Null arguments return "" rather than defValue; a read failure returns defValue.
		if (null != context && null != key && null != defValue && null != spName) {
			try {
				SharedPreferences preferences = context.getSharedPreferences(
						spName, Context.MODE_PRIVATE);
				return preferences.getString(key, defValue);
			} catch (Exception e) {
				e.printStackTrace();
				return defValue;
			}
		}

		// Any null argument lands here.
		return "";
	}

	/**
	 * 从存储文件中获取boolean类型数据
	 * 
	 * @param context
	 *            当前显示界面
	 * @param key
	 *            键值
	 * @param defValue
	 *            默认非法返回值
	 * @return 参数值
	 */
	public static boolean getSP(Context context, String key, boolean defValue) {

		// A null context or key returns false whatever defValue is.
		if (null != context && null != key) {
			try {
				SharedPreferences preferences = context.getSharedPreferences(
						key, Context.MODE_PRIVATE);
				return preferences.getBoolean(key, defValue);
			} catch (Exception e) {
				e.printStackTrace();
				return defValue;
			}
		}

		return false;
	}

	/**
	 * 存储整型变量到文件中
	 * 
	 * @param context
	 *            当前显示界面
	 * @param key
	 *            键值
	 * @param value
	 *            整型变量
	 */
	public static void setSP(Context context, String key, int value) {
		// Written to a file named after the key; read it back with the matching int getSP.
		if (null != context && null != key) {
			try {
				// SharedPreferences中存放的都是键值对，通过put方法置值，通过get方法取值
				SharedPreferences preferences = context.getSharedPreferences(
						key, Context.MODE_PRIVATE);
				// 通过edit()获取到编辑器，这个编辑器继承与SharedPreferences.Editor
				// 且了解到edit编辑器有提交功能，也有清空功能
				preferences.edit().putInt(key, value).apply();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 存储字符串数据到文件中
	 * 
	 * @param context
	 *            当前显示界面
	 * @param key
	 *            键值
	 * @param value
	 *            参数值
	 */
	public static void setSP(Context context, String key, String value) {
		// A null value is ignored rather than clearing the key; apply writes asynchronously.
		if (null != context && null != key && null != value) {
			try {
				SharedPreferences.Editor editor = context.getSharedPreferences(
						SP_URL_NAME, Context.MODE_PRIVATE).edit();
				editor.putString(key, value);
				editor.apply();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 存储字符串数据到文件中
	 * 
	 * @param context
	 *            当前显示界面
	 * @param spName
	 *            存储文件名
	 * @param key
	 *            键值
	 * @param value
	 *            参数值
	 */
	public static void setSP(Context context, String spName, String key,
			String value) {

		// commit writes synchronously and blocks the caller, unlike the apply used by the other
		// setters.
		if (null != context && null != key && null != value && null != spName) {
			try {
				// SharedPreferences中存放的都是键值对，通过put方法置值，通过get方法取值
				SharedPreferences prefs = context.getSharedPreferences(spName,
						Context.MODE_PRIVATE);

				// 存入数据
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString(key, value);
				editor.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 存储布尔变量到文件中
	 * 
	 * @param context
	 *            当前显示界面
	 * @param key
	 *            键值
	 * @param value
	 *            布尔变量
	 */
	public static void setSP(Context context, String key, boolean value) {

		// Written to a file named after the key; read it back with the matching boolean getSP.
		if (null != context && null != key) {
			try {
				// SharedPreferences中存放的都是键值对，通过put方法置值，通过get方法取值
				SharedPreferences preferences = context.getSharedPreferences(
						key, Context.MODE_PRIVATE);
				// 通过edit()获取到编辑器，这个编辑器继承与SharedPreferences.Editor
				// 且了解到edit编辑器有提交功能，也有清空功能
				preferences.edit().putBoolean(key, value).apply();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
