package com.alibaba.wireless.wangwang.ui2.widget.contacts.index;

import android.widget.SectionIndexer;

import java.util.List;

/**
 * Sections (first letters) of a sorted contact list; told when the list changes.
 */
public interface ISectionIndexer<T> extends SectionIndexer {

    void notifyDataChanged(List<T> data);
}
