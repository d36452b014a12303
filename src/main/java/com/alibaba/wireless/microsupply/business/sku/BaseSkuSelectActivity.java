/*
 * SKU picker screen with one ViewPager page per SKU group and a tab strip that shows each group's
 * selected count. onCreate inflates the layout hidden and attaches subclass header and footer
 * views. It then sets up the pager and tabs, reads the offer and action from the intent, and
 * reveals the root with a slide-in. Pages report back through IUserActionHandler, so count changes
 * update the tab badges and keyboard listeners reach the shared KeyboardStateHelper. The soft
 * keyboard is hidden whenever a page is selected or a drag starts.
 */
package com.alibaba.wireless.microsupply.business.sku;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.microsupply.business.sku.adapter.SkuAdapter;
import com.alibaba.wireless.microsupply.business.sku.model.SkuBOInfoMap;
import com.alibaba.wireless.microsupply.business.sku.model.SkuBOModel;
import com.alibaba.wireless.microsupply.business.sku.model.SkuOfferModel;
import com.alibaba.wireless.microsupply.business.sku.util.KeyboardStateHelper;
import com.alibaba.wireless.microsupply.trade.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 多维度的选择包括sku规格信息,购买信息的选择和填写
 */

public class BaseSkuSelectActivity extends AlibabaBaseLibActivity implements ViewPager.OnPageChangeListener, IUserActionHandler {
    /**
     * Intent extra keys read by handleIntent: a serializable SkuOfferModel and an int action that
     * defaults to ACTION_SELECT.
     */
    public static final String EXTRA_OFFER_INFO = "sku_offer_info";
    public static final String EXTRA_OPERATE_ACTION = "user_operate_action";
    public static int ACTION_SELECT = 0;//只选择
    public static int ACTION_ADD = 1;//添加购物车
    public static int ACTION_BUY = 2;//购买
    private static final String TAG = "BaseSkuSelectActivity";
    private Context mAppCtx;
    protected View mRoot;

    private ViewPager mViewPager;
    private DPLTabLayout mIndicator;
    private SkuAdapter mSkuAdapter;
    private InputMethodManager mInputMethodManager;
    private int mOperateAction = ACTION_SELECT;

    protected SkuOfferModel mSkuOfferModel;
    /**
     * Starts as an empty list so notifyDataChange can run before any offer data arrives.
     */
    protected List<SkuBOModel> mSkuBOs = new ArrayList<>();
    private KeyboardStateHelper mKeyboardStateHelper;

    protected View mHeaderView;
    private RelativeLayout mHeaderViewContainer;

    protected View mFooterView;
    private RelativeLayout mFooterViewContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Turns off the system enter transition; showStartAnimation plays its own slide-in
        // instead.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        mAppCtx = mActivity.getApplication();
        mRoot = LayoutInflater.from(mAppCtx).inflate(R.layout.activity_multi_sku_select, null);
        // Kept hidden until showStartAnimation makes it visible and animates it.
        mRoot.setVisibility(View.INVISIBLE);
        setContentView(mRoot);
        mKeyboardStateHelper = new KeyboardStateHelper(mRoot);
        // Order matters: initView finds the pager and tabs, init gives them the adapter, and only
        // then can handleIntent push data through setData.
        initView();
        init();
        handleIntent();
        showStartAnimation();
    }


    /**
     * Can be called again later; it refreshes the adapter and tabs first, then the tab counts.
     */
    public void setData(SkuOfferModel skuOfferModel, int operateAction) {
        mSkuOfferModel = skuOfferModel;
        mOperateAction = operateAction;
        notifyDataChange();
        initTabAndTotalCount();
    }

    public void showStartAnimation() {
        // The reveal runs 100 ms after posting and plays the in_from_bottom_200ms animation.
        mRoot.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRoot.setVisibility(View.VISIBLE);
                mRoot.startAnimation(AnimationUtils.loadAnimation(mAppCtx, R.anim.in_from_bottom_200ms));
            }
        }, 100);
    }


    protected void init() {
        // The activity itself is passed to the adapter and registered as a page listener, so
        // onPageSelected hides the keyboard.
        mSkuAdapter = new SkuAdapter(this);
        mViewPager.setAdapter(mSkuAdapter);
        mIndicator.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(this);
    }

    private void initTabAndTotalCount() {
        if (mSkuOfferModel == null || mSkuOfferModel.getSkuBOModels() == null || mSkuOfferModel.getSkuBOModels().size() == 0){

        }else{
            // Sets each tab's badge to that group's total selected count.
            for (int i = 0; i < mSkuBOs.size(); i++) {
                mIndicator.setNum(i, mSkuBOs.get(i).getTotalSelectedCount(), false);
            }
        }
    }

    private void notifyDataChange() {
        // An offer with no SKU groups leaves the previous list in place, which is initially empty.
        if (mSkuOfferModel != null && mSkuOfferModel.getSkuBOModels() != null && mSkuOfferModel.getSkuBOModels().size() > 0) {
            mSkuBOs = mSkuOfferModel.getSkuBOModels();
        }
        mSkuAdapter.setData(mSkuBOs, mSkuOfferModel);
        mIndicator.setTabsFromPagerAdapter(mSkuAdapter);
        // A single group named "默认" needs no tabs, so the strip is hidden. Example: 2 groups give
        // fixed tabs, 3 give scrollable tabs.
        if (mSkuBOs.size() == 1 && (mSkuBOs.get(0).getSkuName().equals("默认"))) {
            mIndicator.setVisibility(View.GONE);
        } else {
            mIndicator.setVisibility(View.VISIBLE);
            // 1: fixed tabs, 0: scrollable tabs
            if (mSkuBOs.size() <= 2) {
                mIndicator.setTabMode(1);
            } else {
                mIndicator.setTabMode(0);
            }
        }
    }

    protected void handleIntent() {
        // Without an offer extra no data is pushed, and a subclass can call setData later.
        SkuOfferModel skuOfferModel = (SkuOfferModel) getIntent().getSerializableExtra(EXTRA_OFFER_INFO);
        int operateAction = getIntent().getIntExtra(EXTRA_OPERATE_ACTION, ACTION_SELECT);
        if (skuOfferModel != null) {
            setData(skuOfferModel, operateAction);
        }
    }

    private void initView() {
        mHeaderViewContainer = (RelativeLayout) findViewById(R.id.header_bar);
        // A subclass may set mHeaderView before this runs; otherwise the getHeaderView hook builds
        // it, and a null result leaves the container empty.
        if (mHeaderView == null) {
            mHeaderView = getHeaderView(mHeaderViewContainer);
        }
        if (mHeaderView != null) {
            mHeaderViewContainer.addView(mHeaderView);
        }
        mFooterViewContainer = (RelativeLayout) findViewById(R.id.footer_bar);
        if (mFooterView == null) {
            mFooterView = getFooterView(mFooterViewContainer);
        }
        if (mFooterView != null) {
            mFooterViewContainer.addView(mFooterView);
        }
        mIndicator = (DPLTabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        // Taps on the empty area are routed to the onTouchOutSide hook.
        findViewById(R.id.empty_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTouchOutSide();
            }
        });
        mIndicator.setRedDotOffX(3);
        mIndicator.setTabMargin(3,1);
        mIndicator.setTabGravity(1);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Hides the keyboard as soon as a drag begins, before a new page is selected.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    hideSoftKeyboardIfNeed();
                }
            }
        });

    }

    /**
     * Hook for subclasses; the base class does nothing on an outside tap.
     */
    protected void onTouchOutSide() {
    }

    /**
     * Hooks for subclasses to supply header and footer views; returning null adds nothing.
     */
    protected View getHeaderView(ViewGroup container) {
        return null;
    }

    protected View getFooterView(ViewGroup container) {
        return null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void hideSoftKeyboardIfNeed() {
        // The input method service is fetched lazily, on the first call, from the application
        // context.
        if (mInputMethodManager == null) {
            mInputMethodManager = (InputMethodManager) mAppCtx.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        try {
            mInputMethodManager.hideSoftInputFromWindow(mRoot.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Releases the keyboard helper before the activity is torn down.
        if (mKeyboardStateHelper != null) {
            mKeyboardStateHelper.release();
        }
        super.onDestroy();
    }

    @Override
    public void onPageSelected(int position) {
        hideSoftKeyboardIfNeed();
    }

    private void showToast(String text) {
        Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSkuSelectedNumChange(SkuBOModel skuBO) {
        if (mIndicator != null) {
            int position = mSkuBOs.indexOf(skuBO);
            if (position >= 0) {
                mIndicator.setNum(position, skuBO.getTotalSelectedCount(), false);
            }
        }
    }

    @Override
    public void onSkuSelected(SkuBOInfoMap skuBOInfoMap) {
        if (skuBOInfoMap != null){
            if (skuBOInfoMap.getSkuValueModel() == null){
                return;
            }
        }
    }

    @Override
    public void addKeyboardStateListener(KeyboardStateHelper.SoftKeyboardStateListener listener) {
        if (mKeyboardStateHelper != null) {
            mKeyboardStateHelper.addSoftKeyboardStateListener(listener);
        }
    }

    @Override
    public void removeKeyboardStateListener(KeyboardStateHelper.SoftKeyboardStateListener listener) {
        if (mKeyboardStateHelper != null) {
            mKeyboardStateHelper.removeSoftKeyboardStateListener(listener);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish to suppress the system exit transition.
        overridePendingTransition(0, 0);
    }
}
