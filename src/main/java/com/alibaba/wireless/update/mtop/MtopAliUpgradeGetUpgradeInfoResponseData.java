/*
 * Payload of the newest-version upgrade reply: version, download URL, download size and digest,
 * with no title or changelog.
 */
package com.alibaba.wireless.update.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAliUpgradeGetUpgradeInfoResponseData implements IMTOPDataObject {

    private String version;
    private String downloadUrl;
    /**
     * Stays 0 if never set, because a long field cannot be null; UpdateModel copies that 0
     * unchanged.
     */
    private long downloadSize;
    /**
     * Copied into UpdateModel's digest, the same field the gray-release reply fills with its MD5
     * checksum.
     */
    private String digest;

    public MtopAliUpgradeGetUpgradeInfoResponseData() {
    }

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

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }
}
