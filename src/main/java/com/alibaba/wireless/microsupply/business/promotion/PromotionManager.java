/*
 * Saves promotion settings for a share banner and a floating button into a preference store, then
 * reads them back to show the button in a window. Keys are a prefix plus the suffix "display",
 * "img" or "url". The static init methods write the settings; isPromotionStart, getUrl and
 * getImageUrl read them. Each manager owns at most one FloatView: it is created and added to the
 * WindowManager once, reused by switching visibility, and dropped by removeFloatButtonView.
 * showPopView asks a network API whether the supplier pop-up should open and starts it only if the
 * calling activity still exists.
 */
package com.alibaba.wireless.microsupply.business.promotion;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.microsupply.business.homepage.PromotionEvent;
import com.alibaba.wireless.microsupply.business.homepage.mtop.FollowResponseData;
import com.alibaba.wireless.microsupply.business.promotion.pop.SupplierPopActivity;
import com.alibaba.wireless.microsupply.business.promotion.pop.mtop.SupplierShowResponse;
import com.alibaba.wireless.microsupply.spacex.home.pojo.ImageJumpSpaceXData;
import com.alibaba.wireless.microsupply.view.widget.FloatView;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class PromotionManager {

    /**
     * Key prefix for the floating button settings; with a suffix added it becomes, for example,
     * "assistiveTouchdisplay".
     */
    public static final String PROMOTION_FLOATBUTTON = "assistiveTouch";
    /**
     * Key prefix for the share banner settings, giving keys such as "share_bannerimg".
     */
    public static final String PROMOTION_SHARE = "share_banner";
    /**
     * Created on first show and kept between shows; set back to null only by
     * removeFloatButtonView.
     */
    private FloatView floatView;
    /**
     * Activity handed to the FloatView constructor when the button is first created.
     */
    private Activity mContext;

    public PromotionManager(Activity context) {
        mContext = context;
    }

    /**
     * data must not be null because its fields are read directly. The display flag is stored
     * whenever its config block is present, but image and URL are only stored when non-empty, so
     * an empty value leaves the earlier stored value in place. PromotionEvent is posted only when
     * the floating button should be displayed.
     */
    public static void init(FollowResponseData data) {
        PromotionPreference preference = PromotionPreference.getInstance();
        if (data.forwardConfig != null) {
            preference.setBoolean(PROMOTION_SHARE + "display", data.forwardConfig.needDisplay);
            if (!TextUtils.isEmpty(data.forwardConfig.forwardTipImgUrl)) {
                preference.setString(PROMOTION_SHARE + "img", data.forwardConfig.forwardTipImgUrl);
            }
            if (!TextUtils.isEmpty(data.forwardConfig.forwardTipJumpUrl)) {
                preference.setString(PROMOTION_SHARE + "url", data.forwardConfig.forwardTipJumpUrl);
            }
        }
        if (data.floatViewConfig != null) {
            preference.setBoolean(PROMOTION_FLOATBUTTON + "display", data.floatViewConfig.needDisplay);
            if (!TextUtils.isEmpty(data.floatViewConfig.floatViewImgUrl)) {
                preference.setString(PROMOTION_FLOATBUTTON + "img", data.floatViewConfig.floatViewImgUrl);
            }
            if (!TextUtils.isEmpty(data.floatViewConfig.floatViewJumpUrl)) {
                preference.setString(PROMOTION_FLOATBUTTON + "url", data.floatViewConfig.floatViewJumpUrl);
            }
            if (data.floatViewConfig.needDisplay) {
                EventBus.getDefault().post(new PromotionEvent());
            }
        }
    }

    /**
     * Works like init, but each display flag comes from whether the item is valid at the server
     * time. Either argument may be null, and its part is then skipped. The time is read once, so
     * every validity check uses the same instant.
     */
    public static void init_v2(ImageJumpSpaceXData data, ImageJumpSpaceXData floatView) {
        long currentTime = TimeStampManager.getServerTime();
        PromotionPreference preference = PromotionPreference.getInstance();
        if (data != null) {
            preference.setBoolean(PROMOTION_SHARE + "display", data.valid(currentTime));
            if (!TextUtils.isEmpty(data.imgUrl)) {
                preference.setString(PROMOTION_SHARE + "img", data.imgUrl);
            }
            if (!TextUtils.isEmpty(data.jumpUrl)) {
                preference.setString(PROMOTION_SHARE + "url", data.jumpUrl);
            }
        }
        if (floatView != null) {
            preference.setBoolean(PROMOTION_FLOATBUTTON + "display", floatView.valid(currentTime));
            if (!TextUtils.isEmpty(floatView.imgUrl)) {
                preference.setString(PROMOTION_FLOATBUTTON + "img", floatView.imgUrl);
            }
            if (!TextUtils.isEmpty(floatView.jumpUrl)) {
                preference.setString(PROMOTION_FLOATBUTTON + "url", floatView.jumpUrl);
            }
            if (floatView.valid(currentTime)) {
                EventBus.getDefault().post(new PromotionEvent());
            }
        }
    }


    /**
     * key is a prefix such as PROMOTION_FLOATBUTTON; returns false when no flag has ever been
     * stored.
     */
    public static boolean isPromotionStart(String key) {
        return PromotionPreference.getInstance().getBoolean(key + "display", false);
    }

    /**
     * The parameter is a key prefix, not a URL; returns an empty string when nothing is stored.
     */
    public static String getUrl(String url) {
        return PromotionPreference.getInstance().getString(url + "url", "");
    }

    public static String getImageUrl(String url) {
        return PromotionPreference.getInstance().getString(url + "img", "");
    }

    /**
     * Returns without doing anything when there is no window manager. An existing view is given
     * new data and made visible, so addView runs only once for each view instance. category is
     * used only when the view is created.
     */
    private void showFloatButtonView(WindowManager windowManger, final String url, String imgUrl,
                                     String category, Runnable clickAction) {
        if (windowManger == null) {
            return;
        }

        if (floatView != null) {
            floatView.initFloatData(url, imgUrl, clickAction);
            floatView.setVisibility(View.VISIBLE);
        } else {
            floatView = new FloatView(mContext, windowManger, category);
            floatView.initFloatData(url, imgUrl, clickAction);
            windowManger.addView(floatView, floatView.getWindowParams());
        }
    }

    public void showSupplierFloatView(WindowManager windowManger, String url, String imgUrl) {
        showFloatButtonView(windowManger, url, imgUrl, "supplier", null);
    }

    /**
     * Does nothing unless the stored display flag is on. The click action checks the flag again
     * when the button is tapped, so if the config was switched off after showing, the tap removes
     * the button instead of opening the stored URL.
     */
    public void showHomeFloatView(WindowManager windowManger, FloatView.Edge edge) {
        if (isPromotionStart(PROMOTION_FLOATBUTTON)) {
            final String url = getUrl(PROMOTION_FLOATBUTTON);
            String imgUrl = getImageUrl(PROMOTION_FLOATBUTTON);
            showFloatButtonView(windowManger, url, imgUrl, "home", new Runnable() {
                @Override
                public void run() {
                    if (!isPromotionStart(PROMOTION_FLOATBUTTON)) {
                        removeFloatButtonView();
                    } else {
                        Nav.from(null).to(Uri.parse(url));
                    }
                }
            });
            // floatView is still null here when the window manager was null, so the edge is only
            // set on a view that exists.
            if (floatView != null) {
                floatView.setEdge(edge);
            }
        }
    }

    /**
     * Only hides the view and keeps it attached, so the next show just makes it visible again.
     */
    public void dismissFloatButtonView() {
        if (floatView != null) {
            floatView.setVisibility(View.GONE);
        }
    }

    /**
     * Detaches the view and clears the field, so the next show creates a new view and adds it
     * again.
     */
    public void removeFloatButtonView() {
        if (floatView != null) {
            floatView.remove();
            floatView = null;
        }
    }

    /**
     * The activity is held through a weak reference so a pending request does not keep it alive;
     * it is looked up again when the response arrives. The pop-up opens only when both the network
     * call and the API succeed and the response says to show it.
     */
    public static void showPopView(final Activity activity) {
        final WeakReference<Activity> mContext = new WeakReference<>(activity);
        MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.alibaba.wireless.microsupply.relation.exsits");
        NetRequest request = new NetRequest(api, SupplierShowResponse.class);
        NetService netService = (NetService) ServiceManager.get(NetService.class);
        netService.asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult.isSuccess() && netResult.isApiSuccess()) {
                    SupplierShowResponse response = (SupplierShowResponse) netResult.getData();
                    boolean show = response.getData().result;
                    Activity host = mContext.get();
                    if (show && host != null) {
                        host.startActivity(new Intent(host, SupplierPopActivity.class));
                    }
                }
            }

            // Progress updates are ignored; only the final result matters.
            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }
}
