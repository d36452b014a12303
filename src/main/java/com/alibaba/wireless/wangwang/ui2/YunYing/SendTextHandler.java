/*
 * Sends one randomly chosen entry of the activity's content list as a text message. It does
 * nothing when the list is null or empty.
 */
package com.alibaba.wireless.wangwang.ui2.YunYing;

import com.alibaba.wireless.util.MathUtil;
import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingPresenter;
import com.alibaba.wireless.wangwang.util.CollectionUtil;

import java.util.List;

public class SendTextHandler extends YunYingActionHandler {

    public SendTextHandler(YunYingInfo yunyingInfo, TalkingPresenter presenter) {
        super(yunyingInfo, presenter);
    }

    @Override
    public void executor() {
        List contentList = mYunYingInfo.getContentList();
        if (!CollectionUtil.isEmpty(contentList)) {
            // Each entry is cast to String, so the list must hold only strings.
            mPresenter.sendTextMessage((String) contentList.get(MathUtil.RandomUtil.getInt(contentList.size())));
        }
    }

}
