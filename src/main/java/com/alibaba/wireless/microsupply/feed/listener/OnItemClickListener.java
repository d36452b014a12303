/*
 * Callback for a tap on a list item, passing the view, its data and position.
 */
package com.alibaba.wireless.microsupply.feed.listener;

import android.view.View;

public interface OnItemClickListener<T> {

    void onClick(View view, T data, int position);
}
