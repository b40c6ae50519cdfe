package com.fenrelia.handlers.file0500;

import com.fenrelia.KYPlatform;
import com.fenrelia.handlers.H0000;

/**
 * Returns the app's writable directory path. The incoming argument is not used.
 */
public class WritablePath_0510 extends H0000 {

    @Override
    protected String tick(String filepath) {
        return KYPlatform.stream().getAppWritablePath() ;
    }
}
