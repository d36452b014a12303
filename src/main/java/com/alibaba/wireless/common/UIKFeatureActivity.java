/*
 * Base activity for pages bound to a domain model's view model. setContentView(int) inflates and
 * binds the layout through BindService, then starts the first load at once. Load progress is
 * turned into CommonAssembleEvent and LifecycleEvent posts on the view model's EventBus, and load
 * errors become DataErrorEvent posts. onResume, onStop and onDestroy post matching LifecycleEvents
 * on the same bus. getDomainModel is called again for each bind, load, callback and lifecycle
 * post, so events go to the view model of whatever instance it returns at that moment.
 */
package com.alibaba.wireless.common;

import android.view.View;

import com.alibaba.wireless.AlibabaBaseLibActivity;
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
 *
 * 基于UIKmvvm 实现的基础activity
 *
 */
public abstract class UIKFeatureActivity extends AlibabaBaseLibActivity {

    protected abstract IDomainModel getDomainModel();

    /**
     * The bound root view, set by executeBinding; null until setContentView(int) has run.
     */
    protected View mContentView;


    @Override
    public void setContentView(int layoutResID) {
        // Only the layout-id overload is overridden, so the View-based setContentView overloads
        // skip binding and the first load.
        super.setContentView(executeBinding(layoutResID));
    }

    /**
     * activity生命周期--初始化视图
     */
    protected View executeBinding(int layoutResID) {
        BindService bindService = ServiceManager.get(BindService.class);
        // Binding needs the view model, so getDomainModel must return a usable model before
        // setContentView is called.
        mContentView = bindService.bind(this, layoutResID, getDomainModel().getViewModel());

        //初始化数据
        loadData(true);
        return mContentView;
    }

    /**
     * activity生命周期--初始化数据
     */
    protected void loadData(final boolean showLoading) {
        //加载数据
        getDomainModel().load(new IDataLoadCallback() {
            @Override
            public void onLoadEvent(DataLoadEvent loadEvent) {

                EventBus eventBus = getDomainModel().getViewModel().getEventBus();

                // Any DataLoadEvent value without a case here posts nothing.
                switch (loadEvent) {
                    case LOADING:
                        if(showLoading){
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
                        // ON_DATA_LOAD is posted before ON_DATA_LOADED, so subscribers to the
                        // assemble event see it first on a successful load.
                        eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
                        eventBus.post(new LifecycleEvent(LifecycleEvent.Action.ON_DATA_LOADED));
                        break;
                }
            }

            @Override
            public void onError(String code, String message, Object rawData) {
                EventBus eventBus = getDomainModel().getViewModel().getEventBus();
                // rawData is dropped; only code and message reach subscribers.
                eventBus.post(new DataErrorEvent(code, message));
            }
        });
    }

    protected void loadMore() {
        // Passes a null merge to the overload below.
        loadMore(null);
    }

    protected void loadMore(IDataMerge mDataMerge) {
        IDomainModel domainModel = getDomainModel();
        // Paging works only for IMtopModel domain models; for any other model this call does
        // nothing.
        if (domainModel instanceof IMtopModel) {
            IMtopModel mtopDomainModel = (IMtopModel) domainModel;
            // The subclass hook runs first, so it can change the API, which is then passed to
            // loadMore.
            formatLoadMoreMtopApi(mtopDomainModel.getApi());
            mtopDomainModel.loadMore(new IDataLoadCallback() {
                @Override
                public void onLoadEvent(DataLoadEvent loadEvent) {
                    EventBus eventBus = getDomainModel().getViewModel().getEventBus();
                    // There is no LOADING case, so paging never shows the loading overlay. Success
                    // posts ON_DATA_LOAD_MORE in place of ON_DATA_LOAD, followed by the same
                    // ON_DATA_LOADED.
                    switch (loadEvent) {
                        case NO_NET:
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
                            break;
                        case NO_DATA:
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
                            break;
                        case SUCCESS:
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE));
                            eventBus.post(new LifecycleEvent(LifecycleEvent.Action.ON_DATA_LOADED));
                            break;
                    }

                }

                @Override
                public void onError(String code, String message, Object rawData) {
                    EventBus eventBus = getDomainModel().getViewModel().getEventBus();
                    eventBus.post(new DataErrorEvent(code, message));
                }
            }, mtopDomainModel.getApi(), mDataMerge);
        }
    }

    /**
     * Does nothing by default. Subclasses override it to adjust the API before each load-more
     * request.
     */
    protected void formatLoadMoreMtopApi(MtopApi mtopApi) {

    }

    @Override
    public void onResume() {
        // The superclass runs first, and only then is ON_RESUME posted to subscribers.
        super.onResume();
        //发出生命周期通知
        getDomainModel().getViewModel().getEventBus().post(new LifecycleEvent(LifecycleEvent.Action.ON_RESUME));
    }

    @Override
    public void onStop() {
        super.onStop();
        //发出生命周期通知
        getDomainModel().getViewModel().getEventBus().post(new LifecycleEvent(LifecycleEvent.Action.ON_STOP));
    }

    @Override
    public void onDestroy() {
        // The superclass teardown runs before the destroy event is posted, so subscribers receive
        // it after super.onDestroy has finished.
        super.onDestroy();
        //发出生命周期通知
        getDomainModel().getViewModel().getEventBus().post(new LifecycleEvent(LifecycleEvent.Action.ON_DESOTRY));
    }
}
