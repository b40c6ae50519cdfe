/*
 * Three payment notifications: start takes an Activity and one string; failure and success each
 * take a Context plus three strings.
 */
package com.ff.gamesdk.callback;

import android.app.Activity;
import android.content.Context;

public interface FFPayCallback {

    void onPayFailed(Context paramContext, String paramString1, String paramString2, String paramString3);

    void onPayStart(Activity paramActivity, String paramString);

    void onPaySuccess(Context paramContext, String paramString1, String paramString2, String paramString3);

}
