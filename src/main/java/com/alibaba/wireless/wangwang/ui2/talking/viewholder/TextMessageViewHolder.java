/*
 * MessageViewHolder subtype built from a plain View, adding nothing of its own.
 */
package com.alibaba.wireless.wangwang.ui2.talking.viewholder;

import android.view.View;

public class TextMessageViewHolder extends MessageViewHolder{

    public TextMessageViewHolder(View item) {
        super(item);
    }
}
