/*
 * Holder whose initViews keeps the whole root view in webView instead of looking up a child view.
 */
package com.alibaba.wireless.wangwang.ui2.talking.viewholder;

import android.view.View;

import com.alibaba.wireless.wangwang.ui2.widget.recyclerview.AliRecyclerAdapter;

public class MessageH5ViewHolder extends AliRecyclerAdapter.AliViewHolder{

    View webView;
    public MessageH5ViewHolder(View item) {
        super(item);
    }

    @Override
    public void initViews(View rootView) {
        webView = rootView;

    }
}
