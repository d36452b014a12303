/*
 * Callback for a clicked list item, given position, icon view and data.
 */
package com.alibaba.wireless.wangwang.ui2;

import android.view.View;

import com.alibaba.wireless.wangwang.ui2.share.IBaseData;

public interface ItemClick {
    public void onItemClick(int position, View iconView, IBaseData baseData);
}
