/*
 * Response wrapper for the newer live-detail call. It extends the MTOP base class with a typed
 * data field, whose payload adds widget bundle addresses, item limits and the current item list to
 * the shared live-room fields.
 */
package com.alibaba.wireless.live.business.anchor.mtop.detail;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveDetailNewResponse extends BaseOutDo {

    private LiveDetailData data;


    /**
     * Narrows the return type so callers get LiveDetailData without a cast.
     */
    @Override
    public LiveDetailData getData() {
        return this.data;
    }

    public void setData(LiveDetailData data) {
        this.data = data;
    }

    public static class LiveDetailData extends BaseLiveDetailData {

        public WeexBundleUrl weexBundleUrl;
        public int maxItemNum;
        public int curItemNum;
        /**
         * Starts as an empty list, so it is not null unless the parser assigns null.
         */
        public List<LiveItem> curItemList = new ArrayList<LiveItem>();
    }

    public static class LiveItem implements IMTOPDataObject {
        public long itemId;
        public String itemName;
        public float itemPrice;
        public String itemPic;
        public String itemUrl;
    }

    public static class WeexBundleUrl implements IMTOPDataObject {
        // 横屏模式goods 列表地址
        public String goodsListLandscape;
        // 主侧滑
        public String hostToolsPortrait;
        // 直播竖屏goods模版地址
        public String goodsListPortrait;
    }
}
