package com.fenrelia.thds;

import android.app.Activity;
import android.content.Context;

import com.fenrelia.KYPlatform;

/**
 * Base of the helpers and handlers: the game activity is looked up at call time, since helpers
 * are made before KYPlatform is initialised.
 */
public class BaseUtils {

    protected Context getContext() {
        return KYPlatform.getInstance().getActivity();
    }

    protected Activity getActivity() {
        return KYPlatform.getInstance().getActivity();
    }

    protected KYPlatform fenrelia() {
        return KYPlatform.getInstance();
    }

    protected void print(String str) {
        KYPlatform.print(str);
    }
}
