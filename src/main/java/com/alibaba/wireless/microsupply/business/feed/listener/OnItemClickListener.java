/*
 * Callback that receives the clicked view, its item and its position.
 */
package com.alibaba.wireless.microsupply.business.feed.listener;

import android.view.View;

public interface OnItemClickListener<T> {

    public void onClick(View view,T t,int position);
}
