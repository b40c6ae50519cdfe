/*
 * Copies, checks, deletes and reads files, both on disk and in the app's bundled assets, and
 * unpacks zip archives. Most read paths look on the filesystem first and fall back to the assets.
 * Every `copy` overload ends in `copy(InputStream, OutputStream)`, which closes both streams.
 * `unZip` checks its arguments and then hands a Runnable to `KYPlatform.runOnThread`; that
 * Runnable reports the outcome through `OnUnZipListener`. Failures are printed and turned into
 * `false`, `""`, a negative length or an error model, rather than thrown.
 */
package com.fenrelia.thds;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.text.TextUtils;

import com.fenrelia.KYPlatform;
import com.fenrelia.bean.ResponseModel;
import com.fenrelia.bean.file.UnZipModel;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class StreamUtil extends BaseUtils {

    /**
     * Joins child names to parent paths in `copyAssets` and `copyFiles`.
     */
    private String separator = File.separator;

    /**----------------------------------------------------------------------------------------
     * 1.复制文件
     * ----------------------------------------------------------------------------------------
     */

    /** 1.1 复制文件 */
    public boolean copy(File inputFile, OutputStream out) {
        // When the input is missing, `out` is not touched and stays open, so the caller still owns
        // it.
        if (!inputFile.exists()) {
            return false ;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(inputFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        // From here `copy(InputStream, OutputStream)` owns both streams and closes them.
        return copy(in, out);
    }

    /** 1.2 复制文件 */
    public boolean copy(File inputFile, File outputFile) {
        if (!inputFile.exists()) {
            return false ;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(inputFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return copy(in, outputFile);
    }

    /** 1.3 复制文件 */
    public boolean copy(InputStream in, File outputFile) {
        // Creates missing parent directories and an empty target file. Each failure branch closes
        // `in`, because the caller has already handed the stream over.
        if (!outputFile.exists()) {
            File parentFile = outputFile.getParentFile();
            if (!parentFile.exists()) {
                if (!parentFile.mkdirs()) {
                    close(in);
                    return false;
                }
            }
            try {
                if (!outputFile.createNewFile()) {
                    close(in);
                    return false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                close(in);
                return false;
            }
        }

        OutputStream out = null;
        try {
            // `FileOutputStream` truncates an existing target, so the old content is replaced, not
            // appended to.
            out = new FileOutputStream(outputFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            close(in);
            return false;
        }
        return copy(in, out);
    }

    /** 1.4 复制文件 */
    public boolean copy(InputStream in, OutputStream out) {
        try {
            // Copies through a 1024-byte buffer until `read` returns 0 or -1. For example, a
            // 2500-byte file can be written in chunks of 1024, 1024 and 452.
            byte[] buf = new byte[1024];
            int len = 0;
            while((len = in.read(buf)) > 0 ) {
                out.write(buf, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on success and on failure, so neither stream can be reused after the call.
            close(in);
            close(out);
        }
    }

    /**----------------------------------------------------------------------------------------
     * 2.资源中文件操作
     * ----------------------------------------------------------------------------------------
     */

    public void copyAssets(String localPath, String targetPath) {
        // If either path is empty, nothing is copied and nothing is reported.
        if ( TextUtils.isEmpty(localPath) == false
                && TextUtils.isEmpty(targetPath) == false ) {
            try {
                //获取assets目录下的所有文件及目录名
                String[] fileNames = getContext().getResources().getAssets().list(localPath);
                // A non-empty listing means a directory. An empty asset directory also lists zero
                // names, so it takes the file branch, and any failure there is caught and printed.
                if (fileNames.length > 0) { // 如果是目录
                    File file = new File(targetPath);
                    if (!file.exists()) {
                        if (!file.mkdirs()) {
                            // If the target directory cannot be created, this subtree is skipped
                            // without any report.
                            return;
                        }
                    }
                    for (String fileName : fileNames) {
                        // Recurses once per child, so nested asset folders are mirrored level by
                        // level.
                        copyAssets(localPath + separator + fileName, targetPath + separator + fileName);
                    }
                } else { // 如果是文件
                    InputStream in = getContext().getAssets().open(localPath);
                    copy(in, new File(targetPath));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Normalizes the path with `toAssetPath` before opening, so a leading or trailing separator is
     * accepted.
     */
    public InputStream getAssetsFileStream(String localPath) throws IOException {
        return getContext().getAssets().open(toAssetPath(localPath));
    }

    /**----------------------------------------------------------------------------------------
     * 3.文件检测处理
     * ----------------------------------------------------------------------------------------
     */

    public void close(Closeable... closeable) {
        // Each non-null stream is closed in turn. A failed close is printed and does not stop the
        // rest, and a null array or null element is skipped.
        if (closeable == null) {
            return;
        }
        for (Closeable closeAble: closeable) {
            if (closeAble == null) {
                continue;
            }
            try {
                closeAble.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean exists(String localPath) {
        return exists(new File(localPath));
    }

    public boolean exists(File file){
        return file.exists();
    }

    /**
     * Splits the normalized path at its last separator into folder and name. For example,
     * "/data/a.zip" becomes "data/a.zip", which gives "data" and "a.zip"; "a.zip" has index -1 and
     * gives "" and "a.zip".
     */
    public boolean existsInAssets(String localPath){
        String str = toAssetPath(localPath);
        int splitIndex = str.lastIndexOf(File.separator);
        return assetExists((str.substring(0, splitIndex <= 0 ? 0 : splitIndex)),
                str.substring(splitIndex > 0 ? splitIndex+1 : 0));
    }

    /**
     * Turns both slash styles into `File.separator` and strips one leading and one trailing
     * separator. For example, "\sub\x.txt/" becomes "sub/x.txt", while "//a" keeps one slash and
     * becomes "/a". A null path gives "".
     */
    public String toAssetPath(String localPath) {
        if (localPath == null) return "";
        String path = localPath.replace("/", File.separator);
        path = path.replace("\\", File.separator);

        if (path.startsWith(File.separator)) {
            path = path.substring(1);
        }
        if (path.endsWith(File.separator)) {
            path = path.substring(0, path.length()-1);
        }
        return path;
    }

    /**
     * A path with listed children counts as a directory. Otherwise opening and closing the asset
     * proves it is a file, and a missing asset throws, which returns false.
     */
    private boolean assetExists(String resPath, String fileName){
        AssetManager am = getContext().getResources().getAssets();
        String path = resPath.isEmpty() ? fileName : resPath + "/" + fileName;
        try {
            if (am.list(path).length > 0) return true;
            am.open(path).close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**----------------------------------------------------------------------------------------
     * 4.文件操作处理
     * ----------------------------------------------------------------------------------------
     */

    public boolean delete(String localPath) {
        if (TextUtils.isEmpty(localPath)) return false;
        return delete(new File(localPath));
    }

    /**
     * Returns false both when the file is absent and when `delete` fails, for example on a
     * non-empty directory.
     */
    public boolean delete(File file) {
        return file.exists() && file.delete();
    }

    public boolean mkdir(String localPath) {
        if (TextUtils.isEmpty(localPath)) return false;
        return mkdir(new File(localPath));
    }

    public boolean mkdir(File parent) {
        // `mkdirs` also returns false when the directory already exists, so false does not always
        // mean failure.
        return parent.mkdirs();
    }

    /** 删除目录包含文件 */
    public boolean deleteDirWithFile(String localPath){
        if (TextUtils.isEmpty(localPath)) return false;
        return deleteDirWithFile(new File(localPath));
    }

    /**
     * A null, missing or non-directory argument counts as nothing to delete and returns true; a
     * plain file is left in place.
     */
    public boolean deleteDirWithFile(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory()){
            return true;
        }
        // Empties the tree depth-first and ignores any single failed delete. The final
        // `dir.delete()` then fails if anything is still inside, and that decides the result.
        for (File file : dir.listFiles()) {
            if (file.isFile()) {
                file.delete();
            }else if (file.isDirectory()) {
                deleteDirWithFile(file);
            }
        }
        return dir.delete();
    }

    /**
     * A single file replaces the target. A directory is merged into the target tree, and files
     * with the same name are overwritten.
     */
    public void copyFiles(String fromFile, String toFile) {
        if (TextUtils.isEmpty(fromFile) || TextUtils.isEmpty(toFile)) {
            print("参数为空: localPath:"+fromFile+" \t targetPath:"+toFile);
            return;
        }

        File localFile = new File(fromFile);
        File targetFile = new File(toFile);
        if (!exists(localFile)) {
            print("目标不存在:"+fromFile);
            return;
        }

        // An existing target file is deleted first. Otherwise its parent chain is created so that
        // the copy can create the file.
        if (localFile.isFile()) {
            if (exists(targetFile)) {
                delete(targetFile);
            } else {
                File parentFile = targetFile.getParentFile();
                if (!exists(parentFile)) {
                    mkdir(parentFile);
                }
            }
            copy(localFile, targetFile);
            return;
        }

        String[] filePath = localFile.list();
        //目标目录
        if (!targetFile.exists()) {
            // `mkdir` creates only one level. Deeper levels are created as the recursion reaches
            // them.
            targetFile.mkdir();
        }
        //拷贝目录中的文件到目标目录
        for (String s : filePath) {
            String fromFileTemp = fromFile + separator + s;
            String toFileTemp = toFile + separator + s;
            File temp = new File(fromFileTemp);
            if (temp.isDirectory()) {   //如果是子目录，递归拷贝
                copyFiles(fromFileTemp, toFileTemp);
            } else if (temp.isFile()) {
                copy(new File(fromFileTemp), new File(toFileTemp));
            }
        }
    }

    /**创建文件并写入内容*/
    public boolean createFile(String localPath, String content) {
        // Missing parent folders are created, and whether that worked is only printed. The content
        // is encoded with the platform default charset, and any existing file is overwritten.
        File file = new File(localPath);
        File parentFile = file.getParentFile();
        if (!exists(parentFile)) {
            print("创建父文件夹:" + parentFile.mkdirs());
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(content.getBytes());
            fos.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(fos);
        }
    }

    /**解压文件*/
    public void unZip(String localPath, String targetPath, OnUnZipListener onUnZipListener) {
        // The listener must not be null. These argument errors, and the not-found error below,
        // reach it on the caller's thread, before any work is handed off.
        if (localPath == null || "".equals(localPath)) {
            onUnZipListener.onUnZipResult(ResponseModel.buildNullObjectError("zipFile"));
            return;
        }

        if (targetPath == null || "".equals(targetPath)) {
            onUnZipListener.onUnZipResult(ResponseModel.buildNullObjectError("targetFolderFile"));
            return;
        }

        // Uses the same filesystem-then-assets order as `unZipFolder`, so the existence check
        // matches the source it later opens.
        if (exists(localPath) || existsInAssets(localPath)) {
            //解压文件
            unZipFolder(localPath, targetPath, onUnZipListener);
        } else {
            onUnZipListener.onUnZipResult(ResponseModel.buildNotFileError(localPath + " \t 不存在文件~"));
            return;
        }
    }

    /**
     * 异步
     * 解压文件
     */
    public void unZipFolder(final String zipFileString,
                            final String outPathString,
                            final OnUnZipListener onUnZipListener) {

        // All reading and writing happens inside this Runnable. The success or error result is
        // delivered from the context in which `runOnThread` executes it.
        Runnable run = new Runnable(){
            @Override
            public void run() {
                ZipInputStream inZip = null;
                FileOutputStream out = null;
                try {
                    print("异步解压开始解压");
                    InputStream input = null;
                    if (exists(zipFileString)) {
                        input = new FileInputStream(zipFileString);
                    } else if (existsInAssets(zipFileString)){
                        input = getAssetsFileStream(zipFileString);
                    } else {
                        onUnZipListener.onUnZipResult(ResponseModel.buildNotFileError(zipFileString + " \t 不存在文件~"));
                        return;
                    }

                    inZip = new ZipInputStream(input);
                    ZipEntry zipEntry = null;
                    String szName = "";
                    // Entries are handled in stream order. A directory entry such as "img/" loses
                    // its trailing separator and becomes "img" before its folder is created.
                    while ((zipEntry = inZip.getNextEntry()) != null) {
                        szName = zipEntry.getName();
                        if (zipEntry.isDirectory()) {
                            // strip the trailing separator of the directory entry
                            szName = szName.substring(0, szName.length() - 1);
                            // Each entry name passes through `entryFile`, which rejects names that
                            // resolve outside the output folder.
                            File folder = entryFile(outPathString, szName);
                            folder.mkdirs();
                        } else {
                            print(outPathString + File.separator + szName);
                            File file = entryFile(outPathString, szName);
                            if (!file.exists()) {
                                print("Create the file:" + outPathString + File.separator + szName);
                                // Parent folders are created here as well, because a file entry
                                // may come before its directory entry, or the archive may have no
                                // directory entry at all.
                                file.getParentFile().mkdirs();
                                file.createNewFile();
                            }
                            // 获取文件的输出流
                            out = new FileOutputStream(file);
                            int len;
                            byte[] buffer = new byte[1024];
                            // 读取（字节）字节到缓冲区
                            while ((len = inZip.read(buffer)) != -1) {
                                // 从缓冲区（0）位置写入（字节）字节
                                out.write(buffer, 0, len);
                                out.flush();
                            }
                            out.close();
                        }
                    }
                    // The success model echoes the source and target paths so the listener can
                    // tell which request finished.
                    UnZipModel unZipModel = new UnZipModel();
                    unZipModel.setLocalPath(zipFileString);
                    unZipModel.setTargetPath(outPathString);

                    ResponseModel<UnZipModel> responseModel = ResponseModel.buildOk(unZipModel);

                    onUnZipListener.onUnZipResult(responseModel);
                } catch (Exception e) {
                    e.printStackTrace();
                    ResponseModel<UnZipModel> errorUnZipModel = ResponseModel.buildUnZipError(e);
                    onUnZipListener.onUnZipResult(errorUnZipModel);
                } finally {
                    close(inZip, out);
                }
            }
        };
        KYPlatform.getInstance().runOnThread(run);
    }

    /**
     * Canonical paths resolve ".." and symbolic links. For example, output "/data/x" with entry
     * "../y" resolves to "/data/y", which is not under "/data/x/", so an IOException is thrown.
     * The trailing separator in `prefix` stops "/data/xy" from matching "/data/x".
     */
    private File entryFile(String outPath, String entryName) throws IOException {
        String basePath = new File(outPath).getCanonicalPath();
        File file = new File(outPath + File.separator + entryName);
        String filePath = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!filePath.equals(basePath) && !filePath.startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the target dir: " + entryName);
        }
        return file;
    }

    /**
     * Joins lines with "\n", so "a\r\nb\n" is read back as "a\nb": line endings are unified and
     * the final newline is dropped. A missing path or a read error gives "", and text is decoded
     * with the default charset.
     */
    public String loadFileContent(String localPath) {
        BufferedReader bufferedReader = null;
        try {
            InputStream fin = null;
            if (exists(localPath)) {
                fin = new FileInputStream(localPath);
            } else if (existsInAssets(localPath)){
                fin = getAssetsFileStream(localPath);
            } else {
                return "";
            }

            InputStreamReader inputStreamReader = new InputStreamReader(fin);

            bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder sb = new StringBuilder();
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append(line);
            }
            return sb.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    // Closing the reader also closes the underlying file or asset stream.
                    bufferedReader.close();
                } catch (IOException e) {
                }
            }
        }
        return "";
    }

    public String getRootPath() {
        return Environment.getDataDirectory().getAbsolutePath();
    }

    public String getAppFileWritablePath() {
        return getContext().getFilesDir().getAbsolutePath();
    }

    public String getAppCacheWritablePath() {
        return getContext().getCacheDir().getAbsolutePath();
    }

    public String getAppWritablePath() {
        return getAppWritablePath("FENRELIA");
    }

    public String getAppWritablePath(String dirName) {
        // The folder is created if it is absent.
        File dir = getContext().getDir(dirName, Context.MODE_PRIVATE);
        return dir.getAbsolutePath();
    }

    /**
     * The size comes from `available()` on a freshly opened stream. The result is -1 when the path
     * exists nowhere and -999 when opening or reading fails.
     */
    public int fileLength(String localPath) {
        InputStream inputStream = null;
        try {
            if (exists(localPath)) {
                inputStream = new FileInputStream(localPath);
            } else if (existsInAssets(localPath)){
                inputStream = getAssetsFileStream(localPath);
            } else {
                return -1;
            }
            return inputStream.available();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return -999;
    }

    /**
     * Receives the outcome of `unZip` as a `ResponseModel`: an `UnZipModel` holding both paths on
     * success, or an error model.
     */
    public interface OnUnZipListener {
        public void onUnZipResult(ResponseModel<UnZipModel> responseModel);
    }
}
