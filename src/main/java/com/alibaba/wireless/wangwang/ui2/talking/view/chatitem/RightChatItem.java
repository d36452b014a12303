/*
 * Chat row that adds nothing to BaseChatItem except two loading hooks with empty bodies.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view.chatitem;

import android.view.View;

public class RightChatItem extends BaseChatItem {

    public RightChatItem(View itemView) {
        super(itemView);
    }

    public void showLoading(){

    }

    public void dissmissLoading(){

    }
}
