package com.alibaba.wireless.update;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Answer of the gray upgrade API: the version offered to this device and its package.
 */
public class AppGrayUpdateInfoResponseModel implements IMTOPDataObject {

    private String version;
    private String downloadUrl;
    private long downloadSize;
    private String md5Checksum;
    private String changelog;
    private String title;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public String getMd5Checksum() {
        return md5Checksum;
    }

    public void setMd5Checksum(String md5Checksum) {
        this.md5Checksum = md5Checksum;
    }

    public String getChangelog() {
        return changelog;
    }

    public void setChangelog(String changelog) {
        this.changelog = changelog;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
