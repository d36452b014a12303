/*
 * Turns one supplier record into the values a supplier list row binds to, all filled in one pass
 * by buildObservableFields. Most values are plain fields tagged with bind keys. The living hint is
 * an observable field, so it is set through its setter. The mainList flag from the constructor
 * decides whether the row shows its menu or the star mark. The record's rank decides whether the
 * row shows the sales count or a colored warning.
 */
package com.alibaba.wireless.microsupply.supplier.my;

import android.graphics.Color;
import android.text.Html;
import android.view.View;

import com.alibaba.wireless.microsupply.feed.home.item.AGoodsFeedsItemVM;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.AItemVM;
import com.alibaba.wireless.microsupply.supplier.R;
import com.alibaba.wireless.microsupply.supplier.my.pojo.SupplierListItemData;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.util.AppUtil;

public class SupplierListItemVM extends AItemVM<SupplierListItemData> {
    /**
     * Holds thirteen characters, the same count that buildObservableFields keeps before it appends
     * "...".
     */
    public static final String MAX_NAME = "一二三四五六七八九十一二三";
    public String liveUrl;

    /**
     * When true, the row shows its menu and hides the star mark. When false, it hides the menu and
     * shows the mark only for star suppliers.
     */
    private boolean mainList;

    @UIField(bindKey = "itemLayout")
    public int itemLayout() {
        return R.layout.v2_home_supplier_item;
    }

    @UIField(bindKey = "title")
    public String title;

    @UIField(bindKey = "headerAvatar")
    public String headerAvatar;

    @UIField(bindKey = "isLiving")
    public int isLiving = View.GONE;

    @UIField(bindKey = "txtSalingCount")
    public String txtSalingCount;

    @UIField(bindKey = "tags")
    public String tags;

    @UIField(bindKey = "groupVisibility")
    public int groupVisibility = View.GONE;

    @UIField(bindKey = "groupStarVisibility")
    public int groupStarVisibility = View.GONE;

    @UIField(bindKey = "tagName")
    public String tagName;

    @UIField(bindKey = "headerBackground")
    public int headerBackground;

    public OBField<String> txtLivingHint = new OBField<>("");

    @UIField(bindKey = "dividerVisibility")
    public int dividerVisibility = View.GONE;

    @UIField(bindKey = "offerCountLastThreeDays")
    public CharSequence offerCountLastThreeDays;

    @UIField(bindKey = "menuVisibility")
    public int menuVisibility;

    @UIField(bindKey = "groupNameVisibility")
    public int groupNameVisibility = View.GONE;

    @UIField(bindKey = "groupName")
    public String groupName;

    @UIField(bindKey = "markVisibility")
    public int markVisibility = View.GONE;

    @UIField
    public int warnVisibility = View.GONE;

    @UIField
    public int saleVisibility = View.VISIBLE;

    @UIField
    public String warnText;

    @UIField
    public int warnTextColor;

    @UIField
    public int warnBkg;

    public SupplierListItemVM(SupplierListItemData data, boolean mainList) {
        super(data);
        this.mainList = mainList;
    }

    @Override
    public void buildObservableFields() {
        String s = getData().supplierName;
        try {
            // Names of more than 13 characters keep their first 13 and get "..." added, so a
            // 15-character name shows as 13 plus "...". An exactly 13-character name stays whole.
            // A null name throws here, the catch swallows it, and the title is left null.
            if (s.length() > 13) {
                s = s.substring(0, 13) + "...";
            }
        }catch (Throwable e) {}
        this.title = s;
        this.headerAvatar = getData().supplierIcon;
        this.isLiving = getData().living ? View.VISIBLE : View.GONE;
        // String concatenation turns the count into text, so 42 becomes "42".
        this.txtSalingCount = "" + getData().offerCount;
        if (getData().categories == null || getData().categories.size() == 0) {
            this.tags = "";
        } else {
            // Null tags are skipped, and two spaces follow every index except the last. So ["a",
            // "b", "c"] gives "a  b  c", while ["a", null] gives "a  " because the separator was
            // already added at index 0.
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < getData().categories.size(); i++) {
                String tag = getData().categories.get(i);
                if (tag != null) {
                    sb.append(tag);
                    if (i < getData().categories.size() - 1) {
                        sb.append("  ");
                    }
                }
            }
            this.tags = sb.toString();
        }
        // uiIsGroupFirst is set by the model's dataGroup and marks only the first row of each
        // group, so only that row shows a group header.
        this.groupVisibility = getData().uiIsGroupFirst ? View.VISIBLE : View.GONE;
        groupStarVisibility = View.GONE;
        // The star icon needs both conditions: the row is a group header and its record has the
        // star supplier tag.
        if (getData().uiIsGroupFirst && getData().tagId == AGoodsFeedsItemVM.STAR_SUPPLIER) {
            groupStarVisibility = View.VISIBLE;
        }
        this.tagName = getData().tag;
        // A living supplier gets the living logo background and its live title as the hint. Any
        // other supplier gets the plain background and an empty hint.
        headerBackground = getData().living ? R.drawable.supplier_head_living_logo : R.drawable.supplier_head_logo_bg;
        if (getData().living) {
            txtLivingHint.set(getData().liveTitle);
        } else {
            txtLivingHint.set("");
        }
        // The divider shows only when there were new offers. The formatting below can still hide
        // it.
        dividerVisibility = getData().offerCountLastThreeDays > 0 ? View.VISIBLE : View.GONE;
        try {
            // The format string gets "3" and the count, and its HTML is parsed into styled text.
            // Any failure here leaves the text empty and hides the divider.
            offerCountLastThreeDays = Html.fromHtml(String.format(AppUtil.getApplication().getString(R.string.supplier_list_item_newpd),
                    "3", getData().offerCountLastThreeDays + ""));
        }catch (Throwable e) {
            offerCountLastThreeDays = "";
            dividerVisibility = View.GONE;
        }
        groupNameVisibility = getData().groupId > 0 ? View.VISIBLE : View.GONE;
        groupName = getData().groupName;
        // Outside the main list, the menu is hidden and the mark shows only for star suppliers.
        menuVisibility = mainList ? View.VISIBLE : View.GONE;
        if (mainList) {
            markVisibility = View.GONE;
        } else {
            markVisibility = getData().tagId == AGoodsFeedsItemVM.STAR_SUPPLIER ? View.VISIBLE : View.GONE;
        }
        liveUrl = getData().liveUrl;
        // A normal rank shows the sales count. Any other rank shows memberStatusHint as a warning.
        // Gray and black ranks each get their own text and background colors. A rank that is
        // neither keeps the earlier color values, which are 0 on a new item.
        if(getData().isRankNormal()){
            warnVisibility = View.GONE;
            saleVisibility = View.VISIBLE;
        }else{
            saleVisibility = View.GONE;
            warnVisibility = View.VISIBLE;
            warnText = getData().memberStatusHint;
            if (getData().isRankGray()) {
                warnTextColor = Color.parseColor("#C38A49");
                warnBkg = Color.parseColor("#FBEEDA");
            } else if(getData().isRankBlack()){
                warnTextColor = Color.parseColor("#F55472");
                warnBkg = Color.parseColor("#FEF3F3");
            }
        }
    }
}
