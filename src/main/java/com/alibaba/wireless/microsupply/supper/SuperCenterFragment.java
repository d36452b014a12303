/*
 * Fragment that renders the super-center page from layout protocols fetched through
 * CenterPageInstance and CenterLayoutProtocolRepertory. newInstance seeds a start URL argument.
 * createCtInstance builds the instance and registers the fragment as its render listener. After
 * each successful render, the protocol's page URL replaces the fragment's url and the "URL"
 * entries in its option and parameter maps. The fragment listens on EventBus from onCreate to
 * onDestroy and reloads the page on a full home refresh.
 */
package com.alibaba.wireless.microsupply.supper;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.factory.IPageComponentFactory;
import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.cybertron.protocol.CTPageProtocol;
import com.alibaba.wireless.microsupply.business.homepage.HomeRefreshEvent;
import com.alibaba.wireless.microsupply.home.R;
import com.alibaba.wireless.microsupply.widget.LoadLocalPageComponent;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.tao.util.SystemBarDecorator;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Map;

public class SuperCenterFragment extends CyberDataTrackFragment {

    /**
     * Stores the start address under "URL", the same key that onRenderSuccess later overwrites
     * with the protocol's page URL.
     */
    public static SuperCenterFragment newInstance() {
        Bundle args = new Bundle();
        args.putString("URL", "https://page.example/page/index.html?sceneName=chimera_21450");
        SuperCenterFragment fragment = new SuperCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //使用EventBus需要注册
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup v = (ViewGroup) inflater.inflate(getLayoutId(), container, false);

        // mRootView is the v_loading container inside the inflated layout, not the returned root.
        // initViews works on that container only.
        mRootView = (ViewGroup) v.findViewById(R.id.v_loading);

        int height = SystemBarDecorator.getStatusBarHeight(AppUtil.getApplication());
        // Top padding equal to the status bar height keeps the title bar below the system status
        // bar.
        v.findViewById(R.id.title_layout).setPadding(0,height,0,0);

        this.initViews(mRootView);
        return v;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.supercenter_fragment_layout;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Components are refreshed on resume only while the fragment is shown and an instance
        // exists; a hidden fragment skips the refresh.
        if (isVisible() && mInstance != null) {
            mInstance.refreshComponents();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /********************************网络请求、缓存、渲染回调相关*****************************************/

    @Override
    public void onRefreshSuccess(CTSDKInstance instance, int code, int from) {
        super.onRefreshSuccess(instance, code, from);
    }

    @Override
    public void onRenderSuccess(CTSDKInstance instance, int code, int from) {
        super.onRenderSuccess(instance, code, from);
        // An empty page URL leaves the current url and maps unchanged. The layout protocol object
        // itself is used without a null check.
        if (!TextUtils.isEmpty(instance.getLayoutProtocolDo().getPageUrl())) {
            this.url = instance.getLayoutProtocolDo().getPageUrl();
            mPageContext.getOption().put("URL", instance.getLayoutProtocolDo().getPageUrl());
            mParamMap.put("URL", instance.getLayoutProtocolDo().getPageUrl());
        }
    }

    @Override
    protected void createCtInstance() {
        // The instance is created with mPageContext and the center repertory, so its requests go
        // through CenterLayoutProtocolRepertory.
        mInstance = new CenterPageInstance(mPageContext, new CenterLayoutProtocolRepertory());
        mInstance.setRootFragment(this);
        mInstance.registerRenderListener(this);
    }

    @Override
    protected IPageComponentFactory createPageComponentFactory() {
        // Every page component is built as a LoadLocalPageComponent, whatever the protocol says.
        return new IPageComponentFactory() {
            @Override
            public CTPageComponent create(final CTSDKInstance instance, final CTPageProtocol protocol,
                                          final Map<String, String> pageParams) {
                return new LoadLocalPageComponent(instance.getContext(), protocol, pageParams);
            }
        };
    }

    /**
     * 首页刷新事件，全部刷新时重新加载页面
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(HomeRefreshEvent event) {
        // Partial refresh events are ignored; only a full refresh reloads the page.
        if (event.isAllRefresh()) {
            this.refresh();
        }
    }

}
