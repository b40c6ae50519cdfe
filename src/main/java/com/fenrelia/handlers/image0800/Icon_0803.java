/*
 * Starts a flow in which a picture is taken or picked and then cropped, and reports the cropped
 * file. tick parses shape, source type, target path, crop size "W*H", file size and rotate flag,
 * keeps the shape in mShape, and configures the shared ImageUtil instance. It then opens the
 * camera or gallery through ObtainPictureUtils. Because the constructor registers this handler as
 * a listener, onCallback receives the picker result, schedules startUCrop through KYPlatform's
 * runOnThread, and reports success when FENRELIA_REQUEST_CODE returns OK.
 */
package com.fenrelia.handlers.image0800;

import android.app.Activity;
import android.net.Uri;

import com.fenrelia.KYPlatform;
import com.fenrelia.crop.ImageUtil;
import com.fenrelia.handlers.H0000;
import com.fenrelia.thds.ObtainPictureUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Icon_0803 extends H0000 implements ObtainPictureUtils.OnObtainPictureListener {

    /**
     * Set by the most recent tick (default "circular") and read only when the delayed crop
     * actually runs.
     */
    private String mShape;

    public Icon_0803() {
        // Registration makes onCallback receive results from the shared ObtainPictureUtils, and
        // onCallback filters them by request code.
        KYPlatform.obtainPictureUtils().addListener(this);
    }

    @Override
    protected String tick(String params) {
        JSONObject json = str2Json(params);
        mShape = getJValue(json, "shape", "circular");
        String action = getJValue(json, "type", "camera");
        String path = getJValue(json, "path", "");
        String cropSize = getJValue(json, "size", "400*400");
        String size = getJValue(json, "fileSize", "100");
        String isRotate = getJValue(json, "isRotate","1");
        // An empty path reports -1 and returns error() before any parsing or launching.
        if("".equals(path)){
            callback(buildCallback(-1, "传入的地址为空", path));
            return error();
        }
        // Takes the text after the last '.', so "/a/b.jpg" gives "jpg". A path with no dot makes
        // lastIndexOf return -1, and the whole path is used.
        String format = path.substring(path.lastIndexOf(".") + 1);
        // "300*200" gives 300 by 200. Fewer than two parts or a non-integer part falls back to 400
        // by 400, and any parts after the second are ignored.
        String[] parts = cropSize.split("\\*");
        int[] sizes = new int[2];
        try {
            if (parts.length < 2)
                throw new NumberFormatException("");
            sizes[0] = Integer.valueOf(parts[0]);
            sizes[1] = Integer.valueOf(parts[1]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            sizes[0] = sizes[1] = 400;
        }
        Integer fileSize;
        try {
            fileSize = Integer.valueOf(size);
        } catch (NumberFormatException e) {
            // A non-numeric fileSize falls back to 50, not to the "100" used when the key is
            // absent.
            fileSize = 50;
        }
        try {
            // ImageUtil is configured before the picker opens, so these settings are already on
            // the instance when onCallback later calls startUCrop.
            ImageUtil.getInstance().init(getActivity(), sizes, path, format, fileSize, isRotate);
            if ("camera".equalsIgnoreCase(action))
                KYPlatform.obtainPictureUtils().openCameraAndCrop(path);
            else if ("photo".equalsIgnoreCase(action))
                KYPlatform.obtainPictureUtils().openPhotoAndCrop(path);
            else
                throw new Exception("type error.");
        } catch (Exception e) {
            // An unknown type, or an exception from init or from opening the picker, reports -2.
            // tick still returns success().
            callback(buildCallback(-2, e.getLocalizedMessage(), path));
        }
        return success();
    }

    @Override
    public void onCallback(int result, int code, final Uri uri, String path, String msg) {
        if (result == Activity.RESULT_OK) {
            // OK under FENRELIA_REQUEST_CODE means the crop step has finished, and the path given
            // is reported as the file.
            if (ObtainPictureUtils.FENRELIA_REQUEST_CODE == code) {
                callback(buildCallback(1, "success", path));
            } else {
                final String type;
                // Maps the picker code to the type passed to startUCrop. Codes that belong to
                // other flows are ignored.
                if (code == ObtainPictureUtils.TAKE_PHOTO_AND_CROP)
                    type = "camera";
                else if (code == ObtainPictureUtils.CHOOSE_PHOTO_AND_CROP)
                    type = "photo";
                else
                    return;
                print("onCallback: startCropImage");
                // start cropping after a short delay
                KYPlatform.getInstance().runOnThread(new Runnable() {
                    @Override
                    public void run() {
                        // mShape is read as a field when the runnable runs, not when it is
                        // scheduled, so a later tick changes the shape used.
                        ImageUtil.getInstance().startUCrop(getActivity(), uri, type, mShape);
                    }
                }, 300);

            }
        } else if (code == ObtainPictureUtils.TAKE_PHOTO_AND_CROP || code == ObtainPictureUtils.CHOOSE_PHOTO_AND_CROP
                || code == ObtainPictureUtils.FENRELIA_REQUEST_CODE) {
            // A non -1 result of this handler's own codes is reported as failure -3.
            callback(buildCallback(-3, msg, path));
        }
    }

    /**
     * Unlike the grid crop handlers, "filePaths" here is the plain path string.
     */
    private JSONObject buildCallback(int result, String msg, String filePaths) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", result);
            jsonObject.put("filePaths", filePaths);
            jsonObject.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
