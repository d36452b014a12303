/*
 * Turns one page of a supplier-detail response into observable view state: supplier identity,
 * live-broadcast reminder visibility and text, a paged offer feed, marketing-tag models, a
 * floating promotion button, and the subscription and group prompts. build is the single entry
 * point and fills the fields in a fixed order. It then calls checkFloatButton, which reads remote
 * config and needs loginID and name already assigned. It also calls getOffersTag, which starts an
 * asynchronous tag lookup for the offers just added. When that lookup succeeds, modify walks every
 * row currently in feedList and updates each row whose offerId appears in the result.
 */
package com.alibaba.wireless.microsupply.business.detail.model.supplier;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.microsupply.business.detail.CalendarEventUtils;
import com.alibaba.wireless.microsupply.business.detail.model.mkc.ShopMkcCoupons;
import com.alibaba.wireless.microsupply.business.detail.model.mkc.ShopMkcDiscount;
import com.alibaba.wireless.microsupply.business.detail.model.mkc.ShopMkcFirstBack;
import com.alibaba.wireless.microsupply.business.detail.model.mkc.ShopMkcVM;
import com.alibaba.wireless.microsupply.business.homepage.model.MyFollowOffer;
import com.alibaba.wireless.microsupply.helper.detail.SupplierHelper;
import com.alibaba.wireless.microsupply.helper.tag.AsyncTagHelper;
import com.alibaba.wireless.microsupply.helper.tag.SingleOfferBenefit;
import com.alibaba.wireless.microsupply.helper.tag.TagResponse;
import com.alibaba.wireless.microsupply.util.AppUtils;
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

/**
 * 供应商主页信息
 */
public class SupplierDetailModel {

    public String categorys;
    public String address;
    public String supplierMemberId;
    public String loginID;
    @UIField
    public String name;
    @UIField
    public String supplierIconUrl;
    public String jumpUrl;
    public String imgUrl;
    public boolean imgVisibility = false;
    /**
     * Set from the response's own offset in build. The offset parameter of build is what decides
     * whether the feed is replaced or appended.
     */
    public long offset = 0L;

    public List<ShopMkcDiscount> shopMkcActivities;
    public List<ShopMkcCoupons> shopMkcCoupons;
    public List<ShopMkcFirstBack> shopMkcFirstBacks;

    /**
     * 直播提醒
     */
    public String livingUrl;
    public long livingVideoStartTime;
    public String wangWangSite;
    public OBField<String> remindTimeText = new OBField<>();
    public OBField<String> remindBtnText = new OBField<>();
    /**
     * remindTime, remindBtn and supplierlive hold View.VISIBLE or View.GONE rather than booleans.
     * liveVisibility mirrors hasLivingVideo directly.
     */
    public OBField<Integer> remindTime = new OBField<>();
    public OBField<Integer> remindBtn = new OBField<>();
    public OBField<Integer> supplierlive = new OBField<>();
    public OBField<Boolean> liveVisibility = new OBField<>();

    /**
     * 订阅
     */
    public OBField<Boolean> subscribeVisibility = new OBField<>();

    /**
     * Replaced with a new instance on every build call, so state set through check() does not
     * survive the next page load.
     */
    @POJOField
    public SupplierGroupVM groupVm; // 供应商默认标签

    @POJOField
    public ShopMkcVM shopMkc; // 供应商标签

    /**
     * 推荐
     */
    public OBListField feedList = new OBListField();

    /**
     * 关联数据
     *
     * @param supplierDetailPojo
     */
    public void build(SupplierDetailPojo supplierDetailPojo, long offset) {
        this.offset = supplierDetailPojo.offset;

        // supplierInfo is dereferenced without a null check, so build requires a response whose
        // supplierInfo is present.
        this.categorys = supplierDetailPojo.supplierInfo.categorys;
        this.address = supplierDetailPojo.supplierInfo.address;
        this.supplierMemberId = supplierDetailPojo.supplierInfo.supplierMemberId;
        this.loginID = supplierDetailPojo.supplierInfo.loginID;
        // 供应商名字
        this.name = supplierDetailPojo.supplierInfo.name;
        // 供应商头像
        this.supplierIconUrl = supplierDetailPojo.supplierInfo.supplierIconUrl;

        liveVisibility.set(supplierDetailPojo.supplierInfo.hasLivingVideo);

        if (supplierDetailPojo.supplierInfo.hasLivingVideo) {
            livingVideoStartTime = supplierDetailPojo.supplierInfo.livingVideoStartTime;
            // While a broadcast is in progress, the reminder row and button are hidden and a
            // playback URL is built from liveId and hostId. Otherwise the reminder button is shown
            // and its text depends on whether an alarm already exists.
            if (supplierDetailPojo.supplierInfo.livingVideoGoing) { //正在直播
                // 正在直播 页面不显示提醒信息
                remindTime.set(View.GONE);
                remindBtn.set(View.GONE);
                supplierlive.set(View.VISIBLE);
                this.livingUrl = "https://live.m.1688.com/page/playview.html?liveId=" + supplierDetailPojo.supplierInfo.liveId + "&hostId="
                        + supplierDetailPojo.supplierInfo.hostId
                        + "&living=true";
            } else {
                remindBtn.set(View.VISIBLE);
                supplierlive.set(View.GONE);
                // The alarm key is derived from the supplier name and paired with the start time,
                // so name must be assigned above before this lookup.
                boolean already = CalendarEventUtils.alarmHaveSet(AppUtils.getApplication(),CalendarEventUtils.liveAlarmKey(name)
                          , livingVideoStartTime);
                if (already) {
                    // remindTimeText is left untouched here, but remindTime is hidden, so any
                    // earlier text is not shown.
                    remindBtnText.set("已提醒");
                    remindTime.set(View.GONE);
                } else {
                    remindBtnText.set("设置提醒");
                    Date date = new Date(supplierDetailPojo.supplierInfo.livingVideoStartTime);
                    // When the start date formatted as a Chinese year-month-day string equals
                    // DateUtil.getYY_MM_DD(0), the day part reads 今天. Otherwise it is the
                    // month-day form, and the hour-minute is appended in both cases.
                    remindTimeText.set("即将直播 " + (DateUtil.getYY_MM_DD(0).equals(DateUtil.format_YYYY_MM_DD_CHINESE(date)) ? "今天" : DateUtil.format_MM_DD_CHINESE(date)) + DateUtil.format_HH_MM(date));
                    remindTime.set(View.VISIBLE);
                }
            }
        } else {
            // No broadcast: all three reminder views are hidden. liveVisibility was already set to
            // false above.
            remindTime.set(View.GONE);
            remindBtn.set(View.GONE);
            supplierlive.set(View.GONE);
        }

        //处理商品列表
        List<ViewModelPOJO> list = new ArrayList<>();
        // For a later page (offset != 0), the response's feedList is treated as the whole
        // accumulated list, and only entries from the current feed size onward are converted. For
        // example, with 20 rows shown and 40 returned, items 20 to 39 are appended; with 20 or
        // fewer returned, nothing is added.
        int num = 0;
        if (offset != 0) {
            num = feedList.get().size();
        }
        if (supplierDetailPojo.feedList != null) {
            for (int i = num; i < supplierDetailPojo.feedList.size(); i++) {
                MyFollowOffer offer = supplierDetailPojo.feedList.get(i);
                // buildData prepares each offer's display fields before it is wrapped, and the
                // time label is hidden for this page.
                offer.buildData();
                offer.timeVisibility.set(false);
                list.add(POJOBuilder.build(offer));
            }
        }
        if (offset == 0) {
            // The first page replaces the feed; later pages append only the rows built in this
            // call.
            feedList.set(list);
        } else {
            feedList.addAll(list);
        }

        // 供应商标签
        shopMkcActivities = supplierDetailPojo.mkcActivities;
        shopMkcCoupons = supplierDetailPojo.shopMkcCoupons;
        shopMkcFirstBacks = supplierDetailPojo.customActivities;
        // The tag view model is built from the same three lists stored just above.
        shopMkc = new ShopMkcVM(supplierDetailPojo.mkcActivities, supplierDetailPojo.shopMkcCoupons, supplierDetailPojo.customActivities);

        // Must run after loginID and name are set, because both the user match and the sign-in URL
        // parameters read them.
        checkFloatButton(supplierDetailPojo);

        // 单品标签
        getOffersTag(list);
        // 供应商 默认标签
        boolean firstEnter = SupplierHelper.firstEnter(this.loginID);
        // One firstEnter result drives both the group banner mode and the subscription prompt.
        groupVm = new SupplierGroupVM(supplierDetailPojo, firstEnter);
        // The subscription prompt appears only on a first entry when push messages are not
        // allowed. Every other case hides it.
        if (firstEnter && !supplierDetailPojo.allowPushMsg) {
            // 非订阅状态
            subscribeVisibility.set(true);
        } else {
            subscribeVisibility.set(false);
        }
    }

    /**
     * The promotion path takes precedence over the sign-in path. If promotionUrl and promotionImg
     * are both non-empty, a non-empty promotionUsers list shows the button only when loginID
     * equals one of its string entries. A missing or empty list shows it for everyone. A match
     * returns at once. No match, or an incomplete promotion, falls through to the sign-in branch.
     */
    private void checkFloatButton(SupplierDetailPojo supplierDetailPojo) {
        // 是否显示运营按钮
        imgVisibility = false;
        // The cast means the config value must be a JSONObject or null. A null value leaves the
        // button hidden.
        JSONObject promotionInfo = (JSONObject) SpacexServiceSupport.instance().getData("microsupply.configcenter.Promotion", "wg_marketing");
        if (promotionInfo != null) {
            String promotionUrl = promotionInfo.getString("promotionUrl");
            String promotionImg = promotionInfo.getString("promotionImg");
            JSONArray promotionUsers = promotionInfo.getJSONArray("promotionUsers");
            if (!TextUtils.isEmpty(promotionUrl) && !TextUtils.isEmpty(promotionImg)) {
                if (promotionUsers != null && promotionUsers.size() > 0) {
                    if (!TextUtils.isEmpty(loginID)) {
                        for (Object object : promotionUsers) {
                            // Non-string entries in promotionUsers are skipped rather than
                            // compared.
                            if (object instanceof String) {
                                String id = (String) object;
                                if (loginID.equals(id)) {
                                    jumpUrl = promotionUrl;
                                    imgUrl = promotionImg;
                                    imgVisibility = true;
                                    return;
                                }
                            }
                        }
                    }
                } else {
                    jumpUrl = promotionUrl;
                    imgUrl = promotionImg;
                    imgVisibility = true;
                    return;
                }
            }

            // The sign-in button needs hasSignComponent, server time within startTime and endTime
            // inclusive, and a non-empty targetUrl and loginID. getLongValue yields 0 for a
            // missing key, so a missing endTime closes the window.
            if (supplierDetailPojo.hasSignComponent) {
                // 社区签到功能
                long startTime = promotionInfo.getLongValue("startTime");
                long endTime = promotionInfo.getLongValue("endTime");
                long now = TimeStampManager.getServerTime();

                String targetUrl = promotionInfo.getString("targetUrl");
                String normalImg = promotionInfo.getString("normalImg");
                String selectImg = promotionInfo.getString("selectImg");

                if (now >= startTime && now <= endTime && !TextUtils.isEmpty(targetUrl) && !TextUtils.isEmpty(loginID)) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("supplierLoginId", loginID); // 供应商loginId
                    params.put("supplierName", name); // 供应商名字
                    // The supplier's loginId and name are appended to targetUrl as query
                    // parameters.
                    jumpUrl = UriUtil.appendUri(targetUrl, params);
                    Uri uri = Uri.parse(jumpUrl);
                    uri.getQuery();
                    imgVisibility = true;
                    // selectImg is used when signed in today and it is non-empty, otherwise
                    // normalImg. For example, hasSignToday with an empty selectImg falls back to
                    // normalImg, and if that is also empty the button is hidden again.
                    if (supplierDetailPojo.hasSignToday && !TextUtils.isEmpty(selectImg)) {
                        // 今日已签到
                        imgUrl = selectImg;
                    } else if (!TextUtils.isEmpty(normalImg)) {
                        // 正常
                        imgUrl = normalImg;
                    } else {
                        imgVisibility = false;
                    }
                }
            }
        }

    }

    /**
     * Only the offers built in the current build call are sent, so each page requests tags for its
     * own new rows. The cast holds because build wraps only MyFollowOffer instances. On failure
     * nothing happens and the rows keep no benefit.
     */
    private void getOffersTag(List<ViewModelPOJO> list) {
        List<Long> offerIds = new ArrayList<>();
        for (ViewModelPOJO pojo : list) {
            MyFollowOffer offer = (MyFollowOffer) pojo.getPojo();
            offerIds.add(offer.offerId);
        }
        AsyncTagHelper.asyncSetTag(offerIds, new AsyncTagHelper.TagCallBack() {
            @Override
            public void success(TagResponse tagResponse) {
                modify(tagResponse);
            }

            @Override
            public void fail() {

            }
        });
    }

    /**
     * 标签关联offer
     *
     * @param result
     */
    private void modify(TagResponse result) {
        // A null or empty result map leaves the feed unchanged.
        if (feedList != null && feedList.get() != null && result != null && result.getData() != null && result.getData().size() != 0) {
            for (Object object : feedList.get()) {
                // Rows from any page are matched by offerId. Rows absent from this result keep
                // whatever benefit they already had. Matched rows get the benefit and then signal
                // their wrapper that the POJO changed.
                MyFollowOffer offer = (MyFollowOffer) ((ViewModelPOJO) object).getPojo();
                SingleOfferBenefit offerBenefit = result.getData().get(offer.offerId);
                if (offerBenefit != null) {
                    offer.singleOfferBenefit = offerBenefit;
                    ((ViewModelPOJO) object).modify();
                }
            }
        }
    }
}
