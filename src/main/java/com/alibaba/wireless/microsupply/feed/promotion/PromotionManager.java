/*
 * Saves promotion entry settings from server responses and shows a floating button window over an
 * activity. Both init methods write a display flag, an image URL and a jump URL into
 * PromotionPreference, using keys built from an entry name plus "display", "img" or "url". When
 * the float button is enabled they also post a PromotionEvent on the default EventBus. The static
 * readers return those stored values, and showHomeFloatView uses them to create or reuse one
 * FloatView, which this instance keeps until removeFloatButtonView drops it.
 */
package com.alibaba.wireless.microsupply.feed.promotion;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.wireless.microsupply.feed.home.mtop.FollowResponseData;
import com.alibaba.wireless.microsupply.feed.spacex.pojo.ImageJumpSpaceXData;
import com.alibaba.wireless.microsupply.view.widget.FloatView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

import de.greenrobot.event.EventBus;

public class PromotionManager {
    public static final String PROMOTION_FLOATBUTTON = "assistiveTouch"; //悬浮按钮入口状态
    public static final String PROMOTION_SHARE = "share_banner"; //分享入口状态

    private Activity mContext;
    private FloatView floatView;

    public PromotionManager(Activity context) {
        mContext = context;
    }

    /**
     * data must not be null, though either config block may be. Blank image or jump URLs are
     * skipped, so the URL stored earlier stays in place, while the display flag is overwritten
     * whenever its block is present.
     */
    public static void init(FollowResponseData data) {
        PromotionPreference po = PromotionPreference.getInstance();
        if (data.forwardConfig != null) {
            po.setBoolean(PROMOTION_SHARE + "display", data.forwardConfig.needDisplay);
            if (!TextUtils.isEmpty(data.forwardConfig.forwardTipImgUrl)) {
                po.setString(PROMOTION_SHARE + "img", data.forwardConfig.forwardTipImgUrl);
            }

            if (!TextUtils.isEmpty(data.forwardConfig.forwardTipJumpUrl)) {
                po.setString(PROMOTION_SHARE + "url", data.forwardConfig.forwardTipJumpUrl);
            }

        }

        if (data.floatViewConfig != null) {
            po.setBoolean(PROMOTION_FLOATBUTTON + "display", data.floatViewConfig.needDisplay);
            if (!TextUtils.isEmpty(data.floatViewConfig.floatViewImgUrl)) {
                po.setString(PROMOTION_FLOATBUTTON + "img", data.floatViewConfig.floatViewImgUrl);
            }
            if (!TextUtils.isEmpty(data.floatViewConfig.floatViewJumpUrl)) {
                po.setString(PROMOTION_FLOATBUTTON + "url", data.floatViewConfig.floatViewJumpUrl);
            }
            // The event is posted only to show the button, so a disabled flag is stored without
            // any event.
            if (data.floatViewConfig.needDisplay) {
                EventBus.getDefault().post(new PromotionEvent());
            }
        }
    }

    public static void init_v2(ImageJumpSpaceXData imageJumpSpaceXData, ImageJumpSpaceXData floatViewImageJumpSpaceXData) {
        // Both entries are checked against this one server time, so the stored float flag and the
        // decision to post the event always agree.
        long serverTime = TimeStampManager.getServerTime();
        PromotionPreference po = PromotionPreference.getInstance();
        if (imageJumpSpaceXData != null) {
            po.setBoolean(PROMOTION_SHARE + "display", imageJumpSpaceXData.valid(serverTime));
            if (!TextUtils.isEmpty(imageJumpSpaceXData.imgUrl)) {
                po.setString(PROMOTION_SHARE + "img", imageJumpSpaceXData.imgUrl);
            }

            if (!TextUtils.isEmpty(imageJumpSpaceXData.jumpUrl)) {
                po.setString(PROMOTION_SHARE + "url", imageJumpSpaceXData.jumpUrl);
            }

        }

        if (floatViewImageJumpSpaceXData != null) {
            po.setBoolean(PROMOTION_FLOATBUTTON + "display", floatViewImageJumpSpaceXData.valid(serverTime));
            if (!TextUtils.isEmpty(floatViewImageJumpSpaceXData.imgUrl)) {
                po.setString(PROMOTION_FLOATBUTTON + "img", floatViewImageJumpSpaceXData.imgUrl);
            }
            if (!TextUtils.isEmpty(floatViewImageJumpSpaceXData.jumpUrl)) {
                po.setString(PROMOTION_FLOATBUTTON + "url", floatViewImageJumpSpaceXData.jumpUrl);
            }
            if (floatViewImageJumpSpaceXData.valid(serverTime)) {
                EventBus.getDefault().post(new PromotionEvent());
            }
        }
    }

    /**
     * Each key is the name plus a suffix, so PROMOTION_FLOATBUTTON gives "assistiveTouchdisplay".
     * An unset flag reads as false, and unset URLs read as an empty string.
     */
    public static boolean isPromotionStart(String name) {
        return PromotionPreference.getInstance().getBoolean(name + "display", false);
    }

    public static String getUrl(String name) {
        return PromotionPreference.getInstance().getString(name + "url", "");
    }

    public static String getImageUrl(String name) {
        return PromotionPreference.getInstance().getString(name + "img", "");
    }

    private void showFloatButtonView(WindowManager wManager, String jumpUrl, String imgUrl, String from, Runnable runnable) {
        if (wManager == null) {
            return;
        }

        // An existing view is refilled and made visible again instead of being added a second
        // time. The first call creates the view and adds it to the window manager with the view's
        // own layout params.
        if (floatView != null) {
            floatView.initFloatData(jumpUrl, imgUrl, runnable);
            floatView.setVisibility(View.VISIBLE);
        } else {
            floatView = new FloatView(mContext, wManager, from);
            floatView.initFloatData(jumpUrl, imgUrl, runnable);
            wManager.addView(floatView, floatView.getWindowParams());
        }
    }

    // 供应商页面浮动按钮
    public void showSupplierFloatView(WindowManager wManager, String jumpUrl, String imgUrl) {
        showFloatButtonView(wManager, jumpUrl, imgUrl, "supplier", null);
    }

    public void showHomeFloatView(WindowManager wManager, FloatView.Edge edge) {
        // Nothing is shown while the stored flag is off, and the edge is set only once a view
        // exists.
        if (isPromotionStart(PROMOTION_FLOATBUTTON)) {
            final String finalUrl = getUrl(PROMOTION_FLOATBUTTON);
            showFloatButtonView(wManager, finalUrl, getImageUrl(PROMOTION_FLOATBUTTON), "home", new Runnable() {
                @Override
                public void run() {
                    // The flag is read again when the runnable runs. If the promotion was switched
                    // off after the button appeared, the button is removed instead of navigating.
                    if (!isPromotionStart(PROMOTION_FLOATBUTTON)) {
                        removeFloatButtonView();
                    } else {
                        Nav.from(null)
                            .to(Uri.parse(finalUrl));
                    }
                }
            });
            if (floatView != null) {
                floatView.setEdge(edge);
            }
        }
    }

    /**
     * Hides the view but keeps it attached, so the next show only makes it visible again.
     */
    public void dismissFloatButtonView() {
        if (floatView != null) {
            floatView.setVisibility(View.GONE);
        }
    }

    /**
     * Clearing the reference makes the next show build a new view and add it to the window again.
     */
    public void removeFloatButtonView() {
        if (floatView != null) {
            floatView.remove();
            floatView = null;
        }
    }
}
