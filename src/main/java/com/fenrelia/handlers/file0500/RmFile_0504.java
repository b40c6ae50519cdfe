/*
 * Deletes a file and returns the boolean result as the string "true" or "false".
 */
package com.fenrelia.handlers.file0500;

import com.fenrelia.KYPlatform;
import com.fenrelia.handlers.H0000;

public class RmFile_0504 extends H0000 {

    @Override
    protected String tick(String filepath) {
        // Null input becomes an empty path instead of being passed on.
        if (!notNullOrEmpty(filepath))
            filepath = "";
        return String.valueOf(KYPlatform.stream().delete(filepath));
    }
}
