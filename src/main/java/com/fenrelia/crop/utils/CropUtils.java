/*
 * Cuts a bitmap into pieces by a list of rectangles, then writes each piece as a file beside a
 * source path. split tags each piece with its rectangle's position, and save turns that tag into
 * the file name suffix.
 */
package com.fenrelia.crop.utils;

import android.graphics.Bitmap;

import com.fenrelia.crop.model.ImagePiece;
import com.fenrelia.crop.model.Rectangle;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 图片切割
 */
public class CropUtils {

    /**
     * 按区域顺序切割图片
     * @param src 原图(为null时抛异常)
     * 返回
     * @param value 切出的图片,index为区域的序号
     */
    public static ArrayList<ImagePiece> split(Bitmap src, ArrayList<Rectangle> bounds) {
        ArrayList<ImagePiece> pieces = new ArrayList<>();
        for (int i = 0; i < bounds.size(); i++) {
            Rectangle r = bounds.get(i);
            ImagePiece piece = new ImagePiece();
            piece.index = i;
            // createBitmap throws IllegalArgumentException when a rectangle reaches past the
            // source edges; an empty rectangle list returns an empty result.
            piece.bitmap = Bitmap.createBitmap(src, r.left, r.top, r.width, r.height);
            pieces.add(piece);
        }
        return pieces;
    }

    /**
     * 保存切出的图片到原图旁边,命名为 原名_序号.后缀
     * @param srcPath 原图路径,后缀决定格式(jpg/png/webp,其它为jpg)
     * 返回
     * @param value 保存的路径,顺序同pieces
     */
    public static String[] save(String srcPath, ArrayList<ImagePiece> pieces) throws IOException {
        int dot = srcPath.lastIndexOf('.');
        // A dot before the last slash belongs to a directory name, so "/a.b/photo" has no
        // extension and its first piece saves as "/a.b/photo_0.jpg"; "/sd/pic.PNG" keeps "PNG" and
        // picks PNG format.
        if (dot < srcPath.lastIndexOf('/')) dot = -1;
        String name = dot < 0 ? srcPath : srcPath.substring(0, dot);
        String ext = dot < 0 ? "jpg" : srcPath.substring(dot + 1);
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        if ("png".equalsIgnoreCase(ext)) {
            format = Bitmap.CompressFormat.PNG;
        } else if ("webp".equalsIgnoreCase(ext)) {
            format = Bitmap.CompressFormat.WEBP;
        }
        String[] paths = new String[pieces.size()];
        for (int i = 0; i < pieces.size(); i++) {
            ImagePiece piece = pieces.get(i);
            // The name uses piece.index rather than i, so two pieces with the same index write the
            // same file; an existing file is overwritten, and files written before an IOException
            // stay on disk.
            paths[i] = name + "_" + piece.index + "." + ext;
            FileOutputStream out = new FileOutputStream(paths[i]);
            try {
                piece.bitmap.compress(format, 100, out);
            } finally {
                out.close();
            }
        }
        return paths;
    }
}
