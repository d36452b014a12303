/*
 * Tribe list used to open a tribe's detail page. The search header opens tribe search in detail
 * mode, and tapping a row runs GoTotribleDetailCallBack, which navigates by the tribe's ID.
 */
package com.alibaba.wireless.wangwang.ui2.tribe;

import android.app.Activity;
import android.view.View;

import com.alibaba.wireless.wangwang.ui2.share.ICommandCallBack;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;

public class TribeListForDetailActivity extends TribeListActivity{

    @Override
    public View.OnClickListener createHeaderClick(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WWNavUtil.goSearchTribeForDetail((Activity) v.getContext());
            }
        };
    }

    @Override
    public ICommandCallBack createItemClick() {
        return new GoTotribleDetailCallBack();
    }
}
