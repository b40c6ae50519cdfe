package com.bradevik.syj.download.entities;

import java.io.File;

/**
 * 下载记录的基类:本地文件、下载地址(各记录的键)和文件名
 */
public class DLInfo {

    public File dlLocalFile;
    public String baseUrl;
    public String dlFileName;

    public DLInfo(File dlLocalFile, String baseUrl, String dlFileName) {
        this.dlLocalFile = dlLocalFile;
        this.baseUrl = baseUrl;
        this.dlFileName = dlFileName;
    }
}
