/*
 * Renders a page through the Weex engine and records its timings. onAttach creates a fresh
 * AliWXSDKInstance with this fragment as its render and performance listener, and the lifecycle
 * callbacks forward resume, pause, stop and destroy to it. renderPageOnThread sets the title and
 * then chooses a path: "rx" fetches a combined JS bundle and renders at once, while any other type
 * loads a template through JSBundlesProcessor and posts the render to Handler_. The engine
 * callbacks place the root view into mWeexContainer and report success or failure to dpath.
 * mAppMonitor collects timings from onLoading onward and commits them in onDetach.
 */
package com.alibaba.wireless.roc.app;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.roc.R;
import com.alibaba.wireless.roc.component.page.PageComponent;
import com.alibaba.wireless.roc.component.page.WeexPageComponent;
import com.alibaba.wireless.roc.model.PageConfigDO;
import com.alibaba.wireless.roc.util.CombineDependUtil;
import com.alibaba.wireless.roc.weex.JSBundlesProcessor;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.weex.AliWXNavigatorAdapter;
import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;
import com.alibaba.wireless.weex.ui.view.WXTopBarView;
import com.alibaba.wireless.weex.utils.AliWXAppMonitor;
import com.alibaba.wireless.weex.utils.CrossHelper;
import com.alibaba.wireless.weex.utils.IWXPerformanceListener;
import com.alibaba.wireless.weex.utils.ScreenUtils;
import com.alibaba.wireless.weex.utils.TitleBarHelper;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXPerformance;
import com.taobao.weex.ui.component.WXComponent;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class WeexRocFragment extends BaseRocFragment implements IWXPerformanceListener, IWXRenderListener {

    protected String mJsBundle;
    private ViewGroup rootView;
    protected ViewGroup mWeexContainer;
    protected long mJsLoadTime;
    protected long mNetTime;
    protected AliWXSDKInstance mWXEngine;
    protected AliWXNavigatorAdapter mNavigatorAdapter;
    private WXTopBarView mWXTopBarView;
    private ViewGroup mStickContainer;
    private String mTitle = "";
    protected Map<String, Object> options;
    private String mPageName = "";
    private long mNetworkTime = 0;
    protected JSBundlesProcessor mJSBundlesProcessor;
    protected AliWXAppMonitor mAppMonitor;
    /**
     * Holds the part of url before the first '?', and rxRender uses it as the render name. For
     * "a/b?x=1" it becomes "a/b"; a url without '?' is kept whole.
     */
    private String mUrlHost = "";

    private TitleBarHelper mTitleBarHelper = new TitleBarHelper(getContext());
    private CrossHelper mCrossHelper = new CrossHelper(getContext());

    public static WeexRocFragment newInstance(Bundle arguments) {
        WeexRocFragment rocFragment = new WeexRocFragment();
        rocFragment.setArguments(arguments);
        return rocFragment;
    }

    public WeexRocFragment(){
        mCrossHelper.setHeaderOffsetListener(mTitleBarHelper);
        options = new HashMap<>();
        mAppMonitor = new AliWXAppMonitor();
    }

    @Override
    public void initBundle(Bundle arguments) {
        super.initBundle(arguments);
        // If url starts with '?', split yields an empty first element, so mUrlHost is empty and
        // rxRender later falls back to mPageName.
        if(!TextUtils.isEmpty(url)){
            String[] urls = url.split("\\?");
            if(urls != null && urls.length > 0){
                mUrlHost = urls[0];
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This is a provisional name, "positionId_pageId". initTitle replaces it with a
        // title-prefixed form once the page config is known.
        mPageName = positionId + "_" + pageId;
        mAppMonitor.setPageName(mPageName);
        mAppMonitor.enterPage();
        // Destroying any previous instance before creating a new one means a repeated attach
        // leaves only the latest engine registered with this fragment.
        if (mWXEngine != null){
            mWXEngine.onActivityDestroy();
        }
        mWXEngine = new AliWXSDKInstance(getActivity());
        mWXEngine.registerRenderListener(this);
        mWXEngine.registerPerfListener(this);
        mWXEngine.onActivityCreate();
    }

    @Override
    public void onResume() {
        super.onResume();
        // mWXEngine is non-null here because onAttach creates it, and it is only cleared in
        // onDestroy.
        mWXEngine.onActivityResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mWXEngine.onActivityPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mWXEngine.onActivityStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // WXComponent.mComponentNum is a static counter, reset to 0 just before each render. The
        // committed value therefore covers only the most recent render.
        mAppMonitor.setComponentCount(WXComponent.mComponentNum);
        mAppMonitor.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mWXEngine.onActivityDestroy();
        mWXEngine = null;
    }

    @Override
    protected PageComponent createRocPageComponent(PageConfigDO pageConfigDO) {
        return new WeexPageComponent(AppUtil.getApplication(), pageConfigDO);
    }

    @Override
    public void onRenderPage(PageConfigDO pageConfigDO) {
        if (Global.isDebug()) {
            Log.e("roc", "weex pageconfig cast time: " + (System.currentTimeMillis() - mNetTime));
        }
        // The page-config load time is measured from mNetTime, which onLoading sets.
        mAppMonitor.setLoadPageconfig(System.currentTimeMillis() - mNetTime);
        super.onRenderPage(pageConfigDO);
    }

    @Override
    protected void renderPageOnThread(PageComponent pageComponent) {
        super.renderPageOnThread(pageComponent);
        initTitle();

        // Any render type other than "rx", including null, takes the template (vue) path.
        String renderType = pageComponent.getRenderType();
        if ("rx".equals(renderType)) {
            rxRender(pageComponent);
        } else {
            vueRender(pageComponent);
        }
    }

    @Override
    public void onLoading() {
        super.onLoading();
        // This marks the start of the network phase. onRenderPage and rxRender both measure from
        // this point.
        mNetTime = System.currentTimeMillis();
    }

    private void loadTemplate() {
        // The template is loaded synchronously on the calling thread, and only the render is
        // posted. The null check in the posted task skips rendering if onDestroy has already
        // cleared the engine.
        mJSBundlesProcessor = new JSBundlesProcessor((WeexPageComponent) mPageComponent);
        mJSBundlesProcessor.loadTemplate();
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mWXEngine != null) {
                    render(mJSBundlesProcessor);
                }
            }
        });
    }

    /**
     * The viewport is the screen width, and the screen height minus the status bar and minus 47dp
     * when a title is shown, capped by the container once it has been measured. For example, 1920
     * − 60 = 1860, then minus 141 (47dp at density 3) = 1719; a measured container of 1600 caps it
     * to 1600, while an unmeasured one (0) keeps 1719.
     */
    private void render(JSBundlesProcessor mJSBundlesProcessor) {
        mJsBundle = mJSBundlesProcessor.getJSBundles();
        mWXEngine.setParamMap(mParamMap);
        if (!TextUtils.isEmpty(mJsBundle)) {
            mAppMonitor.beginRender();
            int statusBarHeight = ScreenUtils.getStatusBarHeight(AppUtil.getApplication());
            int width = DisplayUtil.getScreenWidth();
            int height = DisplayUtil.getScreenHeight() - statusBarHeight;
            if (showTitle) {
                height = height - DisplayUtil.dipToPixel(47f);
            }
            if (mWeexContainer.getMeasuredHeight() != 0 && height > mWeexContainer.getMeasuredHeight()) {
                height = mWeexContainer.getMeasuredHeight();
            }

            // options is reused between renders, so it is cleared to drop a stale bundleUrl when
            // url is now empty.
            options.clear();
            if (!TextUtils.isEmpty(url)) {
                options.put("bundleUrl", url);
            }
            WXComponent.mComponentNum = 0;
            mWXEngine.render(mJsBundle, options, width, height);
        }
    }

    @Override
    protected void initViews(ViewGroup viewGroup, LayoutInflater inflater) {
        super.initViews(viewGroup, inflater);

        ViewGroup weexView;
        // Only the title layout provides a WXTopBarView. Without a title, mNavigatorAdapter stays
        // null and initTitle does not push the title anywhere.
        if(showTitle){
            weexView = (ViewGroup) inflater.inflate(R.layout.roc_weex_fragment_layout, null, false);
            mWXTopBarView = (WXTopBarView) weexView.findViewById(R.id.title_container);
        }else {
            weexView = (ViewGroup) inflater.inflate(R.layout.roc_weex_fragment_notitle_layout, null, false);
        }
        viewGroup.addView(weexView);
        if (mWXTopBarView != null) {
            mNavigatorAdapter = new AliWXNavigatorAdapter(mWXTopBarView);
            // This installs the adapter on the static WXSDKEngine setter rather than on this
            // instance.
            WXSDKEngine.setActivityNavBarSetter(mNavigatorAdapter);
        }

        mStickContainer = (ViewGroup) weexView.findViewById(R.id.stick_container);
        mWeexContainer = (ViewGroup) weexView.findViewById(R.id.weex_container);

    }

    @Override
    public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {
        // A repeated render, such as reload, would otherwise stack a second root view in the
        // container. Only ViewGroup roots are remembered: a plain View is added but never removed
        // later, and rootView stays null, so onRenderSuccess reports failure.
        if (rootView != null) {
            mWeexContainer.removeView(rootView);
            rootView = null;
        }
        if (view instanceof ViewGroup) {
            rootView = (ViewGroup) view;
        }
        mWeexContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWeexContainer.requestLayout();
        mRootView.requestLayout();
        if (Global.isDebug()) {
            Log.e("roc", "weex view create cast time: " + (System.currentTimeMillis() - startTime));
        }
        mAppMonitor.endRootView();
    }

    @Override
    public void onRenderSuccess(WXSDKInstance wxsdkInstance, int width, int height) {
        if (dpath != null) {
            dpath.d("engine render", "onRenderSuccess");
        }
        ((AliWXSDKInstance)wxsdkInstance).mMtopRequestManager.sendMtopRequest(wxsdkInstance);
        if (Global.isDebug()) {
            Log.e("roc", "weex render success cast time: " + (System.currentTimeMillis() - startTime));
        }

        // The total time is recorded before the content check, so blank renders are timed as well.
        mAppMonitor.endTotal();

        if(rootView == null){
            if (dpath != null) {
                dpath.d("rootView", "rootView is null");
                dpath.finish(false);
            }
        }else {
            // At most 3 counted views means the page is treated as rendered blank, and dpath
            // finishes as a failure; more views count as success.
            int totalChildCount = getChildCount(rootView);
            if(totalChildCount <= 3){
                if (dpath != null) {
                    dpath.d("totalChildCount", String.valueOf(totalChildCount));
                    dpath.finish(false);
                }
            }else{
                if (dpath != null) {
                    dpath.startPhase("render_success");
                    dpath.finish(true);
                }
            }
        }
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance wxsdkInstance, int width, int height) {

    }

    @Override
    public void onException(WXSDKInstance wxsdkInstance, String errCode, String msg) {
        // The exception is only reported to dpath. The view and the engine are left as they are.
        if (dpath != null) {
            dpath.d("engine exception errCode", errCode);
            dpath.d("engine exception msg", msg);
            dpath.startPhase("render_exception");
            dpath.finish(false);
        }
    }


    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    @Override
    protected boolean useCacheBeforeNetRequest(){
        return false;
    }

    public void reload() {
        // This does nothing until a bundle has been loaded. It re-renders the last bundle on a new
        // instance without options or a viewport size.
        if (!TextUtils.isEmpty(mJsBundle)) {
            if (mWXEngine != null) {
                mWXEngine.onActivityDestroy();
            }
            mWXEngine = new AliWXSDKInstance(getActivity());
            mWXEngine.registerRenderListener(this);
            mWXEngine.registerPerfListener(this);
            mWXEngine.onActivityCreate();
            mWXEngine.render(mJsBundle);
        }
    }

    @Override
    public void firstScreenRenderFinished() {
        if (Global.isDebug()) {
            Log.e("roc", "weex first screen render finish cast time: " + (System.currentTimeMillis() - startTime));
        }
        mAppMonitor.endFirstScreen();
    }

    /**
     * 判断当前子view的个数
     */
    private int getChildCount(View view){
        // A leaf or empty group counts 1, and a group with children counts 1 plus its children's
        // counts. Each loop stops once its running count passes 3, so only "≤3 or more" matters.
        // For example, a root with three leaves goes 1 → 2 → 3 → 4 and breaks, while a root with
        // two leaves returns 3.
        int childcount = 0;
        if(view instanceof ViewGroup){
            int count = ((ViewGroup)view).getChildCount();
            if(count != 0){
                childcount++;
                for(int i=0;i<count;i++){
                    View childView = ((ViewGroup) view).getChildAt(i);
                    childcount += getChildCount(childView);
                    if(childcount > 3){
                        break;
                    }
                }
            }else{
                childcount++;
            }
        }else{
            childcount++;
        }

        return childcount;
    }

    private void initTitle() {
        // A missing or empty config title leaves mPageName and the navigator title unchanged. A
        // non-empty title gives a name such as "Title(pos_page)".
        if (mPageComponent != null && mPageComponent.getPageConfig() != null) {
            mTitle = mPageComponent.getPageConfig().getTitle();
        }
        if (!TextUtils.isEmpty(mTitle)) {
            mPageName = mTitle + "(" + positionId + "_" + pageId +")";
            mAppMonitor.setPageName(mPageName);
            if (mNavigatorAdapter != null) {
                // The title is applied through Handler_ rather than inline from this render path.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        mNavigatorAdapter.setTitle(mTitle);
                    }
                });
            }
        }
    }

    private void rxRender(PageComponent pageComponent) {
        if (dpath != null) {
            dpath.d("pageRenderType", "rx");
            dpath.startPhase("get_cdn_js");
        }
        mJsLoadTime = System.currentTimeMillis();
        mWXEngine.setParamMap(mParamMap);
        // The bundle is fetched synchronously here. If it comes back empty, nothing is rendered
        // and dpath finishes as a failure.
        mJsBundle = CombineDependUtil.getJsBundle(pageComponent.getPageConfig(), dpath);
        if (dpath != null) {
            dpath.d("getJsBundle", "finish");
        }
        if (Global.isDebug()) {
            Log.e("roc", "weex load jsbundle cast time: " + (System.currentTimeMillis() - mJsLoadTime));
        }
        mAppMonitor.setLoadJsBundle(System.currentTimeMillis() - mJsLoadTime);
        // Network time spans from onLoading until the bundle is ready, and it is copied into the
        // engine's performance record after the render starts.
        mNetworkTime = System.currentTimeMillis() - mNetTime;
        if (!TextUtils.isEmpty(mJsBundle)) {
            mAppMonitor.beginRender();
            options.clear();
            if (!TextUtils.isEmpty(url)) {
                options.put("bundleUrl", url);
            }
            int statusBarHeight = ScreenUtils.getStatusBarHeight(AppUtil.getApplication());
            int width = DisplayUtil.getScreenWidth();
            int height = DisplayUtil.getScreenHeight() - statusBarHeight;
            if (showTitle) {
                height = height - DisplayUtil.dipToPixel(47f);
            }
            // This applies the same cap as render(): the container height is used only when it has
            // been measured and is smaller.
            if (mWeexContainer.getMeasuredHeight() == 0 || height <= mWeexContainer.getMeasuredHeight()) {
            } else {
                height = mWeexContainer.getMeasuredHeight();
            }
            // The size is in KB by integer division, for example 2500 chars gives 2.
            mAppMonitor.setJsbundleSize(mJsBundle.length() / 1024);
            if (mWXEngine != null) {
                WXComponent.mComponentNum = 0;
                if (dpath != null) {
                    dpath.startPhase("render_begin");
                }
                // An empty host, such as one from a url with no part before '?', falls back to the
                // page name as the render name.
                if (TextUtils.isEmpty(mUrlHost)) {
                    mUrlHost = mPageName;
                }
                mWXEngine.render(mUrlHost, mJsBundle, options, width, height);

                // the performance record is private in the Weex SDK superclass
                try {
                    // The field is written after render() has been called. If it is missing or
                    // access is denied, the error is only printed and rendering continues.
                    Field f = AliWXSDKInstance.class.getSuperclass().getDeclaredField("mWXPerformance");
                    if (f != null) {
                        f.setAccessible(true);
                        WXPerformance performance = (WXPerformance) f.get(mWXEngine);
                        performance.networkTime = mNetworkTime;
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (dpath != null) {
                dpath.d("getJsBundle", "js bundle is empty");
                dpath.finish(false);
            }
        }
    }

    private void vueRender(PageComponent pageComponent) {
        // The recorded bundle time covers only the synchronous template load, because the render
        // itself is posted for later.
        mJsLoadTime = System.currentTimeMillis();
        loadTemplate();
        mAppMonitor.setLoadJsBundle(System.currentTimeMillis() - mJsLoadTime);
    }
}
