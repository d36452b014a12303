/*
 * Binds a forwarded dynamic post to its row layout. buildObservableFields copies the avatar,
 * description, formatted time and source line from the data, then works out a status icon and a
 * member-rank warning banner. These fields are plain values, so they match the data only as of the
 * last build call.
 */
package com.alibaba.wireless.microsupply.feed.home.item;

import android.graphics.Color;
import android.view.View;

import com.alibaba.wireless.microsupply.feed.R;
import com.alibaba.wireless.microsupply.feed.home.pojo.ForwardListItemData;
import com.alibaba.wireless.mvvm.util.UIField;

public class ForwardListDynamicItemVM extends AForwardItemVM {

    public ForwardListDynamicItemVM(ForwardListItemData goodsFeedsItemData) {
        super(goodsFeedsItemData);
    }

    @UIField(bindKey = "itemLayout")
    public int itemLayout() {
        return R.layout.v2_home_forward_dynamic_item;
    }

    @UIField(bindKey = "content")
    public CharSequence content;

    @UIField(bindKey = "avatar")
    public String avatar;

    @UIField(bindKey = "createAt")
    public String createAt;

    @UIField(bindKey = "from")
    public String from;

    @UIField(bindKey = "statusVisibilty")
    public int statusVisibilty = View.GONE;

    @UIField(bindKey = "status")
    public int status;

    @UIField
    public int warnVisibility = View.GONE;
    @UIField
    public String warnText;
    @UIField
    public int warnTextColor;
    @UIField
    public int warnBkg;
    @Override
    public void buildObservableFields() {

        content = getContent();

        avatar = getData().supplierIcon;


        createAt = getCreateAt();

        from = from();

        // Visibility is set to VISIBLE first and reset to GONE only when neither flag is 1.
        // Deletion takes precedence, so an item that is both deleted and down shows the deleted
        // icon.
        statusVisibilty = View.VISIBLE;
        if (getData().isDelete == 1) {
            status = R.drawable.ic_forward_isdelete;
        } else if (getData().isDown == 1) {
            status = R.drawable.ic_forward_isdown;
        } else {
            statusVisibilty = View.GONE;
        }

        if (getData().isRankNormal()) {
            warnVisibility = View.GONE;
        } else {
            warnVisibility = View.VISIBLE;
            warnText = getData().memberStatusHint;
            // A rank that is not normal, gray or black still shows the banner, but both colors
            // keep whatever they held before, which is zero on a first build.
            if (getData().isRankGray()) {
                warnTextColor = Color.parseColor("#C38A49");
                warnBkg = Color.parseColor("#FBEEDA");
            } else if (getData().isRankBlack()) {
                warnTextColor = Color.parseColor("#F55472");
                warnBkg = Color.parseColor("#FEF3F3");
            }
        }
    }
}
