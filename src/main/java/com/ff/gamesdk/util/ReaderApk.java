/*
 * Resolves the app's channel from its installed APK. init compares the APK file's modification
 * time with the one cached in preferences, and only when they differ does it scan the archive. The
 * channel is taken from the first entry whose name contains the channel key, as the text after
 * that name's last underscore; it is published through ManifestUtil and cached together with the
 * new time. When the time is unchanged, the cached channel is returned without opening the
 * archive. Two separate checks test a channel string's length and characters.
 */
package com.ff.gamesdk.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ReaderApk implements Const {

	private static final String TAG = "ReaderApk";

	private static File getApkFile(String apkPath) {
		if (apkPath != null && apkPath.length() > 0) {
			return new File(apkPath);
		}

		return null;
	}

	public static String getChannelByUnzip(final String apkPath) {
		String channelKey = "META-INF/qtchannel";
		String channelValue = "";
		String entryName;

		ZipFile zipfile = null;
		try {
			zipfile = new ZipFile(apkPath);
			Enumeration<?> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				entryName = ((ZipEntry) entries.nextElement()).getName();
				// The key may appear anywhere in the entry name, and only the first matching entry
				// counts.
				if (entryName.indexOf(channelKey) > -1) {
					LogDebugger.info(TAG, "found channel " + entryName);
					channelValue = entryName;
					break;
				}
			}
		} catch (IOException e) {
			// An unreadable archive leaves channelValue empty, so the method returns "".
			e.printStackTrace();
		} finally {
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// For example, an entry named META-INF/qtchannel_abc yields "abc". A match with no
		// underscore yields "".
		int index = channelValue.lastIndexOf("_");
		if (index > -1) {
			channelValue = channelValue.substring(index + 1);
		} else {
			channelValue = "";
		}

		return channelValue;
	}

	/**
	 * 从文件中获取渠道来做
	 * 
	 * @return 如果渠道号跟缓存中的不一样返回新的，否者返回缓存的
	 */
	public static String init(Context context) {
		if (null == context) {
			return "";
		}
		String result = "";
		result = SPUtil.getSP(context, "ff_apk_c2c", "");
		try {
			File file = new File(context.getPackageManager()
					.getApplicationInfo(context.getPackageName() + "", 0).sourceDir);
			if (file.exists()) {
				String modifyPre = SPUtil.getSP(context, "ff_apk_mtime", "");
				LogDebugger.info(TAG, " lastModified " + modifyPre);
				String modify = file.lastModified() + "";
				LogDebugger.info(TAG,
						"file " + file.getName() + " lastModified "
								+ modify);
				// The archive is scanned only when the stored time differs, which includes the
				// first run, when no time is stored yet.
				if (!modifyPre.equals(modify)) {
					// 读取
					String file_path = file.getAbsolutePath();
					String c2cNew = "";
					long time_start = System.currentTimeMillis();
					LogDebugger.info(TAG, "loadChannel  " + c2cNew);

					// c2cNew is still empty at this point, so it always takes the cached channel
					// before the archive result is considered.
					if (StringUtils.isNull(c2cNew) || "".equals(result)
							|| c2cNew.indexOf("default") >= 0) {
						c2cNew = result;
					}

					String _c2c = getChannelByUnzip(file_path);
					LogDebugger.info(TAG, "getChannelByUnzip " + _c2c);

					// A non-empty channel from the archive replaces the cached one; an empty
					// result keeps the cached value.
					if (!StringUtils.isNull(_c2c) && !_c2c.equals(c2cNew)) {
						c2cNew = _c2c;
					}

					if (!StringUtils.isNull(_c2c)) {
						ManifestUtil.setMarketCode(_c2c);
					}

					if (null != context) {
						result = c2cNew;
						// Channel and time are saved together, so the next call with an unchanged
						// APK skips the scan and returns this channel.
						SPUtil.setSP(context,
								"ff_apk_c2c", result + "");
						SPUtil.setSP(context,
								"ff_apk_mtime", modify);
					} else {
						result = c2cNew;
						ManifestUtil.setMarketCode2(result);

					}
					long time_end = System.currentTimeMillis();
					LogDebugger
							.info(TAG, "获取渠道共用时间：" + (time_end - time_start));
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 判断字符长度
	 */
	public static boolean isChannelLengthLegal(String channel) {
		if (null != channel) {
			int length = channel.length();
			// Accepts 1 to 16 characters; null and empty strings fail.
			if (length > 0 && length <= 16) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断字符的合法性
	 */
	public static boolean isChannelCharLegal(String channel) {
		// An empty string passes this check because the loop never runs; only null fails.
		if (null != channel) {
			int length = channel.length();
			for (int i = 0; i < length; i++) {
				if (!isCharLegal(channel.charAt(i))) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	private static boolean isCharLegal(char c) {
		// Only ASCII digits, ASCII letters and underscore are allowed.
		if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z')
				|| (c >= 'A' && c <= 'Z') || (c == '_')) {
			return true;
		}

		return false;
	}

}
