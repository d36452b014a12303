/*
 * Creates the pager for a top-bar tab from its key: the product and detail keys get their own
 * pagers, and any other key gets a common pager built from the tab's key and URL.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.pager;

import android.content.Context;

import com.alibaba.wireless.microsupply.detail.dxdetail.model.DXOfferDetailData;
import com.alibaba.wireless.microsupply.detail.dxdetail.model.DXTopBarModel;

/**
 * @Desc Pager 创建类
 */
public class DXPagerCreator {

    private DXPagerCreator(){}

    public static Pager createPager(Context context, DXTopBarModel.TopNavItem tab){
        Pager<DXOfferDetailData> pager = null;
        if("cyb_product".equals(tab.tabKey)) {
            pager = new DXMainPager(context);
        }else if("cyb_detail".equals(tab.tabKey)){
            pager = new DXDetailPager(context);
        }else{
            pager = new DXCommonPager(context, tab.tabKey, tab.tabUrl);
        }
        // The title comes from the tab; the other two factories set none, so their pagers show the
        // default titles.
        pager.setTitle(tab.tabName);

        return pager;
    }

    public static Pager createMainPager(Context context){
        Pager pager = new DXMainPager(context);
        return pager;
    }

    public static Pager createDetailPager(Context context){
        Pager pager = new DXDetailPager(context);
        return pager;
    }
}
