/*
 * Sends one randomly chosen activity image as an image message, sized from the profile string at
 * the same index. Nothing is sent when the image list is null or empty.
 */
package com.alibaba.wireless.wangwang.ui2.YunYing;

import com.alibaba.wireless.util.MathUtil;
import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingPresenter;
import com.alibaba.wireless.wangwang.util.CollectionUtil;

import java.util.List;

public class SendImageHandler extends YunYingActionHandler {

    private String mConversationid;
    public SendImageHandler(YunYingInfo yunyingInfo, TalkingPresenter presenter, String conversationId) {
        super(yunyingInfo, presenter);
        mConversationid = conversationId;
    }

    @Override
    public void executor() {
        List<String> imagesList = mYunYingInfo.getImagesList();
        if (!CollectionUtil.isEmpty(imagesList)) {
            // The index drawn from the image list is also used to read the profile list, so the
            // profile list must line up with the images and be at least as long.
            int imageIndex = MathUtil.RandomUtil.getInt(imagesList.size());
            List<String> strList = mYunYingInfo.getImagesProfileList();
            String imageContent = strList.get(imageIndex);
            // Splits the profile on "&". Any part containing "width=" or "height=" has that text
            // removed and the rest parsed, so "width=300&height=200" gives 300 by 200. A missing
            // key leaves that size at 0.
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
            // The same URL is passed for both image arguments.
            mPresenter.sendImageMessage(imagesList.get(imageIndex),imagesList.get(imageIndex),width,height);
        }
    }

}
