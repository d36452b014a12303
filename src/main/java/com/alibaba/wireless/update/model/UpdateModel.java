/*
 * Holds one available app update in a form that does not depend on which server API produced it.
 * The two static convertToUpdateModel overloads build it from either response type. The
 * gray-release response fills all six fields. The newest-version response has no title or
 * changelog, so those two fields stay null.
 */
package com.alibaba.wireless.update.model;

import com.alibaba.wireless.update.AppGrayUpdateInfoResponseModel;
import com.alibaba.wireless.update.mtop.MtopAliUpgradeGetUpgradeInfoResponseData;

public class UpdateModel {

    private String version;
    private String downloadUrl;
    private long downloadSize;
    private String digest;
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

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }


    /**
     * Precondition: responseModel must not be null, since each getter is called on it directly.
     */
    public static UpdateModel convertToUpdateModel(AppGrayUpdateInfoResponseModel responseModel){
        UpdateModel model = new UpdateModel();
        model.setVersion(responseModel.getVersion());
        model.setDownloadUrl(responseModel.getDownloadUrl());
        // The response's MD5 checksum is stored as the generic digest, so both sources fill the
        // same field.
        model.setDigest(responseModel.getMd5Checksum());
        model.setDownloadSize(responseModel.getDownloadSize());
        model.setChangelog(responseModel.getChangelog());
        model.setTitle(responseModel.getTitle());
        return model;
    }

    /**
     * Copies only the four fields the newest-upgrade data has, so getTitle and getChangelog return
     * null for models built here.
     */
    public static UpdateModel convertToUpdateModel(MtopAliUpgradeGetUpgradeInfoResponseData responseModel){
        UpdateModel model = new UpdateModel();
        model.setVersion(responseModel.getVersion());
        model.setDownloadUrl(responseModel.getDownloadUrl());
        model.setDigest(responseModel.getDigest());
        model.setDownloadSize(responseModel.getDownloadSize());
        return model;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChangelog() {
        return changelog;
    }

    public void setChangelog(String changelog) {
        this.changelog = changelog;
    }
}
