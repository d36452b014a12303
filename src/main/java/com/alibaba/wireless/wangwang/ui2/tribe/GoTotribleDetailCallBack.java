/*
 * Item-click command that opens the tribe detail screen for the clicked entry's ID. It starts from
 * the clicked view's context, cast to an Activity, and ignores the position and the shared data.
 */
package com.alibaba.wireless.wangwang.ui2.tribe;

import android.app.Activity;
import android.view.View;

import com.alibaba.wireless.wangwang.ui2.share.ExecuteOriginalData;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.ui2.share.ICommandCallBack;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;

public class GoTotribleDetailCallBack implements ICommandCallBack{

    @Override
    public void execute(int position, View view, IBaseData data, ExecuteOriginalData sharedata) {
        WWNavUtil.startActivityToTribeDetail((Activity) view.getContext(), data.getID());
    }
}
