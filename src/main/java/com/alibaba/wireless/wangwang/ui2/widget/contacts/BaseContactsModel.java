package com.alibaba.wireless.wangwang.ui2.widget.contacts;

import android.support.annotation.NonNull;

import com.alibaba.wireless.wangwang.model.WXBaseModel;

/**
 * Sorts by mItemSortKey, and keys starting with '#' come after all others.
 */
public class BaseContactsModel extends WXBaseModel implements Comparable {
    // item排序使用的key
    private String mItemSortKey;
    // 需要显示分类索引的时候，就需要用这个字段作显示
    private String mSectionIndex;
    // 是否是首部 Item
    private boolean mIsFirstItem;

    @Override
    public int compareTo(@NonNull Object o) {
        return compareTo((BaseContactsModel) o);
    }

    public void setItemSortKey(String itemSortKey) {
        this.mItemSortKey = itemSortKey;
    }

    public void setIsFirstItem(boolean isFirstItem) {
        this.mIsFirstItem = isFirstItem;
    }

    public void setSectionIndex(String sectionIndex) {
        this.mSectionIndex = sectionIndex;
    }

    public String getItemSortKey() {
        return mItemSortKey;
    }

    public String getSectionIndex() {
        return mSectionIndex;
    }

    public boolean getIsFirstItem() {
        return mIsFirstItem;
    }

    /**
     * Returns 1 when the other model or its key is null. Returns -1 when only this key is null.
     * Otherwise both keys must be non-empty, since charAt(0) is read. For example, "#x" against
     * "abc" gives 1, and "abc" against "abd" falls through to String.compareTo and gives -1.
     */
    public int compareTo(@NonNull BaseContactsModel another) {
        int ret = -1;
        if (null == another || null == another.getItemSortKey()) {// another为null或another的排序key为null, 则this较大
            return 1;
        } else {
            if (null != getItemSortKey()) {// 二者均不为null,并且this的排序key也不为null
                // '#'排在所有字母的后面
                if (getItemSortKey().charAt(0) == '#' && another.getItemSortKey().charAt(0) != '#') {
                    ret = 1;
                } else if (getItemSortKey().charAt(0) != '#' && another.getItemSortKey().charAt(0) == '#') {
                    ret = -1;
                } else {
                    ret = getItemSortKey().compareTo(another.getItemSortKey());
                }
            }
        }
        return ret;
    }

}
