package com.taobao.uikit.sync;

import com.alibaba.wireless.mvvm.sync.RecyclerViewSync;

/**
 * Binding of a TRecyclerView: it is a RecyclerView, bound as one (itemLayout, itemData, layoutType).
 */
public class TRecyclerViewSync extends RecyclerViewSync {
}
