/*
 * Supplier entry from the response, bound directly as a list row. Its getters build the detail
 * text, the coloured product count, divider visibility from isLastItem, and the live indicator.
 */
package com.alibaba.wireless.microsupply.business.homepage.model;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.mvvm.util.UIField;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MySupplierItem implements IMTOPDataObject {

    @UIField(bindKey = "headPath")
    public String supplierIcon;
    @UIField(bindKey = "name")
    public String supplierName;

    public String supplierLoginId;
    public String supplyProductCnt;
    public boolean allowPushMsg;
    public boolean isLastItem;

    public boolean isLiving;

    public String product;

    @UIField(bindKey = "detail")
    public String getDetail() {
        return "" + product;
    }

    @UIField(bindKey = "count")
    public Spannable getCount() {
        Spannable span = new SpannableString("销售中的商品" + supplyProductCnt + "件");
        // Index 6 is the length of the fixed six-character prefix, so the colour covers exactly
        // the count; for example, a count of "12" spans indices 6 to 8.
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#BA9D84")), 6, supplyProductCnt.length() + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    @UIField(bindKey = "line")
    public Integer getLine() {
        // isLastItem, set by MySupplierList.build, shows lineLast instead of line, so the two
        // divider getters always return opposite values.
        return isLastItem ? View.GONE : View.VISIBLE;
    }

    @UIField(bindKey = "lineLast")
    public Integer getLineLast() {
        return isLastItem ? View.VISIBLE : View.GONE;
    }

    @UIField(bindKey = "liveImage")
    public Integer getLiveImage() {
        return R.drawable.home_supplier_live_state;

    }

    @UIField(bindKey = "live")
    public boolean getLive() {
        return isLiving;
    }
}
