package com.fenrelia.bean.voice;

/**
 * The saved recording: path, name, size in bytes, the requested type and, for XunFei, the
 * recognized text (null for a plain recording).
 */
public class StopRecordModel {
    /**
     * This is a plain mutable holder. Each field stays null or zero until its setter runs.
     */
    private String filePath;
    private String fileName;
    /**
     * A long holds sizes beyond the int range.
     */
    private long fileSize;
    private String type;
    private String text;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
