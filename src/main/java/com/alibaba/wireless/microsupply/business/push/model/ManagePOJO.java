package com.alibaba.wireless.microsupply.business.push.model;

import com.alibaba.wireless.microsupply.helper.subscribe.SubscribeHelper;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.observable.LinkObserver;
import com.alibaba.wireless.mvvm.observable.Observable;
import com.alibaba.wireless.mvvm.util.UIField;

import java.io.Serializable;

/**
 * View data for the single-supplier screen. Its switch subscribes or unsubscribes push for
 * supplierLoginId.
 */
public class ManagePOJO implements Serializable {

    @UIField
    public String headPath;
    @UIField
    public String name;
    @UIField
    public OBField<Boolean> check = new OBField<>();

    public String supplierLoginId;

    private transient boolean observing;

    public void build(SupplierManagePojo managePojo) {
        headPath = managePojo.supplierIcon;
        name = managePojo.supplierName;
        supplierLoginId = managePojo.supplierLoginId;
        // This set reaches no link observer, and the observer is attached only once, so loading
        // the detail again triggers no subscribe or unsubscribe and a toggle sends one request.
        check.set(managePojo.allowPushMsg);
        check.setDoubbleBinding(true);
        if (observing) {
            return;
        }
        observing = true;
        check.addLinkObserver(new LinkObserver() {
            @Override
            public void update(Observable o, Object arg) {
                if (check.get()) {
                    SubscribeHelper.subscribe(supplierLoginId);
                } else {
                    SubscribeHelper.unsubscribe(supplierLoginId);
                }
            }
        });
    }

}
