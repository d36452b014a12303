/*
 * Turns one supplier entry from the list response into a row with an icon, a name and a two-way
 * bound push switch. check is set from allowPushMsg before the observer is attached, so building a
 * row sends no request. After that, each change to check subscribes or unsubscribes this supplier
 * through SubscribeHelper.
 */
package com.alibaba.wireless.microsupply.business.push.model;

import com.alibaba.wireless.microsupply.business.homepage.model.MySupplierItem;
import com.alibaba.wireless.microsupply.helper.subscribe.SubscribeHelper;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.observable.LinkObserver;
import com.alibaba.wireless.mvvm.observable.Observable;
import com.alibaba.wireless.mvvm.util.UIField;

import java.io.Serializable;

public class ManageListItem implements Serializable {
    @UIField
    public String headPath;
    @UIField
    public String name;
    @UIField
    public OBField<Boolean> check = new OBField<>();

    public String supplierLoginId;

    public ManageListItem(MySupplierItem item) {
        headPath = item.supplierIcon;
        name = item.supplierName;
        supplierLoginId = item.supplierLoginId;
        check.set(item.allowPushMsg);
        this.check.setDoubbleBinding(true);
        check.addLinkObserver(new LinkObserver() {
            @Override
            public void update(Observable o, Object arg) {
                // The observer reads the value from check and ignores arg, so true subscribes and
                // false unsubscribes the login id captured when the row was built.
                if (check.get()) {
                    SubscribeHelper.subscribe(supplierLoginId);
                } else {
                    SubscribeHelper.unsubscribe(supplierLoginId);
                }
            }
        });
    }

}
