/*
 * Local model that keeps the incoming ManifestEditPOJO in pojo and calls its build step before
 * returning it as the data to bind.
 */
package com.alibaba.wireless.microsupply.business.manifest.model.edit;

import com.alibaba.wireless.mvvm.support.mtop.LocalModelSupport;

public class ManifestEditModel extends LocalModelSupport {
    public ManifestEditPOJO pojo;

    public ManifestEditModel(ManifestEditPOJO pojo) {
        super(pojo);
    }

    @Override
    public Object transferData(Object o) {
        pojo = (ManifestEditPOJO) o;
        pojo.build();
        return pojo;
    }
}
