/*
 * Drives the home screen's bottom tab bar. It inflates five tab slots and keeps each slot's
 * layout, icon and label in three arrays that share one index. It hands config checks and icon
 * downloads to a HomeBarManager, whose onSuccess and onFail callbacks rebuild the tabs. A click
 * either opens the slot's outer link through Nav or goes through handleTabClickEvent, which
 * records the tab, restyles the selection and switches the hosting HomeActivity's fragment.
 * EventBus events toggle the home tab between its normal look and a "back to top" look. onCreate
 * registers this view on EventBus, so the host must call onDestroy to unregister it.
 */
package com.alibaba.wireless.microsupply.home.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.business.homepage.HomeRefreshEvent;
import com.alibaba.wireless.microsupply.home.HomeActivity;
import com.alibaba.wireless.microsupply.home.HomeFragManager;
import com.alibaba.wireless.microsupply.home.R;
import com.alibaba.wireless.microsupply.home.event.ChangeHomeIconEvent;
import com.alibaba.wireless.microsupply.home.event.HomeBarRefreshEvent;
import com.alibaba.wireless.microsupply.home.event.ScrollTopEvent;
import com.alibaba.wireless.microsupply.home.view.bar.BarConfig;
import com.alibaba.wireless.microsupply.home.view.bar.ButtonRes;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class HomeBarView extends LinearLayout implements View.OnClickListener, HomeBarManager.BtnResDownloadCallback {
    /**
     * Values 0 to 4 are slot indices into tabImages, tabTexts and tabLayouts. handleTabClickEvent
     * also compares them with the tab type the manager returns for a slot.
     */
    public static final int HOME_BAR_HOME = 0;
    public static final int HOME_BAR_FEED = 1;
    public static final int HOME_BAR_SUPER = 2;
    public static final int HOME_BAR_MANIFEST = 3;
    public static final int HOME_BAR_MYALI = 4;
    public static final int HOME_BAR_OUTER = 5;//外链tab,直接跳转链接

    /**
     * Slot index last passed to setTab; used to report a page leave only when the tab really
     * changes.
     */
    private int mCurrentTab = HOME_BAR_HOME;

    /**
     * Filled in onCreate for all five slots; every loop in this class dereferences each entry
     * without a null check.
     */
    ImageView[] tabImages = new ImageView[5];
    TextView[] tabTexts = new TextView[5];
    ViewGroup[] tabLayouts = new ViewGroup[5];

    private ImageView mBarHomeImg;
    private TextView mBarHomeText;
    private ImageView mBarSuperImg;
    private TextView mBarSuperText;
    private ImageView mBarMyAliImg;
    private TextView mBarMyAliText;
    private ImageView mBarManifestImg;
    private TextView mBarManifestText;
    private ImageView mBarFeedImg;
    private TextView mBarFeedText;

    private HomeBarManager mHomeBarManager;

    /**
     * Latest tab items from a manager callback, null until the first one. Item 0 supplies the home
     * tab's normal title and icon in setHomeBtnNormal.
     */
    private List<ButtonRes> mHomeBarSettings;
    public HomeBarView(Activity context) {
        super(context);
        this.onCreate();
    }

    public HomeBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.onCreate();
    }

    public HomeBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.onCreate();
    }

    /**
     * Runs from every constructor. The views are bound and the arrays filled before the manager is
     * created and asked for config, because its callbacks write through these arrays.
     */
    public void onCreate() {
        LayoutInflater.from(getContext()).inflate(R.layout.home_bar_layout, this);
        RelativeLayout barHome = (RelativeLayout) findViewById(R.id.v5_homebar_tab_home);
        RelativeLayout barSuper = (RelativeLayout) findViewById(R.id.v5_homebar_tab_super);
        RelativeLayout barMyAli = (RelativeLayout) findViewById(R.id.v5_homebar_tab_myali);
        RelativeLayout barManifest = (RelativeLayout) findViewById(R.id.v5_homebar_tab_manifest);
        RelativeLayout barFeed = (RelativeLayout) findViewById(R.id.v5_homebar_feed);
        mBarHomeText = (TextView) findViewById(R.id.v5_bar_home_txt);
        mBarHomeImg = (ImageView) findViewById(R.id.v5_bar_home_img);
        mBarSuperText = (TextView) findViewById(R.id.v5_bar_super_txt);
        mBarSuperImg = (ImageView) findViewById(R.id.v5_bar_super_img);
        mBarMyAliText = (TextView) findViewById(R.id.v5_bar_myali_txt);
        mBarMyAliImg = (ImageView) findViewById(R.id.v5_bar_myali_img);
        mBarManifestText = (TextView) findViewById(R.id.v5_bar_manifest_txt);
        mBarManifestImg = (ImageView) findViewById(R.id.v5_bar_manifest_img);
        mBarFeedText = (TextView) findViewById(R.id.v5_bar_feed_txt);
        mBarFeedImg = (ImageView) findViewById(R.id.v5_bar_feed_img);

        barHome.setOnClickListener(this);
        barSuper.setOnClickListener(this);
        barMyAli.setOnClickListener(this);
        barManifest.setOnClickListener(this);
        barFeed.setOnClickListener(this);

        // Slot order differs from the layout ids: feed is slot 1 and super is slot 2.
        tabLayouts[HOME_BAR_HOME] = barHome;
        tabImages[HOME_BAR_HOME] = mBarHomeImg;
        tabTexts[HOME_BAR_HOME] = mBarHomeText;
        tabLayouts[HOME_BAR_FEED] = barFeed;
        tabImages[HOME_BAR_FEED] = mBarFeedImg;
        tabTexts[HOME_BAR_FEED] = mBarFeedText;
        tabLayouts[HOME_BAR_SUPER] = barSuper;
        tabImages[HOME_BAR_SUPER] = mBarSuperImg;
        tabTexts[HOME_BAR_SUPER] = mBarSuperText;
        tabLayouts[HOME_BAR_MANIFEST] = barManifest;
        tabImages[HOME_BAR_MANIFEST] = mBarManifestImg;
        tabTexts[HOME_BAR_MANIFEST] = mBarManifestText;
        tabLayouts[HOME_BAR_MYALI] = barMyAli;
        tabImages[HOME_BAR_MYALI] = mBarMyAliImg;
        tabTexts[HOME_BAR_MYALI] = mBarMyAliText;

        mHomeBarManager = new HomeBarManager(this);
        checkBarStyle(true);
        mHomeBarManager.changeHomeBarUIStyle(false);

        //监听首页图标切换及底栏刷新事件
        if(!EventBus.getDefault().isRegistered(this)){
            // The isRegistered guard avoids registering the same subscriber twice.
            EventBus.getDefault().register(this);
        }
    }

    /**
     * isAppStart is true at creation and on HomeBarRefreshEvent, and false on every tab click.
     */
    public void checkBarStyle(boolean isAppStart){
        mHomeBarManager.checkHomeBarConfig(isAppStart);
    }

    /**
     * Must be called by the owner; nothing in this view unregisters it from EventBus otherwise.
     */
    public void onDestroy(){
        if(mHomeBarManager != null){
            mHomeBarManager.destroy();
        }

        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ChangeHomeIconEvent event) {
        // showNormal false switches home to "back to top", unless the 1000 ms forced-normal window
        // set in selectedTab is active.
        if (event.showNormal) {
            homeBtnShowNormal();
        } else {
            homeBtnShowToTop();
        }

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(HomeBarRefreshEvent event){
        if(mHomeBarManager != null){
            mHomeBarManager.checkHomeBarConfig(true);
        }
    }

    @Override
    public void onClick(View v) {
        //切换tab时，先检查有无配置数据
        checkBarStyle(false);

        // Matches the clicked view by id. A slot becomes an outer link only when its URL is
        // non-empty and the manager flags it as outer; otherwise it is handled as a normal tab.
        for (int i = 0; i < tabLayouts.length; i++) {
            if (tabLayouts[i].getId() == v.getId()) {
                String barUrl = mHomeBarManager.getBarUrl(i);
                boolean isOuter = mHomeBarManager.isOuterLink(i);
                if (!TextUtils.isEmpty(barUrl) && isOuter){
                    Nav.from(null).to(Uri.parse(barUrl));
                } else {
                    handleTabClickEvent(i);
                }
            }
        }
    }

    /**
     * Selects the first slot whose configured URL equals url, and does nothing when none match.
     * url must be non-null, since equals is called on it.
     */
    public void handleUrlJump(String url){
        for (int i = 0; i < tabLayouts.length; i++) {
            if (url.equals(mHomeBarManager.getBarUrl(i))) {
                handleTabClickEvent(i);
                return;
            }
        }
    }

    /**
     * i is a slot index, but the fragment is chosen by the manager's tab type for that slot, so
     * any slot may show any fragment. A type outside 0 to 4 restyles the bar without switching
     * fragments. The context must be a HomeActivity, or the cast fails.
     */
    public void handleTabClickEvent(int i){
        setTab(i);
        selectedTab(i);

        switch (mHomeBarManager.getBarTabType(i)){
            case HOME_BAR_MANIFEST:
                ((HomeActivity) getContext()).getViewManager().setCurrentItem(HomeFragManager.HomeFragName.manifest);
                break;
            case HOME_BAR_SUPER:
                ((HomeActivity) getContext()).getViewManager().setCurrentItem(HomeFragManager.HomeFragName.superCenter);
                break;
            case HOME_BAR_FEED:
                ((HomeActivity) getContext()).getViewManager().setCurrentItem(HomeFragManager.HomeFragName.feed);
                break;
            case HOME_BAR_HOME:
                ((HomeActivity) getContext()).getViewManager().setCurrentItem(HomeFragManager.HomeFragName.home);
                break;
            case HOME_BAR_MYALI:
                ((HomeActivity) getContext()).getViewManager().setCurrentItem(HomeFragManager.HomeFragName.my);
                break;
            default:
                break;
        }
    }

    public int getCurrentBar() {
        return mCurrentTab;
    }

    /**
     * The context must be an Activity for the page-leave report.
     */
    public void setTab(int i) {
        if (mCurrentTab != i) {
            UTLog.pageLeave((Activity) getContext());
            mCurrentTab = i;
        }
    }

    /**
     * Clears the selected state on every icon and label, then marks only index, which must be 0 to
     * 4. A failed animation is swallowed so the selection styling still stands.
     */
    private void resetStyle(int index) {
        for (int i = 0; i < tabImages.length; i++) {
            tabImages[i].setSelected(false);
        }
        for (int i = 0; i < tabTexts.length; i++) {
            tabTexts[i].setSelected(false);
        }
        tabImages[index].setSelected(true);
        tabTexts[index].setSelected(true);
        try {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_big_small);
            tabImages[index].startAnimation(animation);
        } catch (Exception e) {
        }
    }


    /**
     * 对于首页，这里特殊处理,如果用户点击首页的时候，当前处于首页，改变图标
     */
    public void selectedTab(int index) {
        // Only acts while home shows "back to top". mBarHomeText.isSelected() still reflects the
        // previous selection here, because resetStyle runs last. If home is already selected, the
        // click posts ScrollTopEvent and restores the normal look. If home was not selected, it
        // keeps the to-top look. Any other tab restores the normal look.
        if (!isHomeShowNormal) {
            if (index == HOME_BAR_HOME && mBarHomeText.isSelected()) {
                //发送事件
                EventBus.getDefault().post(new ScrollTopEvent());
                isHomeShowNormal = true;
                homeForceNormal = true;
                // For 1000 ms homeBtnShowToTop is blocked, so a to-top event arriving during the
                // scroll cannot flip the icon straight back.
                Handler_.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        homeForceNormal = false;
                    }
                }, 1000);
                setHomeBtnNormal();
            } else if (index == HOME_BAR_HOME && !mBarHomeText.isSelected()) {
                mBarHomeText.setText("回顶部");
                mBarHomeImg.setImageDrawable(mHomeBarManager.getScrollDrawable());
            } else {
                setHomeBtnNormal();
            }
        }
        resetStyle(index);
    }

    /**
     * True while the home tab shows its normal title and icon rather than the to-top look.
     */
    private boolean isHomeShowNormal = true;

    /**
     * Set by selectedTab for one second after a scroll-to-top click; checked only by
     * homeBtnShowToTop.
     */
    private boolean homeForceNormal = false;

    private void homeBtnShowToTop() {
        // Only switches once per normal state and never during the forced-normal window.
        if (isHomeShowNormal && !homeForceNormal) {
            isHomeShowNormal = false;
            mBarHomeText.setText("回顶部");
            mBarHomeImg.setImageDrawable(mHomeBarManager.getScrollDrawable());
        }
    }

    private void homeBtnShowNormal() {
        if (!isHomeShowNormal) {
            isHomeShowNormal = true;
            setHomeBtnNormal();
        }
    }

    /**
     * Uses config item 0's icon, and its title when non-empty, else the default label. Without any
     * settings it falls back to bar_home_selector.
     */
    private void setHomeBtnNormal() {
        if(mHomeBarSettings != null && mHomeBarSettings.size() > 0){
            if(!TextUtils.isEmpty(mHomeBarSettings.get(0).title)){
                mBarHomeText.setText(mHomeBarSettings.get(0).title);
            } else{
                mBarHomeText.setText("首页");
            }
            mBarHomeImg.setImageDrawable(mHomeBarSettings.get(0).getDrawable());
        } else {
            mBarHomeText.setText("首页");
            mBarHomeImg.setImageResource(R.drawable.bar_home_selector);
        }
    }

    /**
     * 图标资源下载成功，更新
     */
    @Override
    public void onSuccess(BarConfig config, boolean isFirst) {
        // isFirst passes through to updateStyle; onFail passes false, so a failed download never
        // forces the home tab to be selected.
        updateStyle(config.tabItems, isFirst);
    }

    /**
     * 图标资源下载失败，更新
     */
    @Override
    public void onFail(BarConfig config) {
        updateStyle(config.tabItems, false);
    }

    /**
     * Slots at or beyond items.size() are hidden: with three items, slots 3 and 4 become GONE. An
     * empty title keeps the current label, and colours change only when both colour strings are
     * set. A null list only clears mHomeBarSettings and posts no refresh.
     */
    private synchronized void updateStyle(List<ButtonRes> items, boolean isFirst){
        mHomeBarSettings = items;
        if(items != null){
            for (int i = 0; i < 5; i++) {
                if (i >= items.size()) {
                    tabLayouts[i].setVisibility(View.GONE);
                } else {
                    tabLayouts[i].setVisibility(View.VISIBLE);
                    tabImages[i].setImageDrawable(items.get(i).getDrawable());
                    if(!TextUtils.isEmpty(items.get(i).title)){
                        tabTexts[i].setText(items.get(i).title);
                    }
                    if (!TextUtils.isEmpty(items.get(i).titleColor) &&
                            !TextUtils.isEmpty(items.get(i).selectedTitleColor)) {
                        tabTexts[i].setTextColor(createColorStateList(items.get(i)));
                    }
                }
            }

            /**
             * 通知首页刷新
             */
            EventBus.getDefault().post(new HomeRefreshEvent());
            // On the first config, the home tab is selected through the normal click path.
            if (isFirst) {
                handleTabClickEvent(HOME_BAR_HOME);
            }
        }
    }

    /**
     * ColorStateList uses the first state set that matches, so pressed and selected both get the
     * selected colour. The empty set must stay last as the default normal colour. Color.parseColor
     * throws on a malformed string, and nothing here catches it.
     */
    private ColorStateList createColorStateList(ButtonRes item) {
        String normalCol = item.titleColor;
        String selectedCol = item.selectedTitleColor;

        int[] colors = new int[]{Color.parseColor(selectedCol), Color.parseColor(selectedCol), Color.parseColor(normalCol)};
        int[][] states = new int[3][];
        states[0] = new int[]{android.R.attr.state_pressed};
        states[1] = new int[]{android.R.attr.state_selected};
        states[2] = new int[]{};

        return new ColorStateList(states, colors);
    }
}
