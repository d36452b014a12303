/*
 * Holds two path strings with plain getters and setters and no validation, so either may be null
 * until set.
 */
package com.alibaba.wireless.video.shortvideo.viewmodel;

public class GridVideoViewModel {
    private String file_path;
    private String path;

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
