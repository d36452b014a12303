/*
 * Base fragment that turns a URL and its extra arguments into a page. onAttach reads the arguments
 * and builds a UrlConfigProcessor with this fragment as its listener, and onResume asks the
 * processor for the page configuration. Loading, no-data and no-network callbacks are posted on a
 * private EventBus that the loading layout's feature listens on. The default EventBus delivers
 * RocEvent between onCreate and onDestroy. The shouldRefresh flag limits loading to one request
 * until a retry sets it again, and subclasses supply the page component and override the render
 * hooks.
 */
package com.alibaba.wireless.roc.app;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.roc.R;
import com.alibaba.wireless.roc.component.page.PageComponent;
import com.alibaba.wireless.roc.diagnose.DiagnoseMonitor;
import com.alibaba.wireless.roc.model.PageConfigDO;
import com.alibaba.wireless.roc.render.IUrlConfigRenderListener;
import com.alibaba.wireless.roc.render.UrlConfigProcessor;
import com.alibaba.wireless.roc.util.RocEvent;
import com.alibaba.wireless.weex.utils.IWXPerformanceListener;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.features.CommonAssembleFeature;
import com.taobao.uikit.feature.view.TCommonAssembleLayout;
import com.taobao.weex.IWXRenderListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Roc框架的base类
 * <p>
 * 1.处理统一的页面状态
 * 2.定义callback,辅助宿主的展示View的变更
 * 3.提供EventBus,便于子类扩展
 */
public abstract class AliWeexBaseFragment extends Fragment implements IUrlConfigRenderListener, IWXPerformanceListener, IWXRenderListener {

    /**
     * Starts true so that the first onResume loads. loadPage clears it, and within this class only
     * the retry listener sets it again.
     */
    protected boolean shouldRefresh = true;
    protected String pageInstanceId = "";
    protected String category = "";
    protected String url = "";
    protected boolean showTitle = true;
    protected String pageSpm;

    protected AliWeexCallback callback;

    /**
     * Taken again on every attach; initBundle and loadPage write to it, so they must run after
     * onAttach has set it.
     */
    protected DPath dpath;
    //Fragment额外添加的参数
    protected Map<String, String> mParamMap = new HashMap<>();


    /**
     * Built once in initPageRender; a later attach keeps the first instance together with its url
     * and params.
     */
    protected UrlConfigProcessor mPageRenderProcessor;

    //页面关联的view
    protected TCommonAssembleLayout mAssembleLayout;

    protected ViewGroup mRootView;

    protected ViewGroup mStickContainer;

    /**
     * Private bus that carries loading-state events to the loading layout's feature, kept apart
     * from the default bus that carries RocEvent.
     */
    protected EventBus mBus = new EventBus();


    //页面传递过来用以设置页面高度
    protected int fragmentHeight;

    /**
     * Recorded when the instance is constructed, not when it is shown.
     */
    protected long startTime = System.currentTimeMillis();




    public AliWeexBaseFragment() {
        shouldRefresh = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets onEvent receive RocEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);

    }

    protected String pageName = "AliWeexFragment";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Any previous path is cancelled before a new one is taken, so a re-attach does not leave
        // two open.
        if (dpath != null) {
            dpath.cancel();
        }
        dpath = DiagnoseMonitor.instance().getDPath(pageName, "module_roc");

        // The order matters: initBundle fills url and mParamMap, which initPageRender hands to the
        // processor.
        initBundle(getArguments());
        initPageRender();

    }


    @Override
    public void onResume() {
        super.onResume();
        //每次都要加载一下页面
        loadPage();



    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup parentView = (ViewGroup) inflater.inflate(R.layout.roc_fragment_layout, container, false);
        mRootView = (ViewGroup) parentView.findViewById(R.id.root_container);
        mStickContainer = (ViewGroup) parentView.findViewById(R.id.stick_container);
        mAssembleLayout = (TCommonAssembleLayout) parentView.findViewById(R.id.v_loading);
        // initViews uses mAssembleLayout, so the lookups above must come first.
        initViews(mRootView, inflater);
        return parentView;
    }

    protected abstract PageComponent createRocPageComponent(PageConfigDO pageConfigDO);

    protected void renderPage(final PageComponent page) {

    }

    protected void renderPageOnThread(final PageConfigDO pageConfigDO) {

    }


    @Override
    public void onNoData() {

        // These state callbacks only post events; the feature bound to mBus in initViews reacts to
        // them.
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
    }

    @Override
    public void onNoNet() {

        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
    }

    @Override
    public void onLoading() {

        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
    }

    @Override
    public void onLoaded() {
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
    }

    @Override
    public void onRenderPage(PageConfigDO page) {

        // The spm value is kept for getPageSpm before the subclass renders the page.
        pageSpm = page.getSpmb();
        //让负责页面渲染的子类做线程调度
        renderPageOnThread(page);

    }

    @Override
    public void onRefreshPage() {

    }



    @Override
    public void onRenderCompleted() {

    }

    /**
     * Copies known keys into fields and every other String value into mParamMap. For url=a,
     * __tindex__=b, foo=c and fragment_height=300, url becomes a, category becomes b,
     * fragmentHeight becomes 300, and mParamMap holds only foo=c.
     */
    public void initBundle(Bundle bundle) {
        if (bundle == null) {
            Log.e("Roc", "bundle must not be null");
        } else {
            Set<String> keys = bundle.keySet();

            for (String key : keys) {
                //已识别的参数(fragment_height除外)不放入mParamMap
                switch (key) {
                    // continue skips the map copy below; break only leaves the switch, so
                    // fragment_height still reaches the String check, where its int value is
                    // skipped.
                    case "url":
                        url = bundle.getString("url");
                        continue;
                    case "__tindex__":
                        category = bundle.getString("__tindex__");
                        continue;
                    case "fragment_height":
                        fragmentHeight = bundle.getInt("fragment_height");
                        break;
                    case "__pageInstanceId__":
                        pageInstanceId = bundle.getString("__pageInstanceId__");
                        continue;
                    case "__existtitle__":
                        // Any value other than 1 hides the title, including a value that is not an
                        // int, which getInt reads as 0.
                        if (1 == bundle.getInt("__existtitle__"))
                            showTitle = true;
                        else
                            showTitle = false;
                        continue;
                    default:
                        break;
                }
                //其余参数中的字符串值放入mParamMap
                Object value = bundle.get(key);
                // Values that are not Strings, such as ints or Parcelables, are dropped.
                if (value instanceof String) {
                    mParamMap.put(key, bundle.getString(key));
                }
            }
            dpath.d("AliWeexBaseFragment", "url = " + url);
        }
    }

    protected void initPageRender() {
        if (mPageRenderProcessor == null) {
            mPageRenderProcessor = new UrlConfigProcessor(url, mParamMap, this);
        }

    }

    /**
     * 给加载状态view绑定EventBus和重试点击
     */
    protected void initViews(ViewGroup parentView, LayoutInflater inflater) {
        // The bus and the retry listener are wired only if the layout has this feature installed;
        // without it, retry clicks do not reload.
        CommonAssembleFeature commonAssembleFeature = (CommonAssembleFeature) mAssembleLayout.findFeature((Class) CommonAssembleFeature.class);
        if (commonAssembleFeature != null) {
            commonAssembleFeature.setEventBus(mBus);
            commonAssembleFeature.setOnRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is set first because loadPage does nothing while it is false.
                    shouldRefresh = true;
                    loadPage();
                }
            });
        }

    }

    protected void loadPage() {
        // Makes the check and the clearing of shouldRefresh a single step, so two callers cannot
        // both start a request.
        synchronized (this) {
            // The phase starts on every call, even when no request follows.
            dpath.startPhase("get_urlconfig");
            if (shouldRefresh && mPageRenderProcessor != null) {
                dpath.d("shouldRefresh", String.valueOf(shouldRefresh));
                mPageRenderProcessor.getUrlConfig(useCacheBeforeNetRequest());
                //设置为false，防止重复加载
                shouldRefresh = false;
            }
        }


    }

    /**
     * 支持自定义下拉刷新,主要用于手动下拉刷新的处理
     */
    protected void pullToRefresh() {
        // Manual refresh goes straight to the processor and ignores shouldRefresh.
        if (mPageRenderProcessor != null) {
            mPageRenderProcessor.refreshPage();
        }
    }

    @Subscribe
    public void onEvent(RocEvent rocEvent) {
        // Delivered by the default bus registered in onCreate; subclasses react by overriding
        // handleRocEvent.
        handleRocEvent(rocEvent);
    }

    protected void handleRocEvent(RocEvent rocEvent) {

    }

    public String getPageSpm() {
        return pageSpm;
    }

    /**
     * 子类覆写,判断是用缓存
     */
    protected boolean useCacheBeforeNetRequest() {
        return true;
    }


    /**
     * Implemented by a host such as AliWeexActivity and stored through setAliWeexCallback.
     */
    public interface AliWeexCallback {
        void onUrlConfigNoData();

        void onMergeJsbridgeFailed();
    }


    public void setAliWeexCallback(AliWeexCallback callback) {
        this.callback = callback;
    }
}
