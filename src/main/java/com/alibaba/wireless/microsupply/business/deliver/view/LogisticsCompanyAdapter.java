/*
 * Shows a list of LogisticsModel, one inflated row per company with its letter and name. setList
 * swaps the data and refreshes. When setIndexer has supplied an AlphabetIndexer, each row asks it
 * whether it starts its letter's section.
 */
package com.alibaba.wireless.microsupply.business.deliver.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.deliver.db.LogisticsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of logistics companies; with an alphabet indexer, the first row of each letter shows the
 * letter above the name.
 */
public class LogisticsCompanyAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Never null: setList replaces a null list with an empty one.
     */
    private List<LogisticsModel> mList = new ArrayList<LogisticsModel>();
    private AlphabetIndexer mIndexer;

    public LogisticsCompanyAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<LogisticsModel> list) {
        // The caller's list is held as given, and notifyDataSetChanged redraws the rows.
        mList = list != null ? list : new ArrayList<LogisticsModel>();
        notifyDataSetChanged();
    }

    public void setIndexer(AlphabetIndexer indexer) {
        mIndexer = indexer;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public LogisticsModel getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; every field is set below so no old values remain.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.v5_deliver_logistics_company_item, parent, false);
        }
        LogisticsModel model = getItem(position);
        TextView letter = (TextView) convertView.findViewById(R.id.logistics_company_item_letter);
        // Suppose rows 0 to 2 are under A and row 3 is under B. Row 1 is in section 0, which
        // starts at 0, so its letter is hidden. Row 3 is in section 1, which starts at 3, so its
        // letter is shown. Without an indexer no letter is shown.
        boolean first = mIndexer != null
                && mIndexer.getPositionForSection(mIndexer.getSectionForPosition(position)) == position;
        letter.setVisibility(first ? View.VISIBLE : View.GONE);
        // The text is set even when hidden so that a recycled row never keeps another letter.
        letter.setText(model.getLetter());
        ((TextView) convertView.findViewById(R.id.logistics_company_item_name)).setText(model.getCompanyName());
        return convertView;
    }
}
