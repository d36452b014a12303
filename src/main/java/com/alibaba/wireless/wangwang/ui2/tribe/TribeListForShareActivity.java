/*
 * Tribe list used as a share target, where both the search header and row taps carry the original
 * share data from the launching intent. The header passes it into tribe search in share mode, and
 * row taps pass it through WWShareCallBack.
 */
package com.alibaba.wireless.wangwang.ui2.tribe;

import android.app.Activity;
import android.view.View;

import com.alibaba.wireless.wangwang.ui2.share.CommandCallBackCreator;
import com.alibaba.wireless.wangwang.ui2.share.ICommandCallBack;
import com.alibaba.wireless.wangwang.ui2.share.WWShareCallBack;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;

/**
 * 分享到旺旺群列表
 *
 */
public class TribeListForShareActivity extends TribeListActivity{

    @Override
    public View.OnClickListener createHeaderClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WWNavUtil.goSearchTribeForShare((Activity) v.getContext(),
                        CommandCallBackCreator.getExecuteOriginalData(getIntent()));
            }
        };
    }

    @Override
    public ICommandCallBack createItemClick() {
        return new WWShareCallBack();
    }
}
