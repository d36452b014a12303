/*
 * Holder for a timestamp row: initViews finds the talking_item_time TextView and exposes it as the
 * public timeTV for the adapter to fill.
 */
package com.alibaba.wireless.wangwang.ui2.talking.viewholder;

import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.widget.recyclerview.AliRecyclerAdapter;

public class TimeViewHolder extends AliRecyclerAdapter.AliViewHolder{

    public TextView timeTV;

    public TimeViewHolder(View item) { super(item);}

    @Override
    public void initViews(View item) {
        timeTV = (TextView) item.findViewById(R.id.talking_item_time);
    }
}
