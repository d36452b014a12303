/*
 * Row view model for dynamic forward feeds. buildObservableFields copies avatar, content, time and
 * source into fields bound by @UIField key. It also sets a status badge for deleted or delisted
 * items.
 */
package com.alibaba.wireless.microsupply.business_v2.home.forward.item;

import android.view.View;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business_v2.sdk.pojo.ForwardListItemData;
import com.alibaba.wireless.mvvm.util.UIField;

public class ForwardListDynamicItemVM extends AForwardItemVM {
    @UIField(bindKey = "statusVisibilty")
    public int statusVisibilty = View.GONE;
    @UIField(bindKey = "content")
    public CharSequence content;
    @UIField(bindKey = "avatar")
    public String avatar;
    @UIField(bindKey = "createAt")
    public String createAt;
    @UIField(bindKey = "from")
    public String from;
    @UIField(bindKey = "status")
    public int status;

    public ForwardListDynamicItemVM(ForwardListItemData data) {
        super(data);
    }

    @Override
    public void buildObservableFields() {
        content = getContent();
        avatar = getData().supplierIcon;
        createAt = getCreateAt();
        from = from();

        // Visibility is set first and reset to GONE only when neither flag is 1; deleted takes
        // precedence over delisted when both are set.
        statusVisibilty = View.VISIBLE;
        if (getData().isDelete == 1)
            status = R.drawable.ic_forward_isdelete;
        else if (getData().isDown == 1)
            status = R.drawable.ic_forward_isdown;
        else
            statusVisibilty = View.GONE;
    }

    @UIField(bindKey = "itemLayout")
    public int itemLayout() {
        return R.layout.v2_home_forward_dynamic_item;
    }

}
