/*
 * Maps a share model's source tag to an IShareView subclass and builds it by reflection. The
 * static table holds built-in keys, one key added only when running in one particular app package,
 * and any keys added through registerShareView. createShareView resolves the key from the model
 * and its extra info, and create instantiates the class through its Context constructor.
 */
package com.alibaba.wireless.share.view.card;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.share.model.ShareExtraInfo;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.share.view.card.cyb.CybOfferView;
import com.alibaba.wireless.share.view.card.cyb.CybPinTuanView;
import com.alibaba.wireless.share.view.card.cyb.CybShareNormalView;
import com.alibaba.wireless.share.view.card.normal.ShareNormalView;
import com.alibaba.wireless.share.view.card.offer.ShareOfferView;
import com.alibaba.wireless.share.view.card.winport.ShareWinportPromotionView;
import com.alibaba.wireless.util.AppUtil;

import java.util.HashMap;

public class ShareViewFactory {

    /**
     * Keyed by source tag, with the empty key holding the generic card; registration and lookup
     * share this one unsynchronized map.
     */
    private static HashMap<String, Class<? extends IShareView>> VIEW_MAP = new HashMap<String, Class<? extends IShareView>>();

    static {
        VIEW_MAP.put("offerdetail", ShareOfferView.class);
        VIEW_MAP.put("offer", ShareOfferView.class);
        VIEW_MAP.put("shop_promotion", ShareWinportPromotionView.class);
        VIEW_MAP.put("WAP_1688OfferDetail_HXP_offer", CybOfferView.class);
        VIEW_MAP.put("WAP_1688OfferDetail_HXP_pintuan", CybPinTuanView.class);
        VIEW_MAP.put("scene_with_pic_url",ShareOfferView.class);
        VIEW_MAP.put("", ShareNormalView.class);
        if(isCybApp()){
            VIEW_MAP.put("CYB_huichang", CybShareNormalView.class);
        }
    }

    public static IShareView createShareView(ShareModel shareModel, Context context) {
        if (shareModel == null) {
            return null;
        }
        Class<? extends IShareView> shareViewClz;
        String fromWhere = shareModel.getFromWhere();
        // A shop tag becomes shop_promotion when the extra info marks an activity, and an unmapped
        // tag is replaced by the extra info's content type. A mapped tag's class is looked up
        // again with the same key at the end.
        if (!TextUtils.isEmpty(fromWhere)) {
            if ("shop".equals(fromWhere)) {
                ShareExtraInfo shareExtraInfo = shareModel.getShareExtraInfo();
                if (shareExtraInfo != null && shareExtraInfo.isActivity()) {
                    fromWhere = "shop_promotion";
                }
            }
            shareViewClz = VIEW_MAP.get(fromWhere);
            if (shareViewClz == null) {
                fromWhere = fromWhereInExtraInfo(shareModel, context);
            }
        } else {
            fromWhere = fromWhereInExtraInfo(shareModel, context);
        }

        // With no key, a model that has a picture URL, and whose tag and content type are not
        // shop, gets the offerdetail card; otherwise it gets the empty key's card. For example, a
        // missing tag, no extra info and a set picture URL give offerdetail.
        if (TextUtils.isEmpty(fromWhere)) {
            if (!"shop".equals(shareModel.getFromWhere()) && !"shop".equals(fromWhereInExtraInfo(shareModel, context)) && !TextUtils.isEmpty(shareModel.getSharePicUrl())) {
                fromWhere = "offerdetail";
            } else {
                fromWhere = "";
            }
        }
        // An unknown non-empty content type finds no class here, and create then falls back to
        // ShareNormalView.
        return create(VIEW_MAP.get(fromWhere), context);
    }

    private static String fromWhereInExtraInfo(ShareModel shareModel, Context context) {
        ShareExtraInfo shareExtraInfo = shareModel.getShareExtraInfo();
        if (shareExtraInfo != null) {
            return shareExtraInfo.getShareContentType();
        }
        return null;
    }

    /**
     * Needs an accessible constructor taking only a Context; any reflection failure yields null,
     * which ShareCardLayout reports as false.
     */
    private static IShareView create(Class<? extends IShareView> cls, Context context) {
        if (cls == null) {
            cls = ShareNormalView.class;
        }
        try {
            IShareView shareView = cls.getDeclaredConstructor(new Class[]{Context.class}).newInstance(new Object[]{context});
            return shareView;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Empty keys and null classes are ignored, and an existing key is overwritten, so built-in
     * mappings can be replaced.
     */
    public static void registerShareView(String key, Class<? extends IShareView> clz) {
        if (!TextUtils.isEmpty(key) && clz != null) {
            VIEW_MAP.put(key, clz);
        }
    }

    private static boolean isCybApp() {
        String pkg = AppUtil.getPackageName();
        return "com.alibaba.wireless.microsupply".equals(pkg);
    }
}
