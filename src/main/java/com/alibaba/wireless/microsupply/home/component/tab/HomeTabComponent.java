/*
 * Drives the home-page tab bar: it renders tabs from RecommendTabListDO, styles each tab view,
 * reports tab selection to an optional listener and to tracking, and prefetches the first tab's
 * content. On the first data load, and on any load after a pull-to-refresh, it requests the layout
 * protocol for the first tab's url. It then fetches the first list page for the first component
 * that has children and stores the response in that component. The flags hasDonePrefetch,
 * isPull2Refresh and isPrefetchFinish work together: a REFRESH drag event triggers a new prefetch,
 * and the prefetch result calls onDataChange, which clears both refresh flags. The event bus
 * subscription is set up in setRocComponent.
 */
package com.alibaba.wireless.microsupply.home.component.tab;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cybertron.bundle.CybertronFragment;
import com.alibaba.wireless.cybertron.component.list.ListResponseData;
import com.alibaba.wireless.cybertron.component.tab.CTTabBaseComponent;
import com.alibaba.wireless.cybertron.model.CTComponentDO;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.render.ILayoutProtocolListener;
import com.alibaba.wireless.cybertron.utils.MtopApiBuilder;
import com.alibaba.wireless.microsupply.home.R;
import com.alibaba.wireless.microsupply.home.component.tab.data.RecommendTabListDO;
import com.alibaba.wireless.microsupply.home.recommend.RecommendFirstPageRepertory;
import com.alibaba.wireless.microsupply.home.recommend.RecommendLayoutProtocolRepertory;
import com.alibaba.wireless.microsupply.home.recommend.RecommendListFrag;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HomeTabComponent extends CTTabBaseComponent<RecommendTabListDO> {

    /**
     * Set after the first prefetch, so later loads prefetch again only during a pull-to-refresh.
     */
    private boolean hasDonePrefetch;
    /**
     * Set by a REFRESH drag event and cleared in onDataChange, but only after the refresh's
     * prefetch has finished.
     */
    private boolean isPull2Refresh;
    /**
     * Set when the prefetched list data arrives; reset on each REFRESH event and at the end of a
     * refresh cycle.
     */
    private boolean isPrefetchFinish;

    /**
     * Optional; while null, tab state changes are only tracked.
     */
    private OnTabStateChangeListener listener;

    public interface OnTabStateChangeListener {
        void onTabStateChange(int position, boolean selected);
    }

    /**
     * Comes from the page context and stays null until setRocComponent finds a component context.
     */
    private EventBus mEventBus;
    /**
     * Tab height in dp, applied on every data change that has data.
     */
    private int tabHeightNormal = 50;
    private boolean isNormal = true;

    public HomeTabComponent(Context context) {
        super(context);
    }

    @Override
    protected void onDataChange() {
        // Both flags are reset together only when a refresh's prefetch has completed. The prefetch
        // callback sets isPrefetchFinish and then calls this method, which ends the refresh cycle.
        if (isPull2Refresh && isPrefetchFinish) {
            isPull2Refresh = false;
            isPrefetchFinish = false;
        }
        // Padding is cleared before the base class handles the new data.
        mTabLayout.setTabPaddingStart(0);
        mTabLayout.setTabPaddingEnd(0);
        super.onDataChange();
        if (mData == null) {
            return;
        }
        // 首页Tab 固高
        setTabComponentHeight(tabHeightNormal);
    }

    @Override
    public void setRocComponent(RocComponent rocComponent) {
        super.setRocComponent(rocComponent);
        // Registration needs the component context that the roc component provides, so it is done
        // here rather than in the constructor.
        setupEventBus();
    }

    private void setupEventBus() {
        if (mRocComponent == null || mRocComponent.getComponentContext() == null) {
            return;
        }
        mEventBus = mRocComponent.getComponentContext().getPageContext().getEventBus();
        // The check avoids registering twice when setRocComponent is called more than once.
        if (mEventBus != null && !mEventBus.isRegistered(this)) {
            mEventBus.register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        switch (event.getAction()) {
        // Only REFRESH matters: it marks a refresh in progress with no prefetch yet, so the next
        // onDataLoaded prefetches again.
        case REFRESH:
            isPull2Refresh = true;
            isPrefetchFinish = false;
            break;
        default:
            break;
        }
    }


    @Override
    public void onDataLoaded() {
        super.onDataLoaded();
        if (!hasDonePrefetch || isPull2Refresh) {
            prefetchLayoutProtocol();
            hasDonePrefetch = true;
        }
    }

    /**
     * Only the first tab's url is used, and the request is made with force-fresh. If there are no
     * tabs or the url is empty, nothing is requested. Start and failure callbacks do nothing, so
     * on failure the refresh flags stay set.
     */
    private void prefetchLayoutProtocol() {
        if (mData == null || mData.tabs == null || mData.tabs.isEmpty()) {
            return;
        }
        final String url = mData.tabs.get(0).url;
        final String sceneName = getSceneNameFromUrl(url);
        if (!TextUtils.isEmpty(url)) {
            RecommendLayoutProtocolRepertory repertory = new RecommendLayoutProtocolRepertory();
            repertory.setUrl(url);
            HashMap<String, String> options = new HashMap<String, String>();
            options.put("sceneName", sceneName);
            options.put("URL", url);
            repertory.setOptions(options);
            repertory.setForceFresh(true);
            repertory.submitRequest(new ILayoutProtocolListener() {
                @Override
                public void onRequestSuccess(final LayoutProtocolDO lpdo) {
                    if (lpdo == null || lpdo.getComponents() == null || lpdo.getComponents().isEmpty()) {
                        return;
                    }
                    // Only the first component with a non-empty child list gets its list data
                    // prefetched; the break stops at that component.
                    for (int i = 0; i < lpdo.getComponents().size(); i++) {
                        final CTComponentDO ctcdo = lpdo.getComponents().get(i);
                        if (ctcdo.getChildren() != null && ctcdo.getChildren().size() > 0) {
                            prefetchListComponentData(ctcdo, url);
                            break;
                        }
                    }
                }

                @Override
                public void onRequestStart() {
                }

                @Override
                public void onRequestFail() {
                }
            });
        }
    }

    /**
     * Params are filled in order: page options, then offset "0", then the url's query parameters,
     * and later keys overwrite earlier ones. For example, a url query of offset=5 leaves "5" in
     * params, but offset 0 is then put directly on the api.
     */
    private void prefetchListComponentData(final CTComponentDO componentDO, String url) {
        JSONObject dataBinding = componentDO.getDataBinding();
        Map<String, String> params = new HashMap<String, String>();
        if (mComponentContext != null && mComponentContext.getPageContext() != null) {
            params.putAll(mComponentContext.getPageContext().getOption());
        }
        params.put("offset", "0");
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                Set<String> keys = uri.getQueryParameterNames();
                for (String key : keys) {
                    params.put(key, uri.getQueryParameter(key));
                }
            }
        }
        MtopApi api = MtopApiBuilder.build(dataBinding, params);
        // isGray reflects the SDK debug setting.
        api.put("isGray", String.valueOf(AliSettings.TAO_SDK_DEBUG));
        api.put("offset", 0);
        api.responseClass = ListResponseData.class;
        RecommendFirstPageRepertory.getInstance().getGuessFirstPageData(api, new RecommendFirstPageRepertory.Callback() {
            @Override
            public void onSuccess(final String data) {
                // The result is posted through Handler_ before any component state is changed.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        isPrefetchFinish = true;
                        // The raw response string is stored on the component. On an initial load
                        // nothing re-renders here.
                        componentDO.setComponentData(data);
                        // During a pull-to-refresh, with a host and data present, this re-renders
                        // and, through the check at the top of onDataChange, clears both refresh
                        // flags.
                        if (isPull2Refresh && mHost != null && mData != null) {
                            onDataChange();
                        }
                    }
                });
            }
        });
    }

    /**
     * Returned when the url is empty, when it has no sceneName parameter, or when parsing throws.
     */
    private static final String DEFAULT_SCENE_NAME = "chimera_12779";

    /**
     * For example, a url whose query contains sceneName=abc gives "abc", and a url without that
     * parameter gives the default.
     */
    protected String getSceneNameFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return DEFAULT_SCENE_NAME;
        }
        try {
            Uri uri = Uri.parse(url);
            String key = uri.getQueryParameter("sceneName");
            return TextUtils.isEmpty(key) ? DEFAULT_SCENE_NAME : key;
        } catch (Exception e) {
            return DEFAULT_SCENE_NAME;
        }
    }

    @Override
    public Class<RecommendTabListDO> getTransferClass() {
        return RecommendTabListDO.class;
    }

    @Override
    protected int getTabResID() {
        return R.layout.recommend_tab_item_layout_v3;
    }

    @Override
    protected CybertronFragment getCybertronFragment() {
        return RecommendListFrag.newInstance();
    }

    @Override
    protected void setCustomTabView(View tabView, int position, boolean selected) {
        // Tabs whose position is outside the data list are left unstyled.
        if (mData != null && mData.tabs != null && mData.tabs.size() > position) {

            TextView tabSubTitle = (TextView) tabView.findViewById(R.id.tab_subTitle);
            tabSubTitle.setText(mData.tabs.get(position).subTitle);
            tabSubTitle.setSelected(selected);

            // The underline view is visible only on the selected tab.
            if (selected) {
                tabView.findViewById(R.id.tab_line).setVisibility(View.VISIBLE);
            } else {
                tabView.findViewById(R.id.tab_line).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds the last position passed to onTabStateChange, whether that tab was selected or
     * deselected.
     */
    private int selectedIndex = 0;

    @Override
    protected void onTabStateChange(int position, boolean selected) {
        // The listener is notified of both selection and deselection. Tracking below happens only
        // on selection.
        if (listener != null) {
            listener.onTabStateChange(position, selected);
        }
        selectedIndex = position;
        if (selected) {
            Map<String, String> properties = new HashMap<>();
            properties.put("index", "" + position);

            // The title is added only when the position exists in the tab data; the index is
            // always sent as a string.
            if (mData != null && mData.tabs != null && mData.tabs.size() > position) {
                properties.put("title", mData.tabs.get(position).title);
            }
            DataTrack.getInstance().viewClick("", "HomeTab", properties);
        }
    }

    /**
     * The tab layout gets the dp height converted to pixels, and the pager height becomes the
     * parent height minus that. For example, a 1000 px parent with 50 dp at density 2 gives a 100
     * px tab bar and a 900 px pager. Nothing is done without a parent view.
     */
    private void setTabComponentHeight(float heightDp) {
        if (mParent == null || mParent.getView() == null) {
            return;
        }
        mTabLayout.setTabLayoutHeight(DisplayUtil.dipToPixel(heightDp));

        ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
        params.height = (mParent.getView().getHeight() - DisplayUtil.dipToPixel(heightDp));
    }

    /**
     * Replaces any previous listener; passing null stops the callbacks.
     */
    public void setListener(OnTabStateChangeListener listener) {
        this.listener = listener;
    }
}
