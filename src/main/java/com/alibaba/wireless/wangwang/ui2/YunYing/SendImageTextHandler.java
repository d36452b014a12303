/*
 * Sends a random activity image in the same way as the image handler, then half a second later
 * sends a random line from the content list. The text step is scheduled even when there are no
 * images. It is skipped inside the runnable when the content list is empty.
 */
package com.alibaba.wireless.wangwang.ui2.YunYing;

import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.MathUtil;
import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingPresenter;
import com.alibaba.wireless.wangwang.util.CollectionUtil;

import java.util.List;

public class SendImageTextHandler extends YunYingActionHandler {

    private String mConversationid;
    public SendImageTextHandler(YunYingInfo yunyingInfo, TalkingPresenter presenter, String conversationId) {
        super(yunyingInfo, presenter);
        mConversationid = conversationId;
    }

    @Override
    public void executor() {
        List<String> imagesList = mYunYingInfo.getImagesList();
        // Declared final so the delayed runnable can read it. The list is fetched now, not when
        // the runnable runs.
        final List contentlist = mYunYingInfo.getContentList();

        if (!CollectionUtil.isEmpty(imagesList)) {
            int imageIndex = MathUtil.RandomUtil.getInt(imagesList.size());
            List<String> strList = mYunYingInfo.getImagesProfileList();
            // The image and profile lists share the random index, so they must line up. The
            // "width=" and "height=" parts are parsed as in the image handler, and a missing one
            // leaves that size at 0.
            String imageContent = strList.get(imageIndex);
            String[] strings = imageContent.split("&");
            int width = 0;
            int height = 0;
            for (int i = 0; i < strings.length; i++) {
                if (strings[i].contains("width=")) {
                    String imagewidth = strings[i].replace("width=", "");
                    width = Integer.valueOf(imagewidth);
                }
                if (strings[i].contains("height=")) {
                    String imageHeight = strings[i].replace("height=", "");
                    height = Integer.valueOf(imageHeight);
                }
            }
            mPresenter.sendImageMessage(imagesList.get(imageIndex),imagesList.get(imageIndex),width,height);
        }

        //延迟一段时间后发送文本
        Handler_ handler = Handler_.getInstance();
        // Posted to run 500 ms later, after the image send has already been called. The runnable
        // picks the text only when it runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!CollectionUtil.isEmpty(contentlist)){
                    mPresenter.sendTextMessage((String) contentlist.get(MathUtil.RandomUtil.getInt(contentlist.size())));
                }
            }
        },500);

    }

}
