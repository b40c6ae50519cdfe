/*
 * Gathers device and session facts for the SDK. getIMSI sorts the SIM subscriber id into one of
 * four carrier constants, and getPhoneAndroidSDK reads the platform API level. getPhoneInfo builds
 * a JSON snapshot from build model and release, screen size, device id, app id, channel, area,
 * stored game user id, token and SDK id, all read from SDK-wide static state and preferences.
 * getPhoneInfo swallows any failure, so it still returns whatever fields were added before the
 * failure.
 */
package com.ff.gamesdk.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.ff.gamesdk.FFSDK;
import com.ff.gamesdk.SDKConfig;
import com.ff.gamesdk.config.Config;

import org.json.JSONObject;

/**
 * 手机方面的帮助类
 */
public class PhoneUtils {

	public static final String IMSI_UNKNOWN = "IMSI_UNKNOWN";
	public static final String IMSI_MOBILE = "IMSI_MOBILE";
	public static final String IMSI_UNICOM = "IMSI_UNICOM";
	public static final String IMSI_TELECOM = "IMSI_TELECOM";

	/**
	 * 根据IMSI判断运营商，无法判断时返回IMSI_UNKNOWN
	 */
	public static String getIMSI(Context context) {

		if (null != context) {
			try {
				// getSubscriberId can return null when no id is available, and a missing
				// permission throws. Both end in the catch, so the method falls through to
				// IMSI_UNKNOWN, as it does for ids with any other prefix.
				String imsi = ((TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE))
						.getSubscriberId();

				if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
					return IMSI_MOBILE;

				} else if (imsi.startsWith("46001")) {
					return IMSI_UNICOM;

				} else if (imsi.startsWith("46003")) {
					return IMSI_TELECOM;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return IMSI_UNKNOWN;
	}

	/**
	 * 获取当前手机SDK版本号
	 * 
	 * @return 手机SDK版本号
	 */
	public static int getPhoneAndroidSDK() {
		int version = 0;
		try {
			// Build.VERSION.SDK holds the API level as a string; if it does not parse, 0 is
			// returned.
			version = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 获取当前手机信息
	 * 
	 * @return 手机信息的JSON字符串
	 */
	public static String getPhoneInfo(Context context) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("PhoneModel", getPhoneModel());
			obj.put("PhoneVersion", getPhoneVersion());
			obj.put("PhoneScreen", FFSDK.screenW + "*" + FFSDK.screenH);
			obj.put("PhoneDeviceId", "" + Config.DEVICE_ID);
			obj.put("GameId", "" + Config.getAPPID());
			obj.put("ChannelId", "" + ManifestUtil.getMarketCode());
			obj.put("Area", "" + FFSDK.ff_getGameArea());
			// Read from the default preferences file through SPUtil; an absent value becomes an
			// empty string.
			obj.put("ugid",
					""
							+ SPUtil.getSP(context, "KEY_USER_USER_GAME_ID",
									""));
			// A null token is sent as an empty string instead of the text "null".
			obj.put("token", "" + (Config.TOKEN != null ? Config.TOKEN : ""));
			obj.put("sdkId", "" + SDKConfig.SDK_ID);
			obj.put("sdkVer", "2.2.0");
		} catch (Exception e) {
		}
		return obj.toString();
	}

	/**
	 * 获取当前手机型号
	 * 
	 * @return 手机型号
	 */
	public static String getPhoneModel() {
		return android.os.Build.MODEL;
	}

	/**
	 * 获取当前手机版本
	 * 
	 * @return 手机版本号
	 */
	public static String getPhoneVersion() {
		return android.os.Build.VERSION.RELEASE;
	}
}
