/*
 * Declares a hook that returns a ListAdapter to use in place of the given one.
 */
package com.taobao.uikit.feature.callback;

import android.widget.ListAdapter;

public interface AdapterCallback {
    public ListAdapter wrapAdapter(ListAdapter adapter);
}
