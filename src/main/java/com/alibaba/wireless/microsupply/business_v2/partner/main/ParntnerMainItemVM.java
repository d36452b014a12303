/*
 * Maps one ParntnerMainSupplier to the fields a list row binds by key: company name, icon and the
 * date cooperation started.
 */
package com.alibaba.wireless.microsupply.business_v2.partner.main;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business_v2.partner.sdk.pojo.ParntnerMainSupplier;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.AItemVM;
import com.alibaba.wireless.mvvm.util.UIField;

import java.text.SimpleDateFormat;

public class ParntnerMainItemVM extends AItemVM<ParntnerMainSupplier> {
    @UIField(bindKey = "image")
    public String image;
    @UIField(bindKey = "companyName")
    public String companyName;
    /**
     * Bound under the key "date", although the field is named createAt.
     */
    @UIField(bindKey = "date")
    public String createAt;

    public ParntnerMainItemVM(ParntnerMainSupplier parntnerMainSupplier) {
        super(parntnerMainSupplier);
    }

    @Override
    public void buildObservableFields() {
        companyName = getData().companyName;
        image = getData().supplierIcon;

        try {
            // Reads cooperationStartTime as epoch milliseconds and formats it as year-month-day.
            // If parsing or formatting throws, the row shows "-".
            createAt = new SimpleDateFormat("yyyy-MM-dd").format(Long.valueOf(getData().cooperationStartTime));
        } catch (Throwable ignore) {
            createAt = "-";
        }
    }

    @UIField(bindKey = "itemLayout")
    public int itemLayout() {
        return R.layout.parntnermain_item;
    }

}
