/*
 * Deletes a directory together with the files inside it and reports the boolean result through
 * checkResult.
 */
package com.fenrelia.handlers.file0500;

import com.fenrelia.KYPlatform;
import com.fenrelia.handlers.H0000;

public class Rmdir_0501 extends H0000 {

    @Override
    protected String tick(String path) {
        return checkResult(KYPlatform.stream().deleteDirWithFile(path));
    }
}
