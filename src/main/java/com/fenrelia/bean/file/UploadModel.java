/*
 * Holds a single private name field with no accessors, so it can't be read from outside.
 */
package com.fenrelia.bean.file;

public class UploadModel {
    private String name;
}
