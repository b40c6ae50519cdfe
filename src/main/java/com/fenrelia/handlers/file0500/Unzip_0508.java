/*
 * Extracts a zip archive into a directory asynchronously: tick returns success() at once, and the
 * listener later sends success() or error() through callback.
 */
package com.fenrelia.handlers.file0500;

import com.fenrelia.KYPlatform;
import com.fenrelia.bean.ResponseModel;
import com.fenrelia.bean.file.UnZipModel;
import com.fenrelia.handlers.H0000;
import com.fenrelia.thds.StreamUtil;

import org.json.JSONObject;

public class Unzip_0508 extends H0000 {

    @Override
    protected String tick(String value) {
        JSONObject data = str2Json(value);
        // Neither field is checked for emptiness, so blank values go straight to unZip.
        String zipfile = getJValue(data, "zip", "");
        String dir = getJValue(data, "path", "");

        KYPlatform.stream().unZip(zipfile, dir, new StreamUtil.OnUnZipListener() {
            @Override
            public void onUnZipResult(final ResponseModel<UnZipModel> value) {
                if(value.isSucceed()) {
                    callback(success());
                } else {
                    // On failure the listener's message is printed before error() is sent.
                    print(value.getMsg());
                    callback(error());
                }
            }
        });
        return success();
    }
}
