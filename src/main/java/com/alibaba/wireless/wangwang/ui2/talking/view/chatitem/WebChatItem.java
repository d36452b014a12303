/*
 * Chat row that looks up a hybrid web view and a front image but binds no message data into
 * either. bindData runs only BaseChatItem's binding.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view.chatitem;

import android.view.View;
import android.widget.ImageView;

import com.alibaba.mobileim.extra.xblink.webview.XBHybridWebView;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;

public class WebChatItem extends BaseChatItem {
    public XBHybridWebView webView;
    public ImageView frontChatImage;
    public WebChatItem(View itemView) {
        super(itemView);
    }

    @Override
    public void initView() {
        super.initView();
        // Both fields stay null until initView runs.
        webView = (XBHybridWebView)itemView.findViewById(R.id.wave_webview);
        frontChatImage = (ImageView) itemView.findViewById(R.id.img_msg_front);
    }

    @Override
    public void bindData(TalkingMessageModel talkingMessageModel) {
        super.bindData(talkingMessageModel);
    }
}
