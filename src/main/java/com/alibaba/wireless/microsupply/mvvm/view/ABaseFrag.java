/*
 * Base fragment with the same view model binding and event handling as the activity variant, but
 * the view model and layout are created in onCreateView, and loading can wait for the LazyFragment
 * fetchData hook. It also forwards clicks on item view models and drops data events once the
 * fragment has no activity. Retry, pull-to-refresh and click events come from the default EventBus
 * registered in onCreate, while screen states are posted on the view model's bus.
 */
package com.alibaba.wireless.microsupply.mvvm.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.microsupply.LazyFragment;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.ABaseVM;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.AItemVM;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public abstract class ABaseFrag<VM extends ABaseVM> extends LazyFragment implements IView {

    /**
     * When false, loading starts in onCreateView; when true, only fetchData starts it, so
     * subclasses must set it before onCreateView runs.
     */
    protected boolean lazyLoad = false;

    private VM mViewModel;
    private View mRootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guarded because EventBus rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {// 注册EventBus
            EventBus.getDefault().register(this);
        }
    }

    protected abstract VM createViewModel();

    protected abstract int inflatLayoutRes();

    protected void bindView(View rootView, Bundle savedInstanceState) {
    }

    protected void loadData() {
        getViewModel().loadData();
    }

    protected View getRootView() {
        return mRootView;
    }

    protected VM getViewModel() {
        return mViewModel;
    }

    public View findViewById(int viewId) {
        // Searches only the bound root, so lookups before onCreateView return null.
        if (getRootView() == null) {
            return null;
        }
        return getRootView().findViewById(viewId);
    }

    protected View executeBinding(int layoutId) {
        return ServiceManager.get(BindService.class).bind(this, layoutId, getViewModel());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Each onCreateView call creates a fresh view model and binding, replacing the previous
        // ones; the view model is set up before executeBinding because the binding reads
        // getViewModel.
        mViewModel = createViewModel();
        mViewModel.setView(this);
        mRootView = executeBinding(inflatLayoutRes());
        bindView(getRootView(), savedInstanceState);

        if (!lazyLoad) {
            loadData();
        }

        return getRootView();
    }

    @Override
    public void fetchData() {
        // Only lazy fragments load here, since eager ones already loaded in onCreateView.
        if (lazyLoad) {
            loadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        // A RETRY action makes the view model repeat its load; other actions are ignored.
        if (event.getAction().equals(CommonAssembleEvent.Action.RETRY)) {
            getViewModel().retryLoadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        APagingVM pagingVM = null;
        if (getViewModel() instanceof APagingVM) {
            pagingVM = (APagingVM) getViewModel();
        }
        if (pagingVM == null) {
            return;
        }
        switch (event.getAction()) {
            case REFRESH:
                pagingVM.loadData();
                break;
            case LOAD_MORE:
                // Load more is requested only without paging state or before it ends; with
                // endPaging true, LOAD_MORE does nothing.
                if (pagingVM.getPaging() == null || !pagingVM.getPaging().endPaging()) {
                    pagingVM.loadData(APagingVM.Mode.loadMore);
                }
                break;
        }
    }

    @Override
    public void onDataEvent(DataEvent event) {
        // Events arriving after the fragment has lost its activity are dropped before any view
        // model or toast work.
        if(getActivity() == null){
            return;
        }

        final EventBus eventBus = getViewModel().getEventBus();
        if (event instanceof DataLoadingEvent) {

            // The loading state appears only over an empty screen, so existing content stays
            // visible.
            if (getViewModel().emptyData()) {// 空数据时,展示
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
            }

        } else if (event instanceof DataErrorEvent) {

            // The error state is posted only over an empty screen; when data is shown the toast
            // carries the message instead.
            if (!getViewModel().emptyData()) {// 有数据时,Toast提示
                ToastUtil.showToast("" + ((DataErrorEvent) event).getErrMsg());
            } else if (event instanceof IView.NoNetEvent) {
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
            } else {
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            }

        } else if (event instanceof DataSuccessEvent) {

            if (getViewModel().emptyData()) {// 无数据时,空页面
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            } else {// 有数据时,隐藏空页面||也能隐藏 LOAD_ERROR

                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));

                // Paging view models get the refresh control reset or marked as having no more
                // data 300 ms later, using the paging state at that moment.
                if (getViewModel() instanceof APagingVM) {
                    final APagingVM pagingVM = (APagingVM) getViewModel();
                    Handler_.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (pagingVM.getPaging() != null && pagingVM.getPaging().endPaging()) {
                                eventBus.post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                            } else {
                                eventBus.post(new RefreshEvent(RefreshEvent.RESET));
                            }
                        }
                    }, 300);
                }
            }

        } else if (event instanceof DataFinishedEvent) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        // Only item data that is an AItemVM is handled, receiving the activity and the clicked
        // view's id; other data is ignored.
        Object data = event.getItemData();
        int viewId = event.getSource().getId();
        if (data instanceof AItemVM) {
            ((AItemVM) data).onItemClicked(getActivity(), viewId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before onCreateView created its view model.
        if (getViewModel() != null) {
            getViewModel().onDestory();
        }
        if (EventBus.getDefault().isRegistered(this)) {// 终止EventBus
            EventBus.getDefault().unregister(this);
        }
    }
}
