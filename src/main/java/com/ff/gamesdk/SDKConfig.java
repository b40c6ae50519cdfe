/*
 * Holds fixed SDK constants and lazily loads the SDK id from the first line of the raw resource
 * named by SDK_FILE. The id is cached in the static SDK_ID, so later init calls return it without
 * reading the resource again.
 */
package com.ff.gamesdk;

import android.app.Activity;
import android.content.Context;

import com.ff.gamesdk.config.Config;
import com.ff.gamesdk.util.StringUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class SDKConfig {
	public final static String SDK_VERSION = "2.2.0";
	public final static String SDK_FILE = "sdkid";
	public final static String FAFA_DOMAIN = "api.vendor.example";
	public static final String SDK_PAY_MANAGE_URL = Config.WEB_DOMAIN + "/web/manage";


	/**
	 * Starts empty so the first init call reads the resource; once it holds a non-empty value,
	 * init returns it unchanged.
	 */
	public static String SDK_ID = "";

	public static String init(Context context) {
		if (StringUtils.isNull(SDK_ID)) {
			BufferedReader bufReader = null;
			try {
				// getIdentifier returns 0 when no raw resource with this name exists;
				// openRawResource then throws, the catch only logs, and SDK_ID keeps its previous
				// value.
				int iFileId = context.getResources().getIdentifier(SDKConfig.SDK_FILE, "raw", context.getPackageName());
				InputStreamReader inputReader = new InputStreamReader(context.getResources().openRawResource(iFileId));
				bufReader = new BufferedReader(inputReader);
				// Only the first line is kept; readLine returns null for an empty resource, so
				// init then returns null.
				SDK_ID = bufReader.readLine();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (bufReader != null) {
					try {
						bufReader.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return SDK_ID;
	}

	/**
	 * 是否海外版
	 * 返回
	 * @param value false（只有国内版）
	 */
	public static boolean isForeign(Activity act) {
		return false;
	}
}
