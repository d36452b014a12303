/*
 * Connects a fragment to its domain model. executeBinding binds the layout to the model's view
 * model through BindService, then starts the first load. Each load passes a callback that turns
 * the model's load states into CommonAssembleEvent, LifecycleEvent and DataErrorEvent posts on the
 * view model's EventBus. Resume, stop and destroy are posted on that same bus. getDomainModel is
 * called again at every use, including when a callback fires, so events go to the bus of whatever
 * model it returns at that moment.
 */
package com.alibaba.wireless.common;

import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.mvvm.event.LifecycleEvent;
import com.alibaba.wireless.mvvm.model.DataLoadEvent;
import com.alibaba.wireless.mvvm.model.IDataLoadCallback;
import com.alibaba.wireless.mvvm.support.model.IDataMerge;
import com.alibaba.wireless.mvvm.support.model.IMtopModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.taobao.uikit.feature.event.CommonAssembleEvent;

import de.greenrobot.event.EventBus;

/**
 * The fragment form of UIKFeatureActivity: binds a layout to the domain model's view model and
 * turns the model's load states into events on the view model's bus.
 */
public abstract class UIKFeatureFragment extends Fragment {

    /**
     * Null until executeBinding runs; then holds the view it returned.
     */
    protected View rootView;

    protected abstract IDomainModel getDomainModel();

    protected View executeBinding(int layoutResID) {
        BindService bindService = ServiceManager.get(BindService.class);
        // Binding comes before loadData, so the first load's events reach a view model that
        // already has its layout bound.
        rootView = bindService.bind(this, layoutResID, getDomainModel().getViewModel());
        // The first load shows the loading state.
        loadData(true);
        return rootView;
    }

    protected void loadData(final boolean showLoading) {
        getDomainModel().load(postLoadEvents(showLoading, CommonAssembleEvent.Action.ON_DATA_LOAD));
    }

    /**
     * Turns the model's load states into events on the view model's bus; LOADING only when
     * showLoading, and success as the given action followed by ON_DATA_LOADED.
     */
    private IDataLoadCallback postLoadEvents(final boolean showLoading, final CommonAssembleEvent.Action successAction) {
        return new IDataLoadCallback() {
            @Override
            public void onLoadEvent(DataLoadEvent loadEvent) {
                EventBus eventBus = getDomainModel().getViewModel().getEventBus();
                // Any other load state posts nothing.
                switch (loadEvent) {
                    case LOADING:
                        // Skipped for quiet loads; loadMore passes false, so paging never puts the
                        // page back into the loading state.
                        if (showLoading) {
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
                        }
                        break;
                    case NO_NET:
                        eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
                        break;
                    case NO_DATA:
                        eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
                        break;
                    case SUCCESS:
                        // The success action comes first, ON_DATA_LOAD for a normal load or
                        // ON_DATA_LOAD_MORE for paging, then ON_DATA_LOADED in both cases.
                        eventBus.post(new CommonAssembleEvent(successAction));
                        eventBus.post(new LifecycleEvent(LifecycleEvent.Action.ON_DATA_LOADED));
                        break;
                }
            }

            @Override
            public void onError(String code, String message, Object rawData) {
                getDomainModel().getViewModel().getEventBus().post(new DataErrorEvent(code, message));
            }
        };
    }

    protected void loadMore() {
        loadMore(null);
    }

    /**
     * mDataMerge may be null, as loadMore() passes; how a new page merges is left to the model.
     */
    protected void loadMore(IDataMerge mDataMerge) {
        IDomainModel domainModel = getDomainModel();
        // Only Mtop-backed models can page; for any other model this does nothing.
        if (domainModel instanceof IMtopModel) {
            IMtopModel mtopDomainModel = (IMtopModel) domainModel;
            // The hook runs before getApi is read again for the loadMore call.
            formatLoadMoreMtopApi(mtopDomainModel.getApi());
            mtopDomainModel.loadMore(postLoadEvents(false, CommonAssembleEvent.Action.ON_DATA_LOAD_MORE),
                    mtopDomainModel.getApi(), mDataMerge);
        }
    }

    /**
     * Empty by default; subclasses override it to adjust the paging request.
     */
    protected void formatLoadMoreMtopApi(MtopApi mtopApi) {

    }

    @Override
    public void onResume() {
        super.onResume();
        getDomainModel().getViewModel().getEventBus().post(new LifecycleEvent(LifecycleEvent.Action.ON_RESUME));
    }

    @Override
    public void onStop() {
        super.onStop();
        getDomainModel().getViewModel().getEventBus().post(new LifecycleEvent(LifecycleEvent.Action.ON_STOP));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posted after super.onDestroy, so listeners on the bus hear destroy only after the
        // fragment has been torn down.
        getDomainModel().getViewModel().getEventBus().post(new LifecycleEvent(LifecycleEvent.Action.ON_DESOTRY));
    }
}
