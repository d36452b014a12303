/*
 * Turns an offer's guarantee services into strip data: it keeps as many short names as fit on one
 * row and labels the rest with a "+N" count. Each item's width is its name measured with a 14dp
 * Paint plus a fixed 44dp. init builds the item list before the count text because getCountText
 * reads showCount, which getVMData sets.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.component.buyerservice;

import android.graphics.Paint;
import android.view.View;

import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel.GuaranteeServiceItem;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel.OfferDataModel;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.util.DisplayUtil;
import com.pnf.dex2jar0;

import java.util.ArrayList;
import java.util.List;

public class BuyerServiceData implements ComponentData<OfferDataModel> {

    private List<GuaranteeServiceItem> guaranteeServiceList;
    /**
     * Number of items kept on the strip; getVMData sets it and getCountText reads it.
     */
    private int showCount;
    /**
     * Used only to measure name widths; the constructor sets its text size to 14dp.
     */
    private Paint mPaint = new Paint();
    @UIField
    List<ServiceItemVM> itemList;
    @UIField
    String countText;

    public BuyerServiceData() {
        mPaint.setTextSize(DisplayUtil.dipToPixel(14f));
    }

    @Override
    public boolean init(OfferDataModel dataModel) {
        boolean result = false;
        // With a null or empty list init returns false and leaves itemList and countText unset.
        if (dataModel.getGuaranteeServiceList() != null && dataModel.getGuaranteeServiceList().size() > 0) {
            guaranteeServiceList = dataModel.getGuaranteeServiceList();
            itemList = getVMData(guaranteeServiceList);
            countText = getCountText(guaranteeServiceList);
            result = true;
        }
        return result;
    }

    public List<GuaranteeServiceItem> getGuaranteeServiceList() {
        return guaranteeServiceList;
    }

    public void setGuaranteeServiceList(List<GuaranteeServiceItem> guaranteeServiceList) {
        this.guaranteeServiceList = guaranteeServiceList;
    }

    private List<ServiceItemVM> getVMData(List<GuaranteeServiceItem> guaranteeServiceList) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        List<ServiceItemVM> itemList = new ArrayList<>();
        // The available row width is the screen width minus 65dp.
        int screenWidth = DisplayUtil.getScreenWidth() - DisplayUtil.dipToPixel(65f);
        int allWidth = 0;
        for (GuaranteeServiceItem item : guaranteeServiceList) {
            // The check runs before adding, so the item that pushes the total past the limit is
            // still added, for example with widths of 120px each and a limit of 300px: 0, then
            // 120, then 240 all pass, and the third item brings the total to 360.
            if (allWidth < screenWidth) {
                allWidth += getTextItemWidth(item.getServiceShortName(), mPaint);
                itemList.add(new ServiceItemVM(item.getIcon(), item.getServiceShortName()));
            } else {
                break;
            }
        }
        // drop the last item, which may overflow the available width
        if (itemList.size() > 1 && allWidth > screenWidth) {
            itemList = itemList.subList(0, itemList.size() - 1);
        }
        showCount = itemList.size();
        return itemList;
    }


    private String getCountText(List<GuaranteeServiceItem> guaranteeServiceList) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        // For example, 5 services with showCount 2 give "+3"; when all fit, the text is empty.
        return guaranteeServiceList.size() > showCount ? "+" + (guaranteeServiceList.size() - showCount) : "";
    }

    /**
     * Per-item strip data; the two-argument constructor makes the item visible.
     */
    static class ServiceItemVM {
        @UIField
        String icon, name;
        @UIField
        int visibility;

        public ServiceItemVM(String icon, String name) {
            this(icon, name, View.VISIBLE);
        }

        public ServiceItemVM(String icon, String name, int visibility) {
            this.icon = icon;
            this.name = name;
            this.visibility = visibility;
        }
    }

    private float getTextItemWidth(String text, Paint paint) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        // The fixed 44dp is added to every item's measured name width.
        return paint.measureText(text) + DisplayUtil.dipToPixel(44f);
    }

}
