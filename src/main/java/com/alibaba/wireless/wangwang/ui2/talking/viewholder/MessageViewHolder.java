/*
 * Adapts a BaseChatItem for a recycler list: the item's view is the holder root and its views are
 * set up once at construction. bindData picks one model from the list, lets the item render it,
 * then sets the loading and failure indicators from that message's send state.
 */
package com.alibaba.wireless.wangwang.ui2.talking.viewholder;

import android.view.View;

import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;
import com.alibaba.wireless.wangwang.ui2.talking.view.chatitem.BaseChatItem;
import com.alibaba.wireless.wangwang.ui2.widget.recyclerview.AliRecyclerAdapter;

import java.util.List;

public class MessageViewHolder extends AliRecyclerAdapter.AliViewHolder{

    private BaseChatItem baseChatItem;

    public MessageViewHolder(View item) {
        super(item);

    }

    public MessageViewHolder(BaseChatItem item){
        super(item.getView());
        this.baseChatItem = item;
        this.baseChatItem.initView();
    }

    @Override
    public void initViews(View item) {

    }

    /**
     * index must be valid for messageModels, and the holder must come from the BaseChatItem
     * constructor.
     */
    public void bindData(List<TalkingMessageModel> messageModels, int index){
        TalkingMessageModel model = messageModels.get(index);
        baseChatItem.bindData(model);
        // sending shows only the spinner, sended or received hide both, and any other state, null
        // included, shows only the failure mark.
        if(YWMessageType.SendState.sending == model.getMessageModel().getHasSend()){
            baseChatItem.showLoading();
            baseChatItem.dismissFail();
        }else if(YWMessageType.SendState.sended == model.getMessageModel().getHasSend() ||
                YWMessageType.SendState.received == model.getMessageModel().getHasSend()){
            baseChatItem.dismissLoading();
            baseChatItem.dismissFail();

        }else {
            baseChatItem.showFail();
            baseChatItem.dismissLoading();
        }
    }
}
