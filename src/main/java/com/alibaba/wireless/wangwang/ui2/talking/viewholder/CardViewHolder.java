/*
 * Wraps a BaseCardItem so a recycler adapter can hold it: the item's view becomes the holder's
 * root, and the item's views are set up once when the holder is built. bindData then hands each
 * message model straight to the item.
 */
package com.alibaba.wireless.wangwang.ui2.talking.viewholder;

import android.view.View;

import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;
import com.alibaba.wireless.wangwang.ui2.talking.view.chatitem.BaseCardItem;
import com.alibaba.wireless.wangwang.ui2.widget.recyclerview.AliRecyclerAdapter;

public class CardViewHolder extends AliRecyclerAdapter.AliViewHolder{

    private BaseCardItem baseCardItem;

    public CardViewHolder(View item) {
        super(item);
    }

    public CardViewHolder(BaseCardItem item) {
        super(item.getView());
        this.baseCardItem = item;
        this.baseCardItem.initViews();
    }

    @Override
    public void initViews(View item) {}

    /**
     * Needs a holder built from a BaseCardItem; the View constructor leaves baseCardItem unset.
     */
    public void bindData(TalkingMessageModel messageModel){
        baseCardItem.bindData(messageModel);
    }
}
