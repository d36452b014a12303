/*
 * Long-press callback that receives the view, its item and its position.
 */
package com.alibaba.wireless.microsupply.business.feed.listener;

import android.view.View;

public interface OnItemLongClickListener<T> {

    public void onLongClick(View view,T t,int position);
}
