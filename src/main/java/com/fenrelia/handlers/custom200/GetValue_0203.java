/*
 * Returns the stored value for the given key, read directly from platform storage.
 */
package com.fenrelia.handlers.custom200;

import com.fenrelia.KYPlatform;
import com.fenrelia.handlers.H0000;

public class GetValue_0203 extends H0000 {

    @Override
    protected String tick(String key) {
        return KYPlatform.storage().read(key);
    }
}
