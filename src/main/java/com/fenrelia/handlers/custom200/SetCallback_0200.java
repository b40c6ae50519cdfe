/*
 * Hands the callback string to the SDK and returns its reply, or an empty string when there is no
 * SDK.
 */
package com.fenrelia.handlers.custom200;

import com.fenrelia.handlers.H0000;

public class SetCallback_0200 extends H0000 {

    @Override
    protected String tick(String callback) {
        if (null != sdk())
            return sdk().SetCallback(callback);
        return "";
    }
}
