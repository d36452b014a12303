/*
 * Keeps the list for a recycler adapter: it stores the list reference, reports its size as the
 * data count, returns items by position, and passes the same list to a section indexer.
 */
package com.alibaba.wireless.wangwang.ui2.stranger;

import android.content.Context;

import com.alibaba.wireless.wangwang.ui2.widget.contacts.index.ISectionIndexer;
import com.alibaba.wireless.wangwang.ui2.widget.recyclerview.AliRecyclerAdapter;

import java.util.List;

public abstract class BaseRecylerListAdapter<T> extends AliRecyclerAdapter {
    protected Context mContext;
    protected List<T> mContactsData;

    public BaseRecylerListAdapter(Context context) {
        mContext = context;
    }

    public void setDataToNotify(List<T> data) {
        // Stores the caller's list itself, so later changes to it show on the next redraw.
        mContactsData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getDataItemCount() {
        // A null list counts as zero data rows.
        return mContactsData == null ? 0 : mContactsData.size();
    }

    public T getItem(int position) {
        // Returns null only when no list is set; with a list set, an out-of-range position reaches
        // List.get.
        return mContactsData == null ? null : mContactsData.get(position);
    }

    public void notifyIndexerDataChanged(ISectionIndexer indexer) {
        indexer.notifyDataChanged(mContactsData);
    }
}
