/*
 * Adapts one ParntnerMainSupplier into a list row, copying its company name and icon into bound
 * fields and formatting its cooperation start time as a date.
 */
package com.alibaba.wireless.microsupply.partner.main;

import com.alibaba.wireless.microsupply.mvvm.viewmodel.AItemVM;
import com.alibaba.wireless.microsupply.partner.sdk.pojo.ParntnerMainSupplier;
import com.alibaba.wireless.microsupply.tool.R;
import com.alibaba.wireless.mvvm.util.UIField;

import java.text.SimpleDateFormat;

/**
 * 我是店铺拍档，店铺列表item
 */
public class ParntnerMainItemVM extends AItemVM<ParntnerMainSupplier> {

    @UIField(bindKey = "itemLayout")
    public int itemLayout() {
        return R.layout.parntnermain_item;
    }

    @UIField(bindKey = "companyName")
    public String companyName;

    @UIField(bindKey = "date")
    public String createAt;

    @UIField(bindKey = "image")
    public String image;

    public ParntnerMainItemVM(ParntnerMainSupplier data) {
        super(data);
    }

    @Override
    public void buildObservableFields() {
        companyName = getData().companyName;
        image = getData().supplierIcon;
        try {
            // The value is turned into epoch milliseconds with `Long.valueOf` and formatted in the
            // device's default time zone. For example, 0 gives 1970-01-01 in UTC. If the
            // conversion or formatting throws, the catch below shows "-" instead.
            createAt = new SimpleDateFormat("yyyy-MM-dd").format(Long.valueOf(getData().cooperationStartTime));
        } catch (Throwable throwable) {
            createAt = "-";
        }
    }

}
