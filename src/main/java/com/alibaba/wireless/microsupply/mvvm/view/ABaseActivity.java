/*
 * Base activity that binds a layout to a view model and turns the view model's data events into
 * screen states. onCreate creates the view model, binds the layout with it, lets subclasses wire
 * views and then starts loading; onDestroy releases the view model and the EventBus registration.
 * Retry and pull-to-refresh events arrive on the default EventBus, while loading, error, empty and
 * paging states are posted on the view model's own bus.
 */
package com.alibaba.wireless.microsupply.mvvm.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.microsupply.BaseTitleNormalActivity;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.ABaseVM;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public abstract class ABaseActivity<VM extends ABaseVM> extends BaseTitleNormalActivity implements IView {

    private VM mViewModel;
    private View mRootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guarded because EventBus rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {// 注册EventBus
            EventBus.getDefault().register(this);
        }

        // The view model must exist and know its view before executeBinding, which hands
        // getViewModel to the binding service; loading starts only after the content view and
        // bindView are in place.
        mViewModel = createViewModel();
        mViewModel.setView(this);
        mRootView = executeBinding(inflatLayoutRes());
        setContentView(mRootView);
        bindView(getRootView(), savedInstanceState);

        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getViewModel().onDestory();
        if (EventBus.getDefault().isRegistered(this)) {// 终止EventBus
            EventBus.getDefault().unregister(this);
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

    @Override
    public View findViewById(int viewId) {
        // Lookups search only the bound root, so any call before the binding in onCreate returns
        // null.
        if (getRootView() == null) {
            return null;
        }
        return getRootView().findViewById(viewId);
    }

    protected View executeBinding(int layoutId) {
        return ServiceManager.get(BindService.class).bind(this, layoutId, getViewModel());
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        if (event.getAction().equals(CommonAssembleEvent.Action.RETRY)) {
            getViewModel().retryLoadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        // Pull-to-refresh applies only to paging view models; for others the event is ignored.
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
                // Load more is requested when there is no paging state yet or it has not ended;
                // once endPaging is true, LOAD_MORE does nothing.
                if (pagingVM.getPaging() == null || !pagingVM.getPaging().endPaging()) {
                    pagingVM.loadData(APagingVM.Mode.loadMore);
                }
                break;
        }
    }

    @Override
    public void onDataEvent(DataEvent event) {
        final EventBus eventBus = getViewModel().getEventBus();
        // Each branch checks emptyData first, so content already on screen is not covered by the
        // loading or error states.
        if (event instanceof DataLoadingEvent) {

            if (getViewModel().emptyData()) {// 空数据时,展示
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
            }

        } else if (event instanceof DataErrorEvent) {

            // The error state is posted only over an empty screen; when data is on screen the toast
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

                // For paging view models the refresh control is told 300 ms later whether more
                // pages remain; the paging state is read when the runnable runs, not when the
                // event arrived.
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
}
