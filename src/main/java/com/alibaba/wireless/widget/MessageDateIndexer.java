package com.alibaba.wireless.widget;

import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.List;

/**
 * Sections of a list of messages by their date label: one section per run of rows with the same
 * label, in list order.
 */
public class MessageDateIndexer implements SectionIndexer {
    private final List<String> mSections = new ArrayList<String>();
    private final List<Integer> mSectionStarts = new ArrayList<Integer>();
    private final int mCount;

    /**
     * @param rowLabels the date label of each row
     */
    public MessageDateIndexer(List<String> rowLabels) {
        mCount = rowLabels.size();
        String last = null;
        for (int i = 0; i < rowLabels.size(); i++) {
            String label = rowLabels.get(i);
            if (i == 0 || !label.equals(last)) {
                mSections.add(label);
                mSectionStarts.add(i);
            }
            last = label;
        }
    }

    @Override
    public Object[] getSections() {
        return mSections.toArray(new String[mSections.size()]);
    }

    /**
     * The first row of the section; -1 when there is no such section.
     */
    @Override
    public int getPositionForSection(int section) {
        if (section < 0 || section >= mSectionStarts.size()) {
            return -1;
        }
        return mSectionStarts.get(section);
    }

    /**
     * The section of the row; -1 when the row is outside the list.
     */
    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= mCount) {
            return -1;
        }
        for (int s = mSectionStarts.size() - 1; s >= 0; s--) {
            if (mSectionStarts.get(s) <= position) {
                return s;
            }
        }
        return -1;
    }
}
