/*
 * Long-click callback receiving the item's view, data object and position.
 */
package com.alibaba.wireless.microsupply.detail.listener;

import android.view.View;

public interface OnItemLongClickListener<T> {

    void onLongClick(View view, T t, int position);
}
