/*
 * Wraps the manifest list payload in the SDK's response envelope and exposes it through a plain
 * getter and setter.
 */
package com.alibaba.wireless.microsupply.business.manifest.mtop.list;

import mtopsdk.mtop.domain.BaseOutDo;

public class ManifestResponse extends BaseOutDo {
    private ManifestResponseData data;
    public ManifestResponseData getData() { return data; }
    public void setData(ManifestResponseData data) {
        this.data = data;
    }
}
