/*
 * Bindable view data for one supplier, with a checkbox that subscribes or unsubscribes push
 * messages for that supplier. ManageModel calls build on the same instance for every response.
 * Each call refreshes the fields and checkbox value, while the observing flag makes sure the
 * observer is attached only on the first call.
 */
package com.alibaba.wireless.microsupply.supplier.manage.model;

import com.alibaba.wireless.microsupply.supplier.detail.helper.SubscribeHelper;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.observable.LinkObserver;
import com.alibaba.wireless.mvvm.observable.Observable;
import com.alibaba.wireless.mvvm.util.UIField;

import java.io.Serializable;

public class ManagePOJO implements Serializable {

    @UIField
    public String headPath;

    @UIField
    public String name;

    public String supplierLoginId;

    @UIField
    public OBField<Boolean> check = new OBField<>();

    /**
     * Because the flag is transient, a deserialized copy starts at false and attaches a fresh
     * observer on its next build.
     */
    private transient boolean observing;

    public ManagePOJO() {

    }

    public void build(SupplierManagePojo pBean) {
        headPath = pBean.supplierIcon;
        name = pBean.supplierName;
        supplierLoginId = pBean.supplierLoginId;
        // On the first build this runs before any observer exists; on later builds the observer
        // attached earlier is already in place.
        check.set(pBean.allowPushMsg);
        check.setDoubbleBinding(true);
        if (observing) {
            return;
        }
        observing = true;
        check.addLinkObserver(new LinkObserver() {
            @Override
            public void update(Observable o, Object arg) {
                // supplierLoginId is read at notification time, so after a rebuild with a
                // different supplier the toggle acts on the new id.
                if (check.get()) {
                    SubscribeHelper.subscribe(supplierLoginId);
                } else {
                    SubscribeHelper.unsubscribe(supplierLoginId);
                }
            }
        });
    }
}
