/*
 * Builds the menu item lists for the offer detail page: a normal menu with messages, home and a
 * debug-only reload, and a chart menu whose list and share items are each gated by flags on the
 * offer's temp model. The share click routes by user role, either to ShareActivity with the offer
 * id or to startShare, which fills a ShareModel from the temp model plus optional promotion config
 * and opens the share screen by intent action. Each builder returns a fresh list.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.divine_common_1688.R;
import com.alibaba.wireless.microsupply.detail.activity.OfferDetailActivity;
import com.alibaba.wireless.microsupply.detail.dxdetail.model.DXOfferDetailData;
import com.alibaba.wireless.microsupply.detail.dxdetail.model.DXTempModel;
import com.alibaba.wireless.microsupply.share.ShareActivity;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.share.model.ShareExtraInfo;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.alibaba.wireless.widget.layout.WWDataChangeController;

import java.util.ArrayList;

public class MenuInfoUtil {
    /**
     * Tag of the list item built in createChartMenu.
     */
    public static final int CHART_TAG = 6012;
    private static final int QRCODE_TAG = 6010;
    private static final int ANSWER_TAG = 6011;
    public static final int SCENE_TAG = 6013;

    public static final String CHART_URL = "http://cart.m.market.example/page/popCart.html";
    /**
     * 帮助文档
     */
    public static final String URL_HELP = "https://gcx.market.example/cbu/aniuwireless/portal.htm";

    private MenuInfoUtil() {

    }

    /**
     * Returns the messages and home items in that order, plus the reload item when its conditions
     * hold.
     */
    public static ArrayList<MenuInfo> createNormalMenuItems(final Activity activity, final DXOfferDetailData offerDetailData) {
        ArrayList<MenuInfo> menuItems = new ArrayList<>();
        MenuInfo msg = new MenuInfo(1002, R.drawable.wave_popup_icon_wangwang, "消息", new MenuInfo.MenuClickListener() {
            @Override
            public void OnClickListener(int tag) {
                UTLog.pageButtonClick("more_wangwang");
                Intent intent = new Intent("android.alibaba.action.WXMainActivity");
                // Restricting the intent to this app's package keeps another app's activity from
                // handling the action.
                intent.setPackage(AppUtil.getPackageName());
                activity.startActivity(intent);
            }
        });
        // The red-point counts are read once, when the item is built, and are not refreshed
        // afterwards.
        msg.setNoRedPointNum(WWDataChangeController.getNoRedPointNum());
        msg.setRedPointNum(WWDataChangeController.getRedPointNum());

        MenuInfo home = new MenuInfo(1001, R.drawable.v6_titleview_icon_home, "首页", new MenuInfo.MenuClickListener() {
            @Override
            public void OnClickListener(int tag) {
                UTLog.pageButtonClick("more_home");
                Nav.from(null).to(Uri.parse("http://home.m.market.example/index.htm"));
            }
        });
        menuItems.add(msg);
        menuItems.add(home);

        // Both checks are needed because the click handler casts the activity to
        // OfferDetailActivity; the item exists only in debug builds.
        if (Global.isDebug() && activity instanceof OfferDetailActivity) {
            menuItems.add(new MenuInfo(1001, R.drawable.v5_refresh_loading, "刷新",
                    new MenuInfo.MenuClickListener() {
                        @Override
                        public void OnClickListener(int tag) {
                            ((OfferDetailActivity) activity).reload();
                        }
                    }));
        }
        return menuItems;
    }

    /**
     * Returns silently when there is no data or temp model, so the share screen is never opened in
     * that case.
     */
    private static void startShare(final Activity activity, DXOfferDetailData offerDetailData) {
        if (offerDetailData == null || offerDetailData.getTempModel() == null) {
            return;
        }
        DXTempModel tempModel = offerDetailData.getTempModel();
        ShareModel shareObject = new ShareModel();


        shareObject.setShareContent(tempModel.getOfferTitle());
        shareObject.setShareTitle(tempModel.getOfferTitle());
        shareObject.setSharePicUrl(tempModel.getOfferImage());
        // The offer id appears twice, in the path and as the offerId query parameter.
        shareObject.setShareUrl("http://m.market.example/offer/" + tempModel.getOfferId() + ".html?rpg-cnt=share.offerDetail&offerId=" + tempModel.getOfferId() + "&fromkv=wgmarket:share&sk=consign");
        shareObject.setTypeQr("imgtext");
        shareObject.setFromWhere("offerDetail");
        // The template holds the literal markers sk_share_title, sk_share_token and sk_share_url,
        // which this method does not replace.
        shareObject.setShareTemplate("\u3010sk_share_title\u3011\u590d\u5236\u8fd9\u6761\u4fe1\u606f\u540e\u6253\u5f00\u3010\u91c7\u6e90\u5b9d\u3011\u6216\u3010\u652f\u4ed8\u5b9d-\u70b9\u9996\u9875\u8fdb\u884c\u641c\u7d22\u3011\u67e5\u770b\uffe5sk_share_token\uffe5\uff0c\u6216\u76f4\u63a5\u70b9\u51fb:sk_share_url");

        ShareExtraInfo shareExtraInfo = new ShareExtraInfo();
        shareExtraInfo.setPrice(tempModel.getCurPrice());
        shareExtraInfo.setFakePrice(tempModel.getOriginPrice());
        // The outer catch swallows any failure of the config lookup or its cast, so sharing still
        // proceeds, just without the background image and action URL.
        try {
            // A stored value that is not a JSONObject throws ClassCastException here, which the
            // outer catch absorbs.
            JSONObject share_slogan = (JSONObject) SpacexServiceSupport.instance().getData("microsupply.configcenter.Promotion", "share_slogan");
            if (share_slogan != null) {
                try {
                    JSONObject shareAtmosphere = share_slogan.getJSONObject("shareAtmosphere");
                    if (shareAtmosphere != null) {
                        shareExtraInfo.setBgActivityImageUrl(shareAtmosphere.getString("bgImageUrl"));
                        shareExtraInfo.setBgActivityActionUrl(shareAtmosphere.getString("jumpUrl"));
                    }
                } catch (Exception e) {
                    // Parsing errors are shown as a toast only in debug builds and are otherwise
                    // ignored.
                    if (Global.isDebug()) {
                        ToastUtil.showToast(e.getMessage());
                    }
                }
            }
        } catch (Exception e) {


        }
        shareObject.setShareExtraInfo(shareExtraInfo);
        // The ShareModel travels as a Serializable under the "shareModel" key, and the intent is
        // limited to the hosting activity's package.
        Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
        Bundle bundle = new Bundle();
        bundle.putSerializable("shareModel", shareObject);
        intent.putExtras(bundle);
        intent.setPackage(activity.getPackageName());
        activity.startActivity(intent);
    }

    /**
     * Null data or a null temp model gives an empty list; isWhite picks the white icon variants.
     * Each of the list and share items is added on its own flag.
     */
    public static ArrayList<MenuInfo> createChartMenu(
            final Activity activity,
            final DXOfferDetailData offerDetailData, boolean isWhite) {
        ArrayList<MenuInfo> menuItems = new ArrayList<MenuInfo>();

        if ((offerDetailData != null) && (offerDetailData.getTempModel() != null) && offerDetailData.getTempModel().isShowList()) {
            int drawableId = isWhite ? com.alibaba.wireless.microsupply.detail.R.drawable.cyb_detail_addlist_icon_white
                    : com.alibaba.wireless.microsupply.detail.R.drawable.cyb_detail_addlist_icon;
            MenuInfo chart = new MenuInfo(CHART_TAG, drawableId, "清单", new MenuInfo.MenuClickListener() {
                @Override
                public void OnClickListener(int tag) {
                    Intent intent = new Intent("android.alibaba.action.microsupply.manifest");
                    intent.setPackage(AppUtil.getPackageName());
                    // Starting from the application context rather than an activity requires
                    // FLAG_ACTIVITY_NEW_TASK on Android.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppUtil.getApplication().startActivity(intent);
                }
            });

            chart.setRightMargin(4);
            menuItems.add(chart);
        }
        if ((offerDetailData != null) && (offerDetailData.getTempModel() != null) && offerDetailData.getTempModel().isShowShare()) {
            int drawableId2 = isWhite ? com.alibaba.wireless.microsupply.detail.R.drawable.share_white
                    : com.alibaba.wireless.microsupply.detail.R.drawable.share_black;
            //分享
            MenuInfo share = new MenuInfo(1001, drawableId2, "分享", new MenuInfo.MenuClickListener() {
                @Override
                public void OnClickListener(int tag) {
                    UTLog.pageButtonClick("more_share");
                    // The temp model is read again at click time. The role "koc" opens
                    // ShareActivity with only the offer id; every other role uses the generic
                    // share.
                    if ("koc".equals(offerDetailData.getTempModel().getUserRole())) {
                        Intent intent = new Intent(activity, ShareActivity.class);
                        intent.putExtra("offerId", offerDetailData.getTempModel().getOfferId());
                        activity.startActivity(intent);
                    } else {
                        startShare(activity, offerDetailData);
                    }
                }
            });

            share.setRightMargin(0);
            menuItems.add(share);
        }
        return menuItems;
    }
}
