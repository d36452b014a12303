/*
 * Carries one set of properties as a data object for the mtop SDK: button content, event and URL,
 * a content string, a user id and type, three string lists, an on/off switch and a coupon detail
 * object. Every member is a plain getter/setter pair with no checks or derived values, so what a
 * caller reads back is exactly what was last set. The string constants list action keywords
 * alongside the data, but the class itself never reads them.
 */
package com.alibaba.wireless.wangwang.ui2.YunYing;

import com.alibaba.wireless.wangwang.ui2.talking.mtop.Mtop1688KaleServiceCouponResponseData;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class YunYingInfo implements IMTOPDataObject {
   /**
    * Each constant's value equals its own name in lower case, so an incoming string can be
    * compared to them directly; none of the fields below is checked against them here.
    */
   public static final String openredenvelops="openredenvelops";
   public static final String openurl="openurl";
   public static  final String sendaudio="sendaudio";
   public static  final String sendcoupon="sendcoupon";
   public static final String sendimage ="sendimage";
    public static  final String sendimageandtext ="sendimageandtext";
    public static  final String sendlbs ="sendlbs";
    public static final String sendnewoffer="sendnewoffer";
    public static final String sendredenvelops ="sendredenvelops";
    public static final String sendtext="sendtext";

    /**
     * All object fields start as null and stay null until their setter runs, so callers must
     * handle absent values.
     */
    private String tbButtonContent;
    private String tbButtonEvent;
    private String tbContent;
    private String tbButtonUrl;
    private String curUserId;
    private String userType;
    /**
     * The list setters store the reference they are given, so later changes made through the
     * caller's list also show up through the getters.
     */
    private List<String> imagesProfileList;
    private List<String> imagesList;
    private List<String> contentList;
    /**
     * Defaults to false until setSwitchOn is called.
     */
    private boolean switchOn;

    /**
     * Reads the couponDetail field declared further down; Java lets a method use a field declared
     * after it.
     */
    public Mtop1688KaleServiceCouponResponseData getCouponDetail() {
        return couponDetail;
    }

    public void setCouponDetail(Mtop1688KaleServiceCouponResponseData couponDetail) {
        this.couponDetail = couponDetail;
    }

    /**
     * Holds the coupon detail object as set, with no copy or validation.
     */
    private Mtop1688KaleServiceCouponResponseData couponDetail;

    public List<String> getImagesProfileList() {
        return imagesProfileList;
    }

    public void setImagesProfileList(List<String> imagesProfileList) {
        this.imagesProfileList = imagesProfileList;
    }



    public List<String> getContentList() {
        return contentList;
    }

    public void setContentList(List<String> contentList) {
        this.contentList = contentList;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public boolean isSwitchOn() {
        return switchOn;
    }

    public void setSwitchOn(boolean switchOn) {
        this.switchOn = switchOn;
    }


    public String getCurUserId() {
        return curUserId;
    }

    public void setCurUserId(String curUserId) {
        this.curUserId = curUserId;
    }

    public List<String> getImagesList() {
        return imagesList;
    }

    public void setImagesList(List<String> imagesList) {
        this.imagesList = imagesList;
    }




    public String getTbButtonContent() {
        return tbButtonContent;
    }

    public void setTbButtonContent(String tbButtonContent) {
        this.tbButtonContent = tbButtonContent;
    }

    public String getTbButtonEvent() {
        return tbButtonEvent;
    }

    public void setTbButtonEvent(String tbButtonEvent) {
        this.tbButtonEvent = tbButtonEvent;
    }

    public String getTbContent() {
        return tbContent;
    }

    public void setTbContent(String tbContent) {
        this.tbContent = tbContent;
    }


    public String getTbButtonUrl() {
        return tbButtonUrl;
    }

    public void setTbButtonUrl(String tbButtonUrl) {
        this.tbButtonUrl = tbButtonUrl;
    }
}
