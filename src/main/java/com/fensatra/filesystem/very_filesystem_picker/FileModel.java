/*
 * Holds one file's name, path, size and date, all as strings, set only through its four setters;
 * the class declares no getters and reads none of them back.
 */
package com.fensatra.filesystem.very_filesystem_picker;

public class FileModel {
    private String fileName;
    private String filePath;
    private String fileSize;
    private String fileDate;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileDate(String fileDate) {
        this.fileDate = fileDate;
    }
}
