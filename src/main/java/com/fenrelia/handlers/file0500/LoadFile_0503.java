/*
 * Returns a file's text content. A null or empty path returns an empty string without touching
 * storage.
 */
package com.fenrelia.handlers.file0500;

import com.fenrelia.KYPlatform;
import com.fenrelia.handlers.H0000;

public class LoadFile_0503 extends H0000 {

    @Override
    protected String tick(String filepath) {
        if (!notNullOrEmpty(filepath))
            return "";

        return KYPlatform.stream().loadFileContent(filepath);
    }
}
