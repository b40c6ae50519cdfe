/*
 * Mutable holder for two strings, a local path and a target path, each null until its setter runs;
 * nothing is validated.
 */
package com.fenrelia.bean.file;

public class UnZipModel {
    private String localPath;
    private String targetPath;

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

}
