/*
 * Response body for the supplier detail request, read by SupplierDetailModel.build and
 * SupplierGroupVM. It carries the paging offset, the offer feed, three marketing lists plus cross
 * promotion, group membership fields, the push and sign-in flags, and a nested SupplierInfo that
 * build reads without a null check.
 */
package com.alibaba.wireless.microsupply.supplier.detail.model;

import com.alibaba.wireless.microsupply.detail.pojo.mkc.ShopMkcCoupons;
import com.alibaba.wireless.microsupply.detail.pojo.mkc.ShopMkcDiscount;
import com.alibaba.wireless.microsupply.detail.pojo.mkc.ShopMkcFirstBack;
import com.alibaba.wireless.microsupply.helper.price.CrossPromotion;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SupplierDetailPojo implements IMTOPDataObject {

    public boolean isLastPage;
    public long offset = 0;

    public List<MyFollowOffer> feedList;
    public List<ShopMkcDiscount> mkcActivities;
    public List<ShopMkcCoupons> shopMkcCoupons;
    public List<ShopMkcFirstBack> customActivities;
    public CrossPromotion crossPromotion;
    public boolean hasSetGroups;
    public String myRightsText;
    public String groupName;
    public int groupId;
    public SupplierInfo supplierInfo;
    public boolean allowPushMsg;
    /**
     * Both sign flags drive only the dynamic promotion entry: hasSignComponent enables it and
     * hasSignToday picks the signed image.
     */
    public boolean hasSignToday;
    public boolean hasSignComponent;

    public static class SupplierInfo {
        public String address;

        public String categorys;

        /**
         * Milliseconds since the epoch; converted with new Date for the reminder label.
         */
        public long livingVideoStartTime;

        public boolean hasLivingVideo;

        /**
         * Read only when hasLivingVideo is true; it chooses the live badge over the reminder.
         */
        public boolean livingVideoGoing;

        public String loginID;

        public String supplierMemberId;

        public String liveId;

        public String hostId;


        public String name;

        public String supplierIconUrl;
    }


}
