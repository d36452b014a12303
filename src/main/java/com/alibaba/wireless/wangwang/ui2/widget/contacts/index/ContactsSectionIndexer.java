/*
 * Walks a contact list once per notifyDataChanged, recording each new section letter and the
 * position where it starts. It also writes the letter and a first-of-section flag into each item.
 * A new section opens whenever an item's letter differs from the previous item's, so the list must
 * already be sorted for each letter to appear only once.
 */
package com.alibaba.wireless.wangwang.ui2.widget.contacts.index;

import android.text.TextUtils;

import com.alibaba.wireless.wangwang.ui2.widget.contacts.BaseContactsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Sections of a contact list sorted by sort key: one per first letter ("#" for the rest). Each item learns its
 * section letter and whether it is the first of its section.
 */
public class ContactsSectionIndexer<T extends BaseContactsModel> implements ISectionIndexer<T> {

    private final List<String> mSections = new ArrayList<String>();
    private final List<Integer> mSectionStarts = new ArrayList<Integer>();
    private int mCount;

    public ContactsSectionIndexer(List<T> data) {
        notifyDataChanged(data);
    }

    private static String sectionOf(BaseContactsModel model) {
        String key = model == null ? null : model.getItemSortKey();
        // A null item or an empty sort key falls in "#".
        if (TextUtils.isEmpty(key)) {
            return "#";
        }
        char c = Character.toUpperCase(key.charAt(0));
        // After upper-casing, only the letters A to Z get their own section; digits and every
        // other first character go to "#".
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    @Override
    public void notifyDataChanged(List<T> data) {
        mSections.clear();
        mSectionStarts.clear();
        mCount = data == null ? 0 : data.size();
        for (int i = 0; i < mCount; i++) {
            T item = data.get(i);
            String section = sectionOf(item);
            // Keys "alice", "Bob", "bill" and "9x" give sections A, B and #, starting at positions
            // 0, 1 and 3.
            boolean first = mSections.isEmpty() || !section.equals(mSections.get(mSections.size() - 1));
            if (first) {
                mSections.add(section);
                mSectionStarts.add(i);
            }
            // Null items still count toward positions and sections, but they cannot be marked.
            if (item != null) {
                item.setSectionIndex(section);
                item.setIsFirstItem(first);
            }
        }
    }

    @Override
    public Object[] getSections() {
        return mSections.toArray(new String[mSections.size()]);
    }

    @Override
    public int getPositionForSection(int section) {
        if (mSectionStarts.isEmpty()) {
            return 0;
        }
        if (section < 0) {
            section = 0;
        } else if (section >= mSectionStarts.size()) {
            section = mSectionStarts.size() - 1;
        }
        return mSectionStarts.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        for (int i = mSectionStarts.size() - 1; i >= 0; i--) {
            // Scans back from the last section to the first one whose start is at or before the
            // position; in the example above, position 2 falls in section 1 (B).
            if (position >= mSectionStarts.get(i)) {
                return i;
            }
        }
        return 0;
    }
}
