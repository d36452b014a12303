/*
 * Search view for logistics companies: seek passes the typed key to the shared LogisticsDao
 * instance and hands whatever list it returns to the inherited setList for display.
 */
package com.alibaba.wireless.microsupply.business.deliver.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.microsupply.business.deliver.db.LogisticsDao;

/**
 * The companies whose name or code holds the typed words.
 */
public class SearchLogisticsCompanySeekView extends SearchLogisticsCompanyListView {

    public SearchLogisticsCompanySeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void seek(String key) {
        setList(LogisticsDao.instance().searchLogistics(key));
    }
}
