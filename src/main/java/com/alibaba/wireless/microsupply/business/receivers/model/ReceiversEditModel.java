/*
 * Wraps an EditPOJO as a local domain model; transferData casts the data to EditPOJO and keeps it
 * in areaModel for the activity.
 */
package com.alibaba.wireless.microsupply.business.receivers.model;

import com.alibaba.wireless.mvvm.support.mtop.LocalModelSupport;

public class ReceiversEditModel extends LocalModelSupport {

    public EditPOJO areaModel;


    public ReceiversEditModel(EditPOJO data) {
        super(data);
    }

    @Override
    public Object transferData(Object data) {
        areaModel = (EditPOJO) data;
        return areaModel;
    }
}
