/*
 * Declares a hook that returns a RecyclerView.Adapter to use in place of the given one.
 */
package com.taobao.uikit.feature.callback;

import android.support.v7.widget.RecyclerView;

public abstract interface RecyclerAdapterCallback  {
    public RecyclerView.Adapter wrapAdapter(RecyclerView.Adapter adapter);
}
