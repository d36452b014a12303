/*
 * Chat row for cloud auto-reply messages. After the base row is bound, a message that is a
 * TemplateMessage with a CloudAutoReplyTemplateMsg template gets a view built by
 * AutoReplyViewUtils, which replaces the contents of the left container. Any other message leaves
 * the container as it was.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view.chatitem;

import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.mobileim.gingko.model.message.template.CloudAutoReplyTemplateMsg;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.message.TemplateMessage;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.service2.TSYKit;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;
import com.alibaba.wireless.wangwang.ui2.util.AutoReplyViewUtils;

public class AutoReplyChatItem extends BaseChatItem {
    public RelativeLayout leftTalkingContainer;

    public AutoReplyChatItem(View itemView) {
        super(itemView);
    }

    @Override
    public void initView() {
        super.initView();
        leftTalkingContainer = (RelativeLayout) itemView.findViewById(R.id.left_talking_container);
    }

    @Override
    public void bindData(TalkingMessageModel talkingMessageModel) {
        super.bindData(talkingMessageModel);

        Message message = talkingMessageModel.getMessageModel();

        if (message instanceof TemplateMessage) {
            if (((TemplateMessage) message).getTemplateMsg() instanceof CloudAutoReplyTemplateMsg) {
                View autoReplyView = AutoReplyViewUtils
                        .getAutoReplyView(leftTalkingContainer.getContext(), TSYKit.getInstance().getIMCore(),
                                message);
                // Clearing first matters when bindData runs again on the same item; otherwise each
                // bind would stack another auto-reply view into the container.
                leftTalkingContainer.removeAllViews();
                leftTalkingContainer.addView(autoReplyView);
            }
        }


    }
}
