/*
 * Response payload for one supplier-detail page, consumed by SupplierDetailModel.build. It carries
 * the supplier identity and live-broadcast state in SupplierInfo, the offer feed, group
 * membership, three marketing-activity lists and the sign-in component flags.
 */
package com.alibaba.wireless.microsupply.business.detail.model.supplier;

import com.alibaba.wireless.microsupply.business.detail.model.mkc.ShopMkcCoupons;
import com.alibaba.wireless.microsupply.business.detail.model.mkc.ShopMkcDiscount;
import com.alibaba.wireless.microsupply.business.detail.model.mkc.ShopMkcFirstBack;
import com.alibaba.wireless.microsupply.business.homepage.model.MyFollowOffer;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SupplierDetailPojo implements IMTOPDataObject {


    public static class SupplierInfo {
        public String categorys;
        public String address;
        public String supplierMemberId;
        public String loginID;
        public String name;
        public String supplierIconUrl;

        /**
         * 直播提醒
         */
        public long livingVideoStartTime;
        public String liveId;
        public String hostId;
        /**
         * Consulted only when hasLivingVideo is true; it then chooses between the playback view
         * and the reminder view.
         */
        public boolean livingVideoGoing;
        public boolean hasLivingVideo;
    }

    public long offset = 0L;
    public boolean isLastPage;
    public SupplierInfo supplierInfo;
    /**
     * On later pages the model skips as many leading entries as its feed already holds.
     */
    public List<MyFollowOffer> feedList;
    /** 供应商默认标签 */
    public boolean allowPushMsg;
    public boolean hasSetGroups;
    /**
     * Copied into SupplierGroupVM.level, where -1 selects the base wording and background.
     */
    public int groupId;
    public String groupName;

    public List<ShopMkcDiscount> mkcActivities;
    public List<ShopMkcCoupons> shopMkcCoupons;
    public List<ShopMkcFirstBack> customActivities;

    /**
     * 签到组件
     */
    public boolean hasSignComponent;
    public boolean hasSignToday;
}
