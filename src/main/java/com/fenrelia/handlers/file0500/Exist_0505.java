/*
 * Reports whether a path exists on the file system or among the app's assets, through checkResult.
 * Empty input returns error().
 */
package com.fenrelia.handlers.file0500;

import com.fenrelia.KYPlatform;
import com.fenrelia.handlers.H0000;

public class Exist_0505 extends H0000 {

    @Override
    protected String tick(String filepath) {
        if (!notNullOrEmpty(filepath))
            return error();
        return checkResult(KYPlatform.stream().exists(filepath) || KYPlatform.stream().existsInAssets(filepath));
    }
}
