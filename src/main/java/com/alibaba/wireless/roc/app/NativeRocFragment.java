/*
 * Renders a page config as native views on a RecyclerView. renderPage takes the page component's
 * UI components, wires up stick and load-more components, attaches the scroll helpers and the
 * adapter, and hands the components to the adapter as data. Stick components call back into
 * onCreateStick, which pins their real views into mStickContainer through the title-bar helper or
 * the cross helper. Subclasses can change the adapter, preset mRecyclerView in initViews, and
 * finish setup in initRecyclerView, which runs after the data is set.
 */
package com.alibaba.wireless.roc.app;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.NativePageComponent;
import com.alibaba.wireless.roc.component.page.PageComponent;
import com.alibaba.wireless.roc.model.PageConfigDO;
import com.alibaba.wireless.roc.mvvm.ILoadMoreListComponent;
import com.alibaba.wireless.roc.mvvm.list.RocBaseAdapter;
import com.alibaba.wireless.roc.stick.IStickComponent;
import com.alibaba.wireless.roc.stick.IStickListener;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.weex.utils.CrossHelper;
import com.alibaba.wireless.weex.utils.TitleBarHelper;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.List;

public class NativeRocFragment extends BaseRocFragment implements IStickListener {

    protected TRecyclerView mRecyclerView;
    /**
     * The field initializer calls the overridable createAdapter during construction, before any
     * subclass fields are initialized. An override must therefore not depend on its own fields.
     */
    protected RocBaseAdapter mAdapter = createAdapter();

    public static NativeRocFragment newInstance(Bundle arguments) {
        NativeRocFragment nativeRocFragment = new NativeRocFragment();
        nativeRocFragment.setArguments(arguments);
        return nativeRocFragment;
    }

    @Override
    protected PageComponent createRocPageComponent(PageConfigDO pageConfigDO) {
        return new NativePageComponent(AppUtil.getApplication(), pageConfigDO);
    }

    @Override
    protected void renderPage(final PageComponent pageComponent) {
        super.renderPage(pageComponent);

        // This cast relies on createRocPageComponent returning a NativePageComponent; an override
        // that returns another type makes it throw ClassCastException.
        List<RocUIComponent> components = ((NativePageComponent) pageComponent).getUIComponents();

        ILoadMoreListComponent listComponent = null;
        // Every stick component gets this fragment as its listener. If several components
        // implement ILoadMoreListComponent, the last one in list order is the only one given the
        // bus.
        for (RocUIComponent uiComponent : components) {
            if (uiComponent instanceof IStickComponent) {
                IStickComponent stick = (IStickComponent) uiComponent;
                stick.setStickListener(this);
            }
            if (uiComponent instanceof ILoadMoreListComponent) {
                listComponent = (ILoadMoreListComponent) uiComponent;
            }
        }

        if (listComponent != null) {
            listComponent.setEventBus(mBus);
        }

        if (mRecyclerView == null) {
            // The plain native page (no grid subclass) lists its components one under another.
            mRecyclerView = new TRecyclerView(mRootView.getContext());
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mRootView.getContext()));
            mRootView.addView(mRecyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Removing each helper before adding it keeps it registered only once when renderPage runs
        // again on the same view.
        mRecyclerView.removeOnScrollListener(mTitleBarHelper);
        mRecyclerView.removeOnScrollListener(mCrossHelper);
        mRecyclerView.addOnScrollListener(mTitleBarHelper);
        mRecyclerView.addOnScrollListener(mCrossHelper);
        mRecyclerView.setAdapter(null);
        mRecyclerView.setAdapter(mAdapter);

        // The adapter is attached before its data is set. initRecyclerView then sees a view that
        // is already populated.
        mAdapter.setData(components);

        initRecyclerView();

        if (Global.isDebug()) {
            Log.e("roc", "native render page cast time =" + (System.currentTimeMillis() - startTime));
        }
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.DISMISS));
    }

    protected RocBaseAdapter createAdapter() {
        return new RocBaseAdapter();
    }

    protected void initRecyclerView() {

    }

    /**
     * Field initializers run in source order before the constructor body, so both helpers exist by
     * the time the constructor links them. Both factory methods are overridable and run during
     * construction.
     */
    private TitleBarHelper mTitleBarHelper = createTitleBarHelper();

    protected TitleBarHelper createTitleBarHelper() {
        return new TitleBarHelper(AppUtil.getApplication());
    }

    private CrossHelper mCrossHelper = createCrossHelper();

    protected CrossHelper createCrossHelper() {
        return new CrossHelper(AppUtil.getApplication());
    }

    public NativeRocFragment() {
        // The check covers a createCrossHelper override that returns null. When that happens, the
        // helpers are not linked.
        if (mCrossHelper != null) {
            mCrossHelper.setHeaderOffsetListener(mTitleBarHelper);
        }
    }

    @Override
    public void onCreateStick(IStickComponent stickComponent) {

        // Title components go to the title-bar helper. All other components go to the cross helper
        // together with their own stick offset.
        if (stickComponent.isTitleComponent()) {
            mTitleBarHelper.buildStickComponent(mStickContainer, stickComponent.getRealView());
        } else {
            mCrossHelper.buildStickComponent(mStickContainer, stickComponent.getRealView(), stickComponent.getStickOffset());
        }
    }

}
