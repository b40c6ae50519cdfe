// Stands in for the speech SDK's SpeechUtility: there is no speech service to sign in to, so
// createUtility only hands back the one utility object.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) utility = new SpeechUtility();
        return utility;
    }
}
