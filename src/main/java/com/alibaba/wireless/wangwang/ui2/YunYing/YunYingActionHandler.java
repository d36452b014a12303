/*
 * Base class for the activity actions. It holds the activity info and chat presenter that each
 * subclass uses when it does its work in executor.
 */
package com.alibaba.wireless.wangwang.ui2.YunYing;

import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingPresenter;

public abstract class YunYingActionHandler{

    protected YunYingInfo mYunYingInfo;
    protected TalkingPresenter mPresenter;

    public YunYingActionHandler(YunYingInfo yunyingInfo, TalkingPresenter presenter) {
        mYunYingInfo = yunyingInfo;
        mPresenter = presenter;
    }

    public abstract void executor();

}
