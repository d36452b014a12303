/*
 * Click callback receiving the item's view, data object and position.
 */
package com.alibaba.wireless.microsupply.detail.listener;

import android.view.View;

public interface OnItemClickListener<T> {
    void onClick(View view, T t, int position);
}
