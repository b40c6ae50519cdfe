/*
 * Parses the input as JSON, writes its value under its key in platform storage, and returns the
 * key.
 */
package com.fenrelia.handlers.custom200;

import com.fenrelia.KYPlatform;
import com.fenrelia.handlers.H0000;

import org.json.JSONObject;

public class SetKeyValue_0202 extends H0000 {

    @Override
    protected String tick(String value) {
        JSONObject data = str2Json(value);
        String key = getJValue(data, "key", "fenrelia");
        // The whole raw input is passed as the fallback for the value.
        String mvalue = getJValue(data, "value", value);
        KYPlatform.storage().write(key, mvalue);
        return key;
    }
}
