/*
 * Turns one supplier detail response into bindable view state: supplier identity, live-stream
 * reminder state, the offer feed, marketing blocks, a floating promotion entry and the distributor
 * group panel. build is the single entry point. It fills the plain fields first, then the feed,
 * then runs checkFloatButton, which needs loginID and name already assigned, and then starts
 * getOffersTag. Tags arrive later through modify, which patches whatever feed items are held at
 * that moment. For paging, build is called again on the same instance and appends to feedList
 * instead of replacing it.
 */
package com.alibaba.wireless.microsupply.supplier.detail.model;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.microsupply.detail.pojo.mkc.ShopMkcCoupons;
import com.alibaba.wireless.microsupply.detail.pojo.mkc.ShopMkcDiscount;
import com.alibaba.wireless.microsupply.detail.pojo.mkc.ShopMkcFirstBack;
import com.alibaba.wireless.microsupply.detail.pojo.mkc.ShopMkcVM;
import com.alibaba.wireless.microsupply.helper.price.CrossPromotion;
import com.alibaba.wireless.microsupply.supplier.detail.helper.AsyncTagHelper;
import com.alibaba.wireless.microsupply.supplier.detail.helper.SingleOfferBenefit;
import com.alibaba.wireless.microsupply.supplier.detail.helper.SupplierHelper;
import com.alibaba.wireless.microsupply.supplier.detail.helper.TagResponse;
import com.alibaba.wireless.microsupply.util.AppUtils;
import com.alibaba.wireless.microsupply.util.CalendarEventUtils;
import com.alibaba.wireless.microsupply.util.UriUtil;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.mvvm.util.POJOField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.DateUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SupplierDetailModel {

    @UIField
    public String name;

    public String loginID;
    @UIField
    public String supplierIconUrl;
    public String address;
    public String categorys;
    public String supplierMemberId;
    public String wangWangSite;
    public String livingUrl;


    public List<ShopMkcDiscount> shopMkcActivities;
    public List<ShopMkcCoupons> shopMkcCoupons;
    public List<ShopMkcFirstBack> shopMkcFirstBacks;
    public CrossPromotion crossPromotion;
    @POJOField
    public ShopMkcVM shopMkc;

    /**
     * imgUrl, jumpUrl and imgVisibility describe the floating promotion entry and are written only
     * by checkFloatButton.
     */
    public String imgUrl;
    public String jumpUrl;
    public boolean imgVisibility = false;

    /**
     * Copied from the response in build; the first-page test in build uses the offset argument,
     * not this field.
     */
    public long offset = 0;

    /**
     * Start of the upcoming live in milliseconds, as passed to new Date and to the calendar alarm
     * check.
     */
    public long livingVideoStartTime;
    public OBField<String> remindTimeText = new OBField<>();   //即将直播时间,之后自动更新

    public OBField<String> remindBtnText = new OBField<>();   //提醒按钮文字,之后自动更新
    /**
     * remindTime, remindBtn and supplierlive hold View.VISIBLE or View.GONE for the time label,
     * the reminder button and the live badge.
     */
    public OBField<Integer> remindTime = new OBField<>();
    public OBField<Integer> remindBtn = new OBField<>();   //是否显示按钮
    public OBField<Integer> supplierlive = new OBField<>();

    public OBField<Boolean> liveVisibility = new OBField<>();   //直播icon
    public OBField<Boolean> subscribeVisibility = new OBField<>(); //未关注供应商的提示

    /**
     * Holds ViewModelPOJO wrappers around MyFollowOffer items; replaced on the first page and
     * appended to on later pages.
     */
    public OBListField feedList = new OBListField();

    @POJOField
    public SupplierGroupVM groupVm;

    /**
     * offset is the requested page offset, where zero means the first page. p.supplierInfo must be
     * non-null because its fields are read unconditionally.
     */
    public void build(SupplierDetailPojo p, long offset) {
        this.offset = p.offset;
        this.categorys = p.supplierInfo.categorys;
        this.address = p.supplierInfo.address;
        this.supplierMemberId = p.supplierInfo.supplierMemberId;
        this.loginID = p.supplierInfo.loginID;
        this.name = p.supplierInfo.name;
        this.supplierIconUrl = p.supplierInfo.supplierIconUrl;

        liveVisibility.set(p.supplierInfo.hasLivingVideo);
        if (p.supplierInfo.hasLivingVideo) {
            livingVideoStartTime = p.supplierInfo.livingVideoStartTime;

            // While the live is running, the reminder is hidden and the live badge shows, with a
            // playback URL built from liveId and hostId.
            if (p.supplierInfo.livingVideoGoing) {
                remindTime.set(View.GONE);
                remindBtn.set(View.GONE);
                supplierlive.set(View.VISIBLE);
                livingUrl = "https://live.m.1688.com/page/playview.html?liveId=" + p.supplierInfo.liveId + "&hostId=" + p.supplierInfo.hostId + "&living=true";
            } else { //开播前
                remindBtn.set(View.VISIBLE);
                supplierlive.set(View.GONE);
                // The alarm is looked up by a key derived from the supplier name plus the start
                // time, so name must be assigned above before this check.
                if (CalendarEventUtils.alarmHaveSet(AppUtils.getApplication(), CalendarEventUtils.liveAlarmKey(name), livingVideoStartTime)){
                    //已经提醒过了
                    remindBtnText.set("已提醒");
                    remindTime.set(View.GONE);
                } else {
                    remindBtnText.set("设置提醒");
                    Date date = new Date(p.supplierInfo.livingVideoStartTime);
                    // Shows 今天 when today's formatted date string equals the start date's
                    // formatted string, otherwise the month and day, then hour and minute.
                    remindTimeText.set("即将直播 " + (DateUtil.getYY_MM_DD(0).equals(DateUtil.format_YYYY_MM_DD_CHINESE(date)) ?
                            "今天" : DateUtil.format_MM_DD_CHINESE(date)) + DateUtil.format_HH_MM(date));
                    remindTime.set(View.VISIBLE);
                }
            }

        } else {
            remindTime.set(View.GONE);
            remindBtn.set(View.GONE);
            supplierlive.set(View.GONE);
        }

        //offerFeed
        int start = 0;
        List<ViewModelPOJO> list = new ArrayList<>();
        // On later pages the items already held are skipped: with 20 in feedList and 30 in
        // p.feedList, only indices 20 to 29 are built and appended.
        if (offset != 0){
            start = feedList.get().size();
        }
        if (p.feedList != null){
            for (int i = start; i < p.feedList.size(); i++) {
                MyFollowOffer follow = p.feedList.get(i);
                follow.buildData();
                // Feed items on this page never show their timestamp.
                follow.timeVisibility.set(false);
                ViewModelPOJO pojo = POJOBuilder.build(follow);
                list.add(pojo);
            }
        }
        if (offset == 0) {
            feedList.set(list);
        } else {
            feedList.addAll(list);
        }

        shopMkcActivities = p.mkcActivities;
        shopMkcCoupons = p.shopMkcCoupons;
        shopMkcFirstBacks = p.customActivities;
        crossPromotion = p.crossPromotion;

        // The marketing lists are kept both as raw fields and combined in one ShopMkcVM for
        // binding.
        shopMkc = new ShopMkcVM(p.mkcActivities, p.shopMkcCoupons, p.customActivities, p.crossPromotion);

        // Must run after loginID and name are set, because the promotion entry matches against
        // loginID and appends both to its link.
        checkFloatButton(p);

        // Only items built in this call are sent for tags; earlier pages were sent when they were
        // built.
        getOffersTag(list);
        boolean isFirstEnter = SupplierHelper.firstEnter(loginID);
        groupVm = new SupplierGroupVM(p,isFirstEnter);

        // The subscribe prompt shows only when the response does not allow push messages.
        if (!p.allowPushMsg) {
            subscribeVisibility.set(true);
        } else {
            subscribeVisibility.set(false);
        }
    }

    /**
     * 供应商营销配置入口 配置优先级 登录活动 > 运营动态入口
     */
    private void checkFloatButton(SupplierDetailPojo pojo) {
        // Reset first so a rebuild without a matching config hides the entry; only imgVisibility
        // is reset, not jumpUrl or imgUrl.
        imgVisibility = false;

        //1 从配置获取 如果不满足某项 再取下一项
        JSONObject obj = (JSONObject) SpacexServiceSupport.instance()
                .getData("microsupply.configcenter.Promotion", "wg_marketing");
        // Without the config object neither kind of entry can show.
        if (obj == null) return;
        String url = obj.getString("promotionUrl");
        String img = obj.getString("promotionImg");
        JSONArray loginIds = obj.getJSONArray("promotionUsers");

        //2 登录活动
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(img)) {
            // An empty or missing user list shows the login activity on every supplier page.
            // Otherwise loginID must equal one of the String entries, and non-String entries are
            // skipped.
            if (loginIds == null || loginIds.size() == 0) {
                jumpUrl = url;
                imgUrl = img;
                imgVisibility = true;
                return;
            } else if (!TextUtils.isEmpty(loginID)) {
                for (Object idObj : loginIds) {
                    if (idObj instanceof String) {
                        String id = (String) idObj;
                        if (loginID.equals(id)) {
                            jumpUrl = url;
                            imgUrl = img;
                            imgVisibility = true;
                            return;
                        }
                    }
                }
            }
        }
        //3 Dynamic Opration 运营动态入口
        //3.1 是否有动态入口组件
        if (pojo.hasSignComponent) {
            //3.2 判断活动时间
            long startTime = obj.getLongValue("startTime");
            long endTime = obj.getLongValue("endTime");
            long current = TimeStampManager.getServerTime();
            String targetUrl = obj.getString("targetUrl");
            String normalImg = obj.getString("normalImg");
            String selectImg = obj.getString("selectImg");
            if (current >= startTime && current <= endTime &&
                    !TextUtils.isEmpty(targetUrl) &&
                    !TextUtils.isEmpty(loginID)) {
                //3.3 活动时间内设置活动入口 和 图片 并适配正常图片和 签到图片
                //拼接链接
                HashMap<String, String> param = new HashMap<>();
                param.put("supplierLoginId", loginID);
                param.put("supplierName", name);
                jumpUrl = UriUtil.appendUri(targetUrl, param);
                Uri.parse(jumpUrl).getQuery();
                imgVisibility = true;
                // 判断签到图片 or 普通图片
                if (pojo.hasSignToday && !TextUtils.isEmpty(selectImg)) {
                    imgUrl = selectImg;
                } else if (!TextUtils.isEmpty(normalImg)) {
                    imgUrl = normalImg;
                } else {
                    // With neither image the entry stays hidden, even though jumpUrl was already
                    // set.
                    imgVisibility = false;
                }
            }
        }

    }

    /**
     * Collects the offerIds of the given items in order and requests their tags. A failed request
     * leaves the items unchanged.
     */
    private void getOffersTag(List<ViewModelPOJO> list) {
        List<Long> ids = new ArrayList<>();
        for (ViewModelPOJO pojo : list) {
            ids.add(Long.valueOf(((MyFollowOffer) pojo.getPojo()).offerId));
        }
        AsyncTagHelper.asyncSetTag(ids, new AsyncTagHelper.TagCallBack() {
            @Override
            public void success(TagResponse response) {
                modify(response); //异步来，再去更新。
            }

            @Override
            public void fail() {

            }
        });

    }

    /**
     * Runs from the tag callback, possibly after later pages were appended, so it scans the whole
     * current feedList and looks up each offer by offerId. Items with no matching benefit keep
     * what they had, and model.modify() notifies the wrapper of each change.
     */
    private void modify(TagResponse response) {
        if (feedList == null || feedList.get() == null ||
                response == null || response.getData() == null
                || response.getData().size() == 0) {
            return;
        }
        List<ViewModelPOJO> pojos = (List<ViewModelPOJO>) feedList.get();
        for (ViewModelPOJO model : pojos) {
            MyFollowOffer offer = (MyFollowOffer)model.getPojo();
            SingleOfferBenefit benefit = response.getData().get(offer.offerId);
            if (benefit != null) {
                ((MyFollowOffer) model.getPojo()).singleOfferBenefit = benefit;
                model.modify();
            }
        }
    }


}
