/*
 * Whole-file text helpers. writerFile replaces a file's content with UTF-8 text and creates any
 * missing parent directories; readFile returns a file's content decoded as UTF-8. Both swallow
 * errors.
 */
package com.ff.gamesdk.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 文件读写工具类
 */
public class FileUtil {

    /**
     * 写文件（覆盖，自动建目录，出错忽略）
     * @param value 路径, 内容
     */
    public static void writerFile(String path, String text) {
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                // mkdirs creates every missing level; for example, writing a/b/c.txt when a does
                // not exist creates both a and a/b.
                parent.mkdirs();
            }
            FileOutputStream out = new FileOutputStream(file, false);
            // A null text is written as the four characters "null".
            out.write(("" + text).getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读文件
     * @param value 路径
     * 返回
     * @param value 内容，文件不存在或出错时为 ""
     */
    public static String readFile(String path) {
        try {
            FileInputStream in = new FileInputStream(path);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            // Reads in 1024-byte chunks until read returns -1 at the end of the file.
            while ((len = in.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            in.close();
            return new String(bos.toByteArray(), "UTF-8");
        } catch (Exception e) {
            // A missing file also lands here, so callers cannot tell it apart from an unreadable
            // or empty one.
            return "";
        }
    }
}
