/*
 * Cuts an image into a grid whose column and row edges are given as fractions of its width and
 * height. tick reads "scaleX" and "scaleY", makes each list end at 1.0, and submits the rest to
 * KYPlatform's runOnThread before returning at once. The runnable decodes the image, builds one
 * Rectangle per grid cell, splits and saves through CropUtils, and reports the file list or the
 * error through callback from that thread. The fraction lists are final locals captured by the
 * runnable, and nothing changes them after submission.
 */
package com.fenrelia.handlers.image0800;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenrelia.KYPlatform;
import com.fenrelia.crop.model.ImagePiece;
import com.fenrelia.crop.model.Rectangle;
import com.fenrelia.crop.utils.CropUtils;
import com.fenrelia.handlers.H0000;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CropPictureFromScale_0802 extends H0000 {


    /**
     * Reads each element as a double in order. A non-numeric element raises a JSONException that
     * ends the loop, so only the values before it are returned: [0.5, "x", 0.8] yields [0.5].
     */
    public ArrayList<Double> parseJSONArray(JSONArray array) {
        ArrayList<Double> doubleArray = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++)
                doubleArray.add(array.getDouble(i));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return doubleArray;
    }

    @Override
    protected String tick(String params) {
        JSONObject json = str2Json(params);
        final String path = getJValue(json, "path", "");
        JSONArray scaleXArray = getJArray(json, "scaleX", new JSONArray());
        JSONArray scaleYArray = getJArray(json, "scaleY", new JSONArray());
        // The request is rejected with result 0 only when both arrays are empty. If one side is
        // empty, that axis becomes a single full strip.
        if (scaleXArray.length() == 0 && scaleYArray.length() == 0) {
            callback(buildCallback(0, "没有切割", path));
            return error();
        }

        final ArrayList<Double> scaleX = parseJSONArray(scaleXArray);
        final ArrayList<Double> scaleY = parseJSONArray(scaleYArray);
        // Appends 1.0 unless the list already ends at 1, so the last column or row closes at the
        // image edge. For example, [0.5] becomes [0.5, 1.0], which gives two columns, and an empty
        // list becomes [1.0], which gives one.
        if (scaleX.size() == 0 || scaleX.get(scaleX.size() - 1) != 1)
            scaleX.add(1d);
        if (scaleY.size() == 0 || scaleY.get(scaleY.size() - 1) != 1)
            scaleY.add(1d);

        KYPlatform.getInstance().runOnThread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap;
                try {
                    bitmap = BitmapFactory.decodeFile(path);

                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    ArrayList<Rectangle> bounds = new ArrayList<>();
                    print("width:" + width + "\t height:" + height);
                    // Cells are built row by row and left to right within a row, so pieces come
                    // out in that order. Each cell runs from the previous fraction, or 0 for the
                    // first, to the current one. With width 1000 and scaleX [0.3, 1.0], the
                    // columns span 0–300 and 300–1000.
                    for (int yi = 0; yi < scaleY.size(); yi++)
                        for (int xi = 0; xi < scaleX.size(); xi++) {
                            double left, top;
                            if (xi == 0)
                                left = 0;
                            else
                                left = scaleX.get(xi - 1);
                            if (yi == 0)
                                top = 0;
                            else
                                top = scaleY.get(yi - 1);
                            left = width * left;
                            top = height * top;
                            double right = width * scaleX.get(xi);
                            double bottom = height * scaleY.get(yi);
                            // The Rectangle takes the cell width and height as the differences of
                            // the scaled edges: right 1000 minus left 300 gives width 700.
                            bounds.add(Rectangle.buildRectangle(left, top, right-  left, bottom - top));
                            // The values printed as endX and endY are the cell width and height,
                            // matching the rectangle above.
                            print(String.format("startX = %s , startY = %s ,endX = %s ,endY = %s", left, top, right - left, bottom - top));

                        }
                    ArrayList<ImagePiece> list = CropUtils.split(bitmap, bounds);
                    String[] files = CropUtils.save(path, list);
                    callback(buildCallback(1, "success", files));
                    bitmap.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Errors such as an unreadable path, where decodeFile returns null and
                    // getWidth then throws, are reported as result 0 with the message and the
                    // source path.
                    callback(buildCallback(0, e.getLocalizedMessage(), path));
                }
            }
        });
        return success();
    }

    /**
     * Same shape as the pixel crop handler: "filePaths" is a JSON array serialized to a string.
     */
    private JSONObject buildCallback(int result, String msg, String... files) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", result);
            jsonObject.put("filePaths", new JSONArray(files).toString());
            jsonObject.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
