/*
 * Creates a file at the JSON path with the given content and maps the boolean result through
 * checkResult.
 */
package com.fenrelia.handlers.file0500;

import com.fenrelia.KYPlatform;
import com.fenrelia.handlers.H0000;

import org.json.JSONObject;

public class CreateFile_0502 extends H0000 {

    @Override
    protected String tick(String value) {
        JSONObject data = str2Json(value);
        String filepath = getJValue(data, "path", "");
        String content = getJValue(data, "content", "");
        // An empty or missing path returns error() before the file system is touched.
        if (!notNullOrEmpty(filepath))
            return error();
        return checkResult(KYPlatform.stream().createFile(filepath, content));
    }
}
