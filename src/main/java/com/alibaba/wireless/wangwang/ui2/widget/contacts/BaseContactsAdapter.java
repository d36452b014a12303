package com.alibaba.wireless.wangwang.ui2.widget.contacts;

import android.content.Context;

import com.alibaba.wireless.wangwang.ui2.ItemClick;
import com.alibaba.wireless.wangwang.ui2.widget.contacts.index.ISectionIndexer;
import com.alibaba.wireless.wangwang.ui2.widget.recyclerview.AliRecyclerAdapter;

import java.util.List;

/**
 * Holds the contact list that subclasses fill. A null list counts as zero items.
 */
public abstract class BaseContactsAdapter<T extends BaseContactsModel> extends AliRecyclerAdapter {
    protected Context mContext;
    protected List<T> mContactsData;
    protected ItemClick mItemClick;

    public BaseContactsAdapter(Context context) {
        this.mContext = context;
    }

    public void setItemClick(ItemClick itemClick) {
        mItemClick = itemClick;
    }

    @Override
    public int getDataItemCount() {
        return null == mContactsData ? 0 : mContactsData.size();
    }

    public BaseContactsModel getItem(int position) {
        // Returns null only while no list is set. Once a list is set, an out-of-range position
        // throws from List.get.
        return null == mContactsData ? null : mContactsData.get(position);
    }

    /**
     * Does nothing when either the indexer or the list is null, so callers may pass null before
     * fast scrolling is enabled.
     */
    public void notifyIndexerDataChanged(ISectionIndexer<T> scroller) {
        if (null != scroller && null != mContactsData) {
            scroller.notifyDataChanged(mContactsData);
        }
    }
}
