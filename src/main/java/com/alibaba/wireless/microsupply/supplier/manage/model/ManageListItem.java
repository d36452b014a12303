/*
 * Turns one supplier row from the paged list response into a bindable item whose checkbox drives
 * push-message subscription for that supplier. The constructor copies the icon, name and login id,
 * seeds the checkbox from allowPushMsg, turns on two-way binding, and then attaches an observer.
 * From then on, each change to the checkbox calls subscribe or unsubscribe with the stored login
 * id.
 */
package com.alibaba.wireless.microsupply.supplier.manage.model;

import com.alibaba.wireless.microsupply.supplier.detail.helper.SubscribeHelper;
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

    public String supplierLoginId;

    @UIField
    public OBField<Boolean> check = new OBField<>();


    public ManageListItem(MySupplierItem pBean) {
        headPath = pBean.supplierIcon;
        name = pBean.supplierName;
        supplierLoginId = pBean.supplierLoginId;
        // The initial value is set before the observer is attached, so seeding from allowPushMsg
        // does not reach the subscribe logic below.
        check.set(pBean.allowPushMsg);
        check.setDoubbleBinding(true);
        check.addLinkObserver(new LinkObserver() {
            @Override
            public void update(Observable o, Object arg) {
                // The value is read when the change is reported, so the call always matches the
                // checkbox's latest state.
                if (check.get()) {
                    SubscribeHelper.subscribe(supplierLoginId);
                } else {
                    SubscribeHelper.unsubscribe(supplierLoginId);
                }
            }
        });
    }
}
