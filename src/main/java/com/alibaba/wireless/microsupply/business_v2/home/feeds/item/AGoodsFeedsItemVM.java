/*
 * Base for the home feed row view models, each wrapping one GoodsTLListItemData. Subclasses read
 * it through getData(). getTime formats its publishTime through UIUtil, and setForward writes the
 * forward flag straight onto that same data object.
 */
package com.alibaba.wireless.microsupply.business_v2.home.feeds.item;

import com.alibaba.wireless.microsupply.business_v2.sdk.pojo.GoodsTLListItemData;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.AItemVM;
import com.alibaba.wireless.microsupply.util.UIUtil;

public abstract class AGoodsFeedsItemVM extends AItemVM<GoodsTLListItemData> {
    /**
     * Public, non-final statics used as row and media codes; the dynamic row compares mediaType
     * against TYPE_PICTURE through them.
     */
    public static int GOODS = 0;
    public static int DYNAMIC = 1;
    public static int DYNAMIC_NEW = 2;
    public static int TYPE_PICTURE = 0;
    public static int TYPE_VIDEO = 1;
    public static int STAR_SUPPLIER = -100;


    public AGoodsFeedsItemVM(GoodsTLListItemData goodsTLListItemData) {
        super(goodsTLListItemData);
    }

    protected String getTime(){
        return UIUtil.getFormatTime(getData().publishTime);
    }

    public void setForward(boolean forward) {
        getData().beForwarded = forward;
    }
}
