/*
 * onCreate copies the String arguments into mParamMap and builds a PageContext with this
 * fragment's own event bus. onCreateView inflates the layout, picks the root and calls initViews,
 * which makes the instance and either loads the page at once or waits for the fragment to be
 * shown. setUserVisibleHint drives lazy loading and the pageAppear/pageDisAppear hooks. As the
 * instance's render listener, onViewCreated places each new page view in the root and sets up the
 * list when that view is a TRecyclerView.
 */
package com.alibaba.wireless.cybertron.bundle;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.R;
import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.cybertron.factory.IPageComponentFactory;
import com.alibaba.wireless.cybertron.render.GridItemDec;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * A screen part showing one dynamic page: the page's URL ("URL"), scene ("sceneName") and other String arguments
 * are its options; its instance (createCtInstance) loads and draws the page into the fragment's root. With isLazy
 * the page loads only once the fragment is first shown (prepareFetchData).
 */
public class CybertronFragment extends Fragment implements ICTRenderListener {

    protected CTSDKInstance mInstance;
    protected PageContext mPageContext;
    protected Map<String, String> mParamMap = new HashMap<String, String>();
    protected String url;
    protected String sceneName;
    protected ViewGroup mRootView;
    protected TRecyclerView mRecyclerView;
    /**
     * A bus for this fragment alone, attached to its page context in onCreate.
     */
    protected EventBus mBus = new EventBus();
    protected boolean isLazy;
    /**
     * Set only by setUserVisibleHint, and false until the host first calls it.
     */
    protected boolean isVisibleToUser;
    /**
     * Whether the page has been asked to load; prepareFetchData uses it to load only once unless
     * forced.
     */
    protected boolean isDataInitiated;
    /**
     * True once initViews has run. Before that, visibility changes neither load the page nor call
     * pageAppear.
     */
    protected boolean isViewInitiated;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            for (String key : args.keySet()) {
                Object value = args.get(key);
                // Only String arguments become options; ints, Parcelables and other types are
                // skipped.
                if (value instanceof String) {
                    mParamMap.put(key, (String) value);
                }
            }
            url = args.getString("URL");
            sceneName = args.getString("sceneName");
        }
        // The page context must exist before onCreateView, because createCtInstance hands it to
        // the instance.
        mPageContext = new PageContext(getActivity());
        mPageContext.attachEventBus(mBus);
        if (url != null) {
            mPageContext.setRenderUrl(url);
        }
        // The page context gets the same String options the instance will load with.
        mPageContext.getOption().putAll(mParamMap);
    }

    protected int getLayoutId() {
        return R.layout.cybertron_fragment_layout;
    }

    protected int getListFooterLayoutId() {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup v = (ViewGroup) inflater.inflate(getLayoutId(), container, false);
        View root = v.findViewById(R.id.v_loading);
        // A layout whose v_loading is a FrameLayout draws the page inside it. If v_loading is
        // missing or is not a ViewGroup, the inflated root is used.
        mRootView = root instanceof ViewGroup ? (ViewGroup) root : v;
        initViews(mRootView);
        return v;
    }

    /** makes the instance into the root; the page loads now, or first shown when lazy */
    protected void initViews(ViewGroup rootView) {
        mRootView = rootView;
        // Reset here because onCreateView can run again for the same fragment, and a new view must
        // load again.
        isDataInitiated = false;
        createCtInstance();
        if (mInstance != null) {
            // The factory is set before any load starts, because renderProtocol reads it on every
            // draw.
            mInstance.setPageComponentFactory(createPageComponentFactory());
        }
        isViewInitiated = true;
        // isLazy takes effect only if it is set before onCreateView runs.
        if (!isLazy) {
            isDataInitiated = true;
            initInstance();
        } else {
            // When lazy, this loads only if the fragment is already marked visible; otherwise a
            // later setUserVisibleHint(true) loads it.
            prepareFetchData(false);
        }
    }

    protected void createCtInstance() {
        mInstance = new PageSDKInstance(mPageContext);
        mInstance.setRootFragment(this);
        mInstance.registerRenderListener(this);
    }

    /** null: the default page component */
    protected IPageComponentFactory createPageComponentFactory() {
        return null;
    }

    protected void initInstance() {
        if (mInstance != null) {
            // No initial protocol is passed, so the page draws only once the repertory answers.
            mInstance.renderByUrl(sceneName, url, mParamMap, null);
        }
    }

    /** loads the page when shown and not loaded yet (or always with force) */
    public boolean prepareFetchData(boolean force) {
        if (isVisibleToUser && isViewInitiated && (!isDataInitiated || force)) {
            // With the page visible, its view made and already loaded: force true calls refresh()
            // and returns true, while force false does nothing and returns false.
            if (isDataInitiated) {
                refresh();
            } else {
                initInstance();
            }
            isDataInitiated = true;
            return true;
        }
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // setUserVisibleHint can come before the view exists. prepareFetchData then does nothing,
        // and the lazy branch of initViews loads the page later.
        if (isVisibleToUser) {
            prepareFetchData(false);
            if (isViewInitiated) {
                pageAppear();
            }
        } else if (isViewInitiated) {
            pageDisAppear(false);
        }
    }

    public void refresh() {
        if (mInstance != null) {
            // Resets the instance's URL to this fragment's url before the network refresh, because
            // refresh sends the instance's URL.
            mInstance.setUrl(url);
            mInstance.refresh(true);
        }
    }

    public void pageAppear() {
    }

    public void pageDisAppear(boolean isFinish) {
    }

    /** the fragment holding this one (if any) is shown too */
    public boolean isParentVisible() {
        Fragment parent = getParentFragment();
        // A fragment with no parent counts as having a visible parent.
        return parent == null || (parent.isVisible() && parent.getUserVisibleHint());
    }

    /** the page's list: the grid's gaps (a GridItemDec, its first decoration) and the footer */
    protected void initRecyclerView() {
        if (mRecyclerView != null) {
            // Runs for each new list view, so each list gets a GridItemDec as its first
            // decoration.
            mRecyclerView.addItemDecoration(new GridItemDec(getContext()));
        }
        int footer = getListFooterLayoutId();
        // A footer id of 0, the default, means no footer.
        if (footer != 0 && mRecyclerView != null) {
            mRecyclerView.addFooterView(LayoutInflater.from(getContext()).inflate(footer, mRecyclerView, false));
        }
    }

    @Override
    public void onViewCreated(CTSDKInstance instance, View view) {
        if (mRootView == null || view == null) {
            return;
        }
        // A view still held by another parent has to be detached first, or addView throws.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Index 0 places the page view beneath the root's other children.
        mRootView.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (view instanceof TRecyclerView) {
            mRecyclerView = (TRecyclerView) view;
            initRecyclerView();
        }
    }

    @Override
    public void onRenderSuccess(CTSDKInstance instance, int width, int height) {
    }

    @Override
    public void onRefreshSuccess(CTSDKInstance instance, int width, int height) {
    }

    @Override
    public void onException(CTSDKInstance instance, String errorCode, String errorMsg) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying the instance stops later layout answers from drawing and drops this fragment
        // as its listener.
        if (mInstance != null) {
            mInstance.onDestroy();
        }
    }
}
