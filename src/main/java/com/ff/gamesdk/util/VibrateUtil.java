/*
 * Vibrates the device only while a user setting allows it. The setting is kept in the default
 * SharedPreferences under "isNeedVibrate", defaulting to true, and mirrored in a static field.
 */
package com.ff.gamesdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.preference.PreferenceManager;

public class VibrateUtil {

	public static boolean isNeedVibrate = true;
	
	/**手机振动
	 * @param context
	 * @param milliseconds
	 */
	public static void Vibrate(Context context, long milliseconds) { 
		if (getIsNeedVibrate(context)) {
			Vibrator vibrator = (Vibrator) context
					.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(milliseconds);	
		}
	}

	/**手机振动
	 * @param context
	 * @param pattern  雷同于节拍
	 * @param isRepeat 是否反复（true：反复，false：不反复）
	 */
	public static void Vibrate(Context context, long[] pattern, boolean isRepeat) {
		if (getIsNeedVibrate(context)) {
			Vibrator vibrator = (Vibrator) context
					.getSystemService(Context.VIBRATOR_SERVICE);
			// A repeat index of 1 loops from pattern[1] onward; -1 plays the pattern once. For
			// example, {0, 100, 200} repeats the 100/200 pair.
			vibrator.vibrate(pattern, isRepeat ? 1 : -1);
		}
		
	}
	
	public static boolean getIsNeedVibrate(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Each check overwrites the static field with the stored value.
		isNeedVibrate = preferences.getBoolean("isNeedVibrate", true);
		return isNeedVibrate;
	}
	
	public static void setIsNeedVibrate(Context context, boolean _isNeedVibrate) {
		isNeedVibrate = _isNeedVibrate;

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("isNeedVibrate", isNeedVibrate);
        // commit() writes synchronously before returning.
        editor.commit();
	}
}
