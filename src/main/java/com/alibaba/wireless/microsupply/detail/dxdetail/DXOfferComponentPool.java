/*
 * Registers this module's custom Dinamic views and event handlers in Dinamic's global registry,
 * under the names by which Dinamic looks them up. init is guarded by a static flag, so only the
 * first call does any work and later calls return at once. Native views are registered before
 * event handlers. Each registration has its own try block. A DinamicException for one name is
 * printed, and the remaining names still register.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail;

import com.alibaba.wireless.microsupply.detail.bridge.OpenPoplayerHandler;
import com.alibaba.wireless.microsupply.detail.dxdetail.dinamic.bottombar.BottomOperationEventHandler;
import com.alibaba.wireless.microsupply.detail.dxdetail.dinamic.fav.FavEvent;
import com.alibaba.wireless.microsupply.detail.dxdetail.dinamic.forward.ForwardEvent;
import com.alibaba.wireless.microsupply.detail.dxdetail.dinamic.photo.PhotoPreviewEvent;
import com.alibaba.wireless.microsupply.detail.dxdetail.dinamic.promotion.PromotionEventHandler;
import com.alibaba.wireless.microsupply.detail.dxdetail.dinamic.sku.SkuEvent;
import com.alibaba.wireless.microsupply.detail.dxdetail.dxui.attribute.AttributePopUpEventHandler;
import com.alibaba.wireless.microsupply.detail.dxdetail.dxui.imagebanner.ImageBannerConstructor;
import com.alibaba.wireless.microsupply.detail.dxdetail.dxui.limit.LimitPopUpEventHandler;
import com.alibaba.wireless.microsupply.detail.dxdetail.dxui.ratingbar.AliRatingBarConstructor;
import com.alibaba.wireless.microsupply.detail.dxdetail.dxui.service.ServicePopUpEventHandler;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.exception.DinamicException;

public class DXOfferComponentPool {

    /**
     * Set by init and never reset, so registration runs at most once per process.
     */
    private static boolean isInited = false;

    public static void init() {
        if (isInited) {
            return;
        }
        // The flag is set before any registration runs, so a registration that fails is not
        // retried on a later init call.
        isInited = true;
        registerNativeComponent();
        registerEventHandler();
    }

    private static void registerEventHandler() {
        // Each name has its own try block, so one failed registration cannot skip the ones after
        // it.
        try {
            Dinamic.registerEventHandler("OfferPropertyPopup", new AttributePopUpEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
        try {
            Dinamic.registerEventHandler("OfferLimitInfoPopup", new LimitPopUpEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }

        try {
            Dinamic.registerEventHandler("ServicePopUp", new ServicePopUpEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }

        try {
            Dinamic.registerEventHandler("cyb_od_fav", new FavEvent());
        } catch (DinamicException e) {
            e.printStackTrace();
        }

        try {
            Dinamic.registerEventHandler("cyb_img_preview", new PhotoPreviewEvent());
        } catch (DinamicException e) {
            e.printStackTrace();
        }

        try {
            Dinamic.registerEventHandler("cyb_od_forward", new ForwardEvent());
        } catch (DinamicException e) {
            e.printStackTrace();
        }

        try {
            Dinamic.registerEventHandler("cyb_sku_event", new SkuEvent());
        } catch (DinamicException e) {
            e.printStackTrace();
        }

        try {
            Dinamic.registerEventHandler("cyb_bottom_operation", new BottomOperationEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }

        try {
            Dinamic.registerEventHandler("cyb_promotion_event", new PromotionEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
        try {
            // "pop_url" events go to OpenPoplayerHandler, which opens its argument as a webview
            // pop layer.
            Dinamic.registerEventHandler("pop_url", new OpenPoplayerHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }

    }

    private static void registerNativeComponent() {
        try {
            // The two native view names map to their constructors, and failures are printed one at
            // a time, as with the event handlers.
            Dinamic.registerView("D1688CommentScoreView", new AliRatingBarConstructor());
        } catch (DinamicException e) {
            e.printStackTrace();
        }

        try {
            Dinamic.registerView("CybODMainImageView", new ImageBannerConstructor());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
    }

}
