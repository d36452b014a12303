/*
 * Shared base for home feed entries built on GoodsTLListItemData. It gives the goods and dynamic
 * subclasses the formatted publish time, the media-type constants and a forward-flag setter.
 */
package com.alibaba.wireless.microsupply.feed.home.item;

import com.alibaba.wireless.microsupply.feed.home.pojo.GoodsTLListItemData;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.AItemVM;
import com.alibaba.wireless.microsupply.util.UIUtil;

public abstract class AGoodsFeedsItemVM extends AItemVM<GoodsTLListItemData> {

    public AGoodsFeedsItemVM(GoodsTLListItemData data) {
        super(data);
    }

    // 动态
    public static int DYNAMIC = 1;
    public static int DYNAMIC_NEW = 2;
    // 商品
    public static int GOODS = 0;

    public static int STAR_SUPPLIER = -100;

    protected String getTime() {
        return UIUtil.getFormatTime(getData().publishTime);
    }

    public static int TYPE_PICTURE = 0;
    public static int TYPE_VIDEO = 1;

    /**
     * Writes the flag onto the shared data object itself, not onto a bound field.
     */
    public void setForward(boolean isSuccess) {
        getData().beForwarded = isSuccess;
    }
}
