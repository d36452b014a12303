package com.alibaba.tcms.request;

import java.io.File;

/**
 * A file sent as one part of a multipart POST.
 */
public class FileItem {
    private final File file;
    private final String mimeType;

    public FileItem(File file) {
        this(file, "application/octet-stream");
    }

    public FileItem(File file, String mimeType) {
        this.file = file;
        this.mimeType = mimeType;
    }

    public File getFile() {
        return file;
    }

    public String getFileName() {
        return file.getName();
    }

    public String getMimeType() {
        return mimeType;
    }
}
