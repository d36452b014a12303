/*
 * Turns the sender records returned by the server into bindable list items, each showing a name
 * and mobile number.
 */
package com.alibaba.wireless.microsupply.business.order.mtop.senders;

import com.alibaba.wireless.microsupply.business.order.model.senders.SenderItem;
import com.alibaba.wireless.microsupply.business.order.mtop.recognize.RecognizeResult;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.util.POJOBuilder;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SendersResponse implements IMTOPDataObject {
    /**
     * 发件人信息
     */
    public List<RecognizeResult> result = new ArrayList<>();

    public OBListField list = new OBListField();

    /**
     * Each call appends one item per entry in result and keeps anything already in list, so a
     * second call adds duplicates; the backing list is created on first use.
     */
    public void build() {
        if (list.get() == null) {
            list.set(new ArrayList());
        }
        for (RecognizeResult rr : result) {
            SenderItem senderItem = new SenderItem();
            // For example, personalName "Li" and mobileNO "138" give the text "Li 138".
            senderItem.senderInfo = rr.personalName + " " + rr.mobileNO;
            list.add(POJOBuilder.build(senderItem));
        }
    }
}
