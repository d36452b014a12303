package com.alibaba.wireless.wangwang.ui2.talking.presenter;

import com.alibaba.wireless.wangwang.ui2.talking.model.H5Model;
import com.alibaba.wireless.wangwang.ui2.talking.model.PositionModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.VoiceModel;

/**
 * The kinds of message the chat screen sends: text, picture (local file or URL), place, voice and H5 card.
 */
public interface ISendMessage {

    void sendTextMessage(String text);

    void sendImageMessage(String imagePath, String mImgId, int h, int w);

    void sendImageUrlMessage(String conversationId, String url, boolean origin);

    void sendPositionMessage(PositionModel model);

    void sendVoiceMessage(VoiceModel model);

    void sendH5Message(String conversationId, H5Model model, boolean isTribe);
}
