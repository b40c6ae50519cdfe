/*
 * Removes the key from platform storage and echoes the key back as the result.
 */
package com.fenrelia.handlers.custom200;

import com.fenrelia.KYPlatform;
import com.fenrelia.handlers.H0000;

public class RemoveKey_0204 extends H0000 {

    @Override
    protected String tick(String key) {
        KYPlatform.storage().removeKey(key);
        return key;
    }
}
