/*
 * View model for one proxy goods row. It wraps a SupplierProxyGoodsItem and derives images,
 * description, sold count and price at construction. setBenefit later overlays a per-offer
 * benefit, with a benefit price, the original price passed through PriceUtil_v2.addLine, and a tag
 * label.
 */
package com.alibaba.wireless.microsupply.supplier.detail.model;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.microsupply.supplier.R;
import com.alibaba.wireless.microsupply.supplier.detail.helper.SingleOfferBenefit;
import com.alibaba.wireless.microsupply.util.PriceUtil_v2;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

public class SupplierProxyGoodsItemVM {
    @UIField
    public java.util.List<String> images;

    @UIField
    public String content;

    @UIField
    public String saleCount;

    public OBField<CharSequence> price = new OBField<>();

    public OBField<CharSequence> origPrice = new OBField<>();

    /**
     * Tags start hidden with empty text until setBenefit finds display text.
     */
    public OBField<Integer> tagsVisibility = new OBField<>(View.GONE);

    public OBField<String> tags = new OBField<>("");

    public SupplierProxyPojo.SupplierProxyGoodsItem itemPOJO;

    @UIField(bindKey = "itemLayout")
    public int getLayout(){
        return R.layout.supplier_proxy_goods_item;
    }

    public SupplierProxyGoodsItemVM(SupplierProxyPojo.SupplierProxyGoodsItem itemPOJO) {
        this.itemPOJO = itemPOJO;

        build();
    }

    public SupplierProxyPojo.SupplierProxyGoodsItem getData(){
        return itemPOJO;
    }

    /**
     * A null item leaves every field at its default. %d requires saleCount to be an integral type,
     * and a minPrice of zero or less shows 暂无 in place of a price.
     */
    public void build() {
        if (itemPOJO == null) {
            return;
        }

        images = itemPOJO.images;
        saleCount = String.format("已售 %d 件", itemPOJO.saleCount);
        content = itemPOJO.description;

        if (itemPOJO.minPrice > 0) {
            price.set("￥" + PriceUtil_v2.priceFormat(String.valueOf(itemPOJO.minPrice)));
        } else {
            price.set("暂无");
        }
    }

    /**
     * Stores the benefit on the item, then replaces the price only when the benefit price is
     * positive; otherwise price and origPrice keep their earlier values.
     */
    public void setBenefit(SingleOfferBenefit benefit) {
        if (benefit == null) {
            return;
        }
        getData().benefit = benefit;

        if (benefit.minPriceAfterBenefit > 0) {
            price.set("￥" + PriceUtil_v2.priceFormat(String.valueOf(benefit.minPriceAfterBenefit)));
            // The original price shows only when it is positive and differs from the benefit
            // price: 12.5 against 10 shows both, while equal prices clear it.
            if (getData().minPrice > 0 && benefit.minPriceAfterBenefit != getData().minPrice) {
                origPrice.set(PriceUtil_v2.addLine(PriceUtil_v2.priceFormat("￥"+String.valueOf(getData().minPrice))));
            } else{
                origPrice.set("");
            }
        }

        if (!TextUtils.isEmpty(benefit.displayText)) {
            CharSequence[] displays = new CharSequence[1];
            displays[0] = benefit.displayText;

            //此处根据displays显示
            StringBuffer sb = new StringBuffer();
            // Each display text is padded with three spaces before it and four after it.
            for (CharSequence display : displays) {
                sb.append("   ").append(display).append("   ").append(" ");
            }
            tagsVisibility.set(View.VISIBLE);
            tags.set(sb.toString());
        } else {
            // Without display text the tag is hidden, but its earlier text is kept.
            tagsVisibility.set(View.GONE);
        }
    }


}
