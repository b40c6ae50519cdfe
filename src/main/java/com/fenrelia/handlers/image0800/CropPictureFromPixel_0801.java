/*
 * Cuts one image into rectangles given in pixels and reports the saved pieces. tick reads "path"
 * and a "pixels" array of objects with left, top, width and height, and turns each object into a
 * Rectangle. It then decodes the image file, passes the bitmap and rectangles to CropUtils.split,
 * and saves the pieces with CropUtils.save using the source path. The outcome is sent through
 * callback as a JSON object from buildCallback, all on the calling thread.
 */
package com.fenrelia.handlers.image0800;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenrelia.crop.model.ImagePiece;
import com.fenrelia.crop.model.Rectangle;
import com.fenrelia.crop.utils.CropUtils;
import com.fenrelia.handlers.H0000;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CropPictureFromPixel_0801 extends H0000 {

    @Override
    protected String tick(String params) {
        JSONObject json = str2Json(params);
        String path = getJValue(json, "path", "");
        JSONArray pixels = getJArray(json, "pixels", new JSONArray());
        // A missing or empty pixels array reports result -1 with the source path and returns
        // error() without reading the file.
        if (pixels.length() == 0) {
            callback(buildCallback(-1, "没有切割", path));
            return error();
        }
        try {
            ArrayList<Rectangle> bounds = new ArrayList<>();
            // getInt throws if a key is missing or not numeric, so one bad entry fails the whole
            // request with result 0 in the catch below.
            for (int i = 0; i < pixels.length(); i++) {
                JSONObject pixel = pixels.getJSONObject(i);
                int left = pixel.getInt("left");
                int top = pixel.getInt("top");
                int width = pixel.getInt("width");
                int height = pixel.getInt("height");
                bounds.add(Rectangle.buildRectangle(left, top, width, height));
            }
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            ArrayList<ImagePiece> list = CropUtils.split(bitmap, bounds);
            String[] files = CropUtils.save(path, list);
            callback(buildCallback(1, "success", files));
            bitmap.recycle();
        }catch (Exception e) {
            e.printStackTrace();
            // Any failure while decoding, splitting or saving reports result 0 with the exception
            // message, and tick still returns success().
            callback(buildCallback(0, e.getLocalizedMessage(), path));
        }
        return success();
    }

    /**
     * "filePaths" holds a JSON array serialized to text: files {"a.png","b.png"} gives
     * ["a.png","b.png"] as a string, and on failure the array holds only the source path.
     */
    private JSONObject buildCallback(int result, String msg, String... files) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result",result);
            jsonObject.put("filePaths", new JSONArray(files).toString());
            jsonObject.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
