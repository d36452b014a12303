package com.alibaba.wireless.wangwang.ui2.talking;

import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;

/**
 * Carries out what the long-click menu of a chat row asks (delete the row's message).
 */
public interface IModelExecutor {

    void deleteModel(TalkingMessageModel model);
}
