/*
 * Copies a resource tree to a target path, taking it from the file system when the source exists
 * there and from the app's assets otherwise.
 */
package com.fenrelia.handlers.file0500;

import com.fenrelia.KYPlatform;
import com.fenrelia.handlers.H0000;

import org.json.JSONObject;

public class CopyAssetsToSD_0509 extends H0000 {

    @Override
    protected String tick(String value) {
        // Empty input fails before parsing. When remotepath is absent, ky_res is passed as the
        // fallback.
        if (!notNullOrEmpty(value))
            return error();

        JSONObject data = str2Json(value);
        String remotePath = getJValue(data, "remotepath", "ky_res");
        String targetPath = getJValue(data, "targetpath", "");

        if (KYPlatform.stream().exists(remotePath)) {
            KYPlatform.stream().copyFiles(remotePath, targetPath);
        } else if (KYPlatform.stream().existsInAssets(remotePath)) {
            KYPlatform.stream().copyAssets(remotePath, targetPath);
        } else {
            return error();
        }
        return success();
    }
}
