/*
 * Turns a picked image URI into a file path. File URIs give their path directly, media-document
 * URIs are resolved by ID against external images, and other content URIs are queried for their
 * DATA column. Any other scheme, a null cursor or a query with no row gives null.
 */
package com.fenrelia.crop.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 相册选图的文件工具
 */
public class FileUtils {

    /**
     * 取选中图片的文件路径
     * @param uri file://、content://media 或 媒体文档(image:ID)
     * 返回
     * @param value 文件路径,不知道时为null
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // A document ID such as "image:42" splits to its last part, "42", which becomes the
            // _ID argument; an ID with no colon is used whole.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            return query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media._ID + "=?", new String[]{split[split.length - 1]});
        }
        return query(context, uri, null, null);
    }

    private static String query(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first row is read; getColumnIndexOrThrow throws if the provider has no
                // DATA column, and the finally block still closes the cursor.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
            return null;
        } finally {
            if (cursor != null) cursor.close();
        }
    }
}
