/*
 * Plain data holders for a coupon list: the top-level model wraps couponList, and each Coupons
 * entry carries string fields for its id, type, name, description, condition, validity, index and
 * user, plus an int actionType.
 */
package com.alibaba.wireless.live.mtop;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveCouponsData implements IMTOPDataObject {
    public Model model;

    public static class Model implements IMTOPDataObject{
        public List<Coupons> couponList;
    }

    public static class Coupons implements IMTOPDataObject{
        public String couponId;
        public String couponType;
        public String couponName;
        public String couponDesc;
        public String condition;
        public String validTime;
        public String index;
        public String userId;
        public int actionType;
        public String type;
    }
}
