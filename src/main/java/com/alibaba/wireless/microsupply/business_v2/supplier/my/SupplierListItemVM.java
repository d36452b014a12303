/*
 * Turns one SupplierListItemData into the bound display values of a supplier row. These are a
 * shortened title, joined category tags, the living state, the three-day new-offer text, and
 * visibility flags for the group headers, divider, group name, menu and star mark.
 * buildObservableFields reads the uiIsGroupFirst flag set by the model's dataGroup, so headers
 * follow the last grouping pass before the fields are built. The mainList flag given at
 * construction chooses between showing the overflow menu button and showing a star mark.
 */
package com.alibaba.wireless.microsupply.business_v2.supplier.my;

import android.text.Html;
import android.view.View;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business_v2.home.feeds.item.AGoodsFeedsItemVM;
import com.alibaba.wireless.microsupply.business_v2.sdk.pojo.SupplierListItemData;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.AItemVM;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.util.AppUtil;

public class SupplierListItemVM extends AItemVM<SupplierListItemData> {
    /**
     * mainList is fixed at construction. buildObservableFields uses it to decide whether the row
     * shows the menu button or the star mark.
     */
    public SupplierListItemVM(SupplierListItemData data, boolean mainList) {
        super(data);
        this.mainList = mainList;
    }

    @UIField(bindKey = "title")
    public String title;
    @UIField(bindKey = "headerAvatar")
    public String headerAvatar;
    @UIField(bindKey = "headerBackground")
    public int headerBackground;
    @UIField(bindKey = "tags")
    public String tags;
    @UIField(bindKey = "txtSalingCount")
    public String txtSalingCount;
    @UIField(bindKey = "tagName")
    public String tagName;
    @UIField(bindKey = "offerCountLastThreeDays")
    public CharSequence offerCountLastThreeDays;
    @UIField(bindKey = "groupName")
    public String groupName;
    @UIField(bindKey = "isLiving")
    public int isLiving = View.GONE;
    @UIField(bindKey = "groupVisibility")
    public int groupVisibility = View.GONE;
    @UIField(bindKey = "groupStarVisibility")
    public int groupStarVisibility = View.GONE;
    @UIField(bindKey = "dividerVisibility")
    public int dividerVisibility = View.GONE;
    @UIField(bindKey = "groupNameVisibility")
    public int groupNameVisibility = View.GONE;

    /**
     * Unlike the other display values, the live hint is an OBField, so it is updated through set
     * rather than by assignment.
     */
    public OBField<String> txtLivingHint = new OBField<>("");
    @UIField(bindKey = "menuVisibility")
    public int menuVisibility;
    @UIField(bindKey = "markVisibility")
    public int markVisibility = View.GONE;
    private boolean mainList;
    /**
     * Only the length of this string is used, as the character limit for the title.
     */
    public static final String MAX_NAME = "一二三四五六七八九十一二三";

    @UIField(bindKey = "itemLayout")
    public int itemLayout() {
        return R.layout.v2_home_supplier_item;
    }

    @Override
    public void buildObservableFields() {
        String formatTitle = getData().supplierName;
        try {
            // Names of more than 13 characters are cut to their first 13 characters plus "...". A
            // name of exactly 13 characters is kept whole without the ellipsis. A null name throws,
            // the throw is caught, and the title becomes null.
            if (formatTitle.length() > MAX_NAME.length()) {
                formatTitle = formatTitle.substring(0, MAX_NAME.length()) + "...";
            }
        } catch (Throwable e) {

        }
        this.title = formatTitle;
        headerAvatar = getData().supplierIcon;
        isLiving = getData().living ? View.VISIBLE : View.GONE;
        // The offer count is shown as plain decimal text.
        txtSalingCount = "" + getData().offerCount;
        // Categories are joined with two spaces, so ["a", "b", "c"] gives "a  b  c". A null or
        // empty list gives an empty string.
        if (getData().categories != null && getData().categories.size() != 0) {
            StringBuffer s = new StringBuffer();
            for (int i = 0; i < getData().categories.size(); i++) {
                String name = getData().categories.get(i);
                s.append(name);
                if (i < getData().categories.size() - 1) {
                    s.append("  ");
                }
            }
            tags = s.toString();
        } else {
            tags = "";
        }
        // Every group header shows groupVisibility. Only the header of the starred block also
        // shows groupStarVisibility.
        groupVisibility = getData().uiIsGroupFirst ? View.VISIBLE : View.GONE;
        if (getData().uiIsGroupFirst && getData().tagId == AGoodsFeedsItemVM.STAR_SUPPLIER) {
            groupStarVisibility = View.VISIBLE;
        } else {
            groupStarVisibility = View.GONE;
        }
        tagName = getData().tag;

        // Living suppliers get the living avatar background and their live title as the hint.
        // Others get the plain background and an empty hint.
        headerBackground = getData().living ? R.drawable.supplier_head_living_logo : R.drawable.supplier_head_logo_bg;
        if (getData().living) {
            txtLivingHint.set(getData().liveTitle);
        } else {
            txtLivingHint.set("");
        }

        // The divider shows only when the three-day count is positive. If formatting the text
        // throws, the text is emptied and the divider is hidden.
        dividerVisibility = getData().offerCountLastThreeDays > 0 ? View.VISIBLE : View.GONE;
        try {
            // Fills the string resource with "3" and the count as text, then parses the result as
            // HTML.
            offerCountLastThreeDays = Html.fromHtml(String.format(AppUtil.getApplication().getString(R.string.supplier_list_item_newpd), "3", "" + getData().offerCountLastThreeDays));
        } catch (Throwable throwable) {
            offerCountLastThreeDays = "";
            dividerVisibility = View.GONE;
        }

        // The group name shows only for a positive groupId, but groupName is copied in every case.
        groupNameVisibility = getData().groupId > 0 ? View.VISIBLE : View.GONE;
        groupName = getData().groupName;
        menuVisibility = mainList ? View.VISIBLE : View.GONE;
        // In the main list the mark is always hidden and the menu shown. Elsewhere the menu is
        // hidden and the mark shows only for starred suppliers.
        if (mainList) {
            markVisibility = View.GONE;
        } else {
            markVisibility = getData().tagId == AGoodsFeedsItemVM.STAR_SUPPLIER ? View.VISIBLE : View.GONE;
        }
    }
}
