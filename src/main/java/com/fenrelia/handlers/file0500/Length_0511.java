/*
 * Returns the file's length as a decimal string built by string concatenation.
 */
package com.fenrelia.handlers.file0500;

import com.fenrelia.KYPlatform;
import com.fenrelia.handlers.H0000;

public class Length_0511  extends H0000 {

    @Override
    protected String tick(String filepath) {
        return ""+KYPlatform.stream().fileLength(filepath);
    }
}
