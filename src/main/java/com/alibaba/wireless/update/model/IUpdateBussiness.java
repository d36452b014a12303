package com.alibaba.wireless.update.model;

import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.update.AppGrayUpdateInfoResponseModel;
import com.alibaba.wireless.update.mtop.MtopAliUpgradeGetUpgradeInfoResponseData;

public interface IUpdateBussiness {

    /**
     * network request for check update
     * @param version update version
     * @param listener request listener
     */
    public void checkUpdate(String version, V5RequestListener<AppGrayUpdateInfoResponseModel> listener);
    /**
     * Asks for the newest upgrade info without sending any device, version or user details.
     */
    public void checkNewestUpdate(V5RequestListener<MtopAliUpgradeGetUpgradeInfoResponseData> listener);
}
