/*
 * Callback for a long press on a list item, passing view, data and position.
 */
package com.alibaba.wireless.microsupply.feed.listener;

import android.view.View;

public interface OnItemLongClickListener<T> {

    void onLongClick(View view, T data, int position);
}
