/*
 * Fragment for the personal "my" tab: it builds a MyAliDomainModel around an order-status MTOP
 * request and reloads it whenever the fragment becomes visible, either on resume or when
 * un-hidden. Clicks from the bound layout arrive as EventBus events and are routed by their event
 * string to settings, receivers, coupons, partner, shop, feedback, order detail or feed-publishing
 * screens. A local broadcast opens the photo picker. A one-time setting guide is tracked in
 * default SharedPreferences. The EventBus subscription and the broadcast receiver are registered
 * in onCreate and released in onDestroy, so both stay active for the fragment's whole lifetime,
 * even while hidden.
 */
package com.alibaba.wireless.microsupply.business.home.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.cardcoupons.CardCouponsActivity;
import com.alibaba.wireless.microsupply.business.feed.mtop.FeedBO;
import com.alibaba.wireless.microsupply.business.feed.mtop.MtopAlibabaWirelessMicrosupplyFeedHaspublishlimitResponseData;
import com.alibaba.wireless.microsupply.business.feedback.FeedbackActivity;
import com.alibaba.wireless.microsupply.business.myali.SettingActivity;
import com.alibaba.wireless.microsupply.business.myali.pojos.MyAliDomainModel;
import com.alibaba.wireless.microsupply.business.myali.pojos.MyAliPOJO;
import com.alibaba.wireless.microsupply.business.order.TradeNav;
import com.alibaba.wireless.microsupply.business.receivers.ReceiversActivity;
import com.alibaba.wireless.microsupply.business_v2.partner.main.ParntnerMainActivity;
import com.alibaba.wireless.microsupply.business_v2.partner.main.ParntnerMainEvent;
import com.alibaba.wireless.microsupply.helper.myshop.MyShopCheckEvent;
import com.alibaba.wireless.microsupply.helper.myshop.MyShopHelper;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.app.BindingFragment;
import com.alibaba.wireless.mvvm.dynamic.event.OpenURLActionEvent;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.photopicker.util.PhotoNav;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.widget.dialog.LoadingDialog;
import com.taobao.login4android.session.SessionManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class MyAliFragment extends BindingFragment implements LoginListener {
    /**
     * Preference flag: once handlerSettingGuide writes true, showModeSettingGuide never shows the
     * guide label again.
     */
    private static String SP_KEY_HAS_SHOW_MODE_SETTING_GUIDE = "has_show_mode_setting_guide";//是否已经显示过编辑模式引导
    private static String ACTION_SEND_PICTURES = "ACTION_SEND_PICTURES";

    private TextView tvSettingGuideView;
    private View btnPartner;
    private MyAliDomainModel domainModel;
    private LoadingDialog loadingDialog;

    public static MyAliFragment newInstance() {
        return new MyAliFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver field is assigned by its field initializer during construction, so it is
        // already non-null here; it is unregistered in onDestroy.
        registerSendPictures();

        // The check keeps a second onCreate on the same instance from registering twice, which the
        // greenrobot EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void registerSendPictures() {
        IntentFilter filter = new IntentFilter(ACTION_SEND_PICTURES);
        LocalBroadcastManager.getInstance(AppUtil.getApplication()).registerReceiver(broadcast, filter);
    }

    private void unregisterSendPictures() {
        if (broadcast != null) {
            LocalBroadcastManager.getInstance(AppUtil.getApplication()).unregisterReceiver(broadcast);
        }
    }


    /**
     * Fragments switched by show/hide get no onResume, so becoming visible again triggers the
     * reload here instead.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && domainModel != null) {
            domainModel.loadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loads only while visible and after createDomainModel has set the field. clickMyShop
        // stays true from the "myShop" click until a MyShopCheckEvent clears it, so each resume
        // until then repeats checkShop.
        if (!isHidden() && domainModel != null) {
            domainModel.loadData();
            if (clickMyShop) {
                MyShopHelper.getInstance().checkShop();
            }
        }
        // Logs an exposure for the partner button each time the fragment resumes while that button
        // is visible.
        if (null != btnPartner && btnPartner.getVisibility() == View.VISIBLE) {
            UTLog.viewExpose("my_partner");
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        tvSettingGuideView = (TextView) rootView.findViewById(R.id.tv_setting_guide);
        btnPartner = rootView.findViewById(R.id.btn_partner);

        // domainModel may still be null at this point, so the load only happens if
        // createDomainModel has already run.
        if (null != domainModel) {
            domainModel.loadData();
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so tvSettingGuideView is already bound when
        // showModeSettingGuide reads it.
        showGuide();
        showModeSettingGuide();
    }

    public void showModeSettingGuide() {
        // Uses the same default preferences file that handlerSettingGuide writes to. A missing key
        // reads as false, so a fresh install shows the guide.
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        boolean ifHasShow = sp.getBoolean(SP_KEY_HAS_SHOW_MODE_SETTING_GUIDE, false);
        if (!ifHasShow) {
            tvSettingGuideView.setVisibility(View.VISIBLE);
        }
    }


    private void showGuide() {
        GuideManager guideManager = new GuideManager();
        // Offset handed to GuideManager for anchoring the home guide to the release_dynamic view:
        // 10dp right and 61.5dp up, converted to pixels for the current screen density.
        Rect rect = new Rect();
        rect.left = DisplayUtil.dipToPixel(10.0f);
        rect.top = -DisplayUtil.dipToPixel(61.5f);
        guideManager.show(GuideManager.KEY_HOME_GUIDE, R.id.release_dynamic, rect, getActivity());
    }

    @Override
    public int getLayoutId() {
        return R.layout.v2_home_myali;
    }

    @NonNull
    @Override
    public IDomainModel createDomainModel() {
        // The model is kept in a field as well as returned, because the event handlers and
        // lifecycle methods read its data and offerDetailModel.
        MtopApi api = MtopApiManager.instance().getMtopRequest("com.alibaba.china.microsupply.mtop.api.getOrderStatus");
        domainModel = new MyAliDomainModel(new MyAliPOJO(), api);
        return domainModel;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(OpenURLActionEvent event) {
        // Only the "$openIdentityUrl" action is handled. The target comes from the model's current
        // data, and a null or empty identityUrl does nothing.
        if ("$openIdentityUrl".equals(event.getEvent())) {
            String url = ((MyAliPOJO) domainModel.getData()).identityUrl;
            if (!TextUtils.isEmpty(url)) {
                Nav.from(getActivity()).to(Uri.parse(url));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(MyShopCheckEvent clickEvent) {
        // Arrives after MyShopHelper.checkShop. It refreshes the offer detail model and ends the
        // repeated checks started by a "myShop" click.
        domainModel.offerDetailModel.refresh();
        clickMyShop = false;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ParntnerMainEvent event) {
        ParntnerMainActivity.launch(getActivity());
    }


    private boolean clickMyShop = false;

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent) {
        // Routes by exact event string. Any non-empty string that matches none of the branches is
        // treated as an order identifier in the final else.
        if (clickEvent.getEvent().equals("setting")) {
            // The guide is hidden and persisted before leaving, so it does not reappear when the
            // user comes back.
            handlerSettingGuide();
            startSettingActivity();
        } else if (clickEvent.getEvent().equals("receivers")) {
            Intent intent = new Intent(getActivity(), ReceiversActivity.class);
            intent.putExtra(ReceiversActivity.RECEIVER_TYPE, 0);
            startActivity(intent);
        } else if (clickEvent.getEvent().equals("card")) {
            Intent intent = new Intent(getActivity(), CardCouponsActivity.class);
            startActivity(intent);
        }else if (clickEvent.getEvent().equals("partner")) {
            ParntnerMainActivity.launch(getActivity());
        }else if (clickEvent.getEvent().equals("myShop")) {
            // Sets the flag so that onResume, on returning from the shop page, asks MyShopHelper
            // to check the shop.
            clickMyShop = true;
            MyShopHelper.gotoTargetPage(getActivity(), MyShopHelper.MY_SHOP_HOME, null);
        }else if (clickEvent.getEvent().equals("feedback")) {
            Intent intent = new Intent(getActivity(), FeedbackActivity.class);
            startActivity(intent);
        } else if (clickEvent.getEvent().equals("new")) {
            Nav.from(null).to(Uri.parse("https://pages.example/cms/mobile/caiyuanbaogl.html?__showtype__=withhead&__showtitle__=%E6%96%B0%E6%89%8B%E6%95%99%E7%A8%8B"));
        } else if (clickEvent.getEvent().equals("tradeinfoOrder")) {
            TradeNav.startOrderDetail(getActivity());
        } else if (clickEvent.getEvent().equals("dynamic")) {
            // The loading dialog is posted rather than shown directly and is kept in a field, so
            // the response callback can dismiss it later.
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    loadingDialog = LoadingDialog.show(getActivity(), "查询中，请稍等...", true);
                }
            });

            // Asks the server whether today's publish limit is reached before opening the
            // publishing screen. A null response opens nothing, but the dialog is still dismissed
            // below.
            FeedBO.getIsLimit(new V5RequestListener<MtopAlibabaWirelessMicrosupplyFeedHaspublishlimitResponseData>() {
                @Override
                public void onUIDataArrive(Object token, MtopAlibabaWirelessMicrosupplyFeedHaspublishlimitResponseData data) {
                    if (data != null) {
                        boolean isLimit = data.getResult();
                        if (isLimit) {
                            ToastUtil.showToast("数量达到20条，请明天再试！");
                        } else {
                            Intent dynamicActivity = new Intent();
                            // Implicit action restricted to this app's package, so only this app's
                            // own dynamic-main activity can receive it. It carries the model's
                            // current numIsLimit value.
                            dynamicActivity.setAction("android.alibaba.action.dynamicMain");
                            dynamicActivity.putExtra("numIsLimit", domainModel.offerDetailModel.numIsLimit);
                            dynamicActivity.setPackage(AppUtil.getPackageName());
                            startActivity(dynamicActivity);

                        }
                    }
                    // Dismissal is posted whatever the result, so the dialog never stays on screen
                    // after a response, limited or not.
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                        }
                    });
                }

                @Override
                public void onUIProgress(Object callcontext, String progressText, int progress, int max) {

                }
            });
        } else if (clickEvent.getEvent().equals("help")) {
            Nav.from(null).to(Uri.parse("https://help.example/cbu/weigongwireless/startpage.htm?startPageId=3&_param_digest_=0212d30d02ca336232796ac7d331da2a"));
        } else {
            // For example, an event "12345" from an order cell opens the detail page for that
            // order.
            if(!TextUtils.isEmpty(clickEvent.getEvent())) {
                //订单跳详情页
                TradeNav.startOrderDetail(getActivity(), clickEvent.getEvent());
            }
        }
    }


    /**
     * 开启设置页面。
     */
    private void startSettingActivity() {
        final Intent intent = new Intent();
        intent.setClass(getActivity(), SettingActivity.class);
        getActivity().startActivity(intent);
    }

    private void handlerSettingGuide() {
        // Only acts while the guide is showing, so repeated setting clicks do not rewrite the
        // preference.
        if (tvSettingGuideView.getVisibility() == View.VISIBLE) {
            final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
            final SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(SP_KEY_HAS_SHOW_MODE_SETTING_GUIDE, true);
            editor.apply();

            tvSettingGuideView.setVisibility(View.GONE);
        }
    }

    @Override
    public void failured() {

    }

    @Override
    public void weedout() {
        // Triggers a fresh login only when the current session is no longer valid; a valid session
        // leaves the user as is.
        if (!SessionManager.getInstance(AppUtil.getApplication()).checkSessionValid()) {
            AliMemberHelper.getService().login(true);
        }
    }

    @Override
    public void cancel() {

    }

    @Override
    public void success() {

    }

    @Override
    public boolean isOnlyCallback() {
        // Returns false to the LoginListener contract; the other callbacks here are intentionally
        // empty.
        return false;
    }

    /**
     * Handles ACTION_SEND_PICTURES broadcasts sent through LocalBroadcastManager by opening the
     * photo picker, passing 1 as its argument.
     */
    private BroadcastReceiver broadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PhotoNav.goPhotoPickActivity(getActivity(), 1);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerSendPictures and the EventBus register in onCreate, so no callbacks
        // reach this fragment after it is destroyed.
        unregisterSendPictures();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
