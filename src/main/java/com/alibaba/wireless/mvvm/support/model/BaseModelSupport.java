/*
 * Base domain model that owns a ViewModel and feeds it data. setData passes the data through the
 * transferData hook, then rebuilds the view model's fields from the result. loadData calls load
 * and turns its callback into events on the view model's bus: ON_DATA_LOADED on success and
 * DataErrorEvent on error. Lifecycle events received by onEvent are routed to empty hooks that
 * subclasses override.
 */
package com.alibaba.wireless.mvvm.support.model;

import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.mvvm.event.LifecycleEvent;
import com.alibaba.wireless.mvvm.model.DataLoadEvent;
import com.alibaba.wireless.mvvm.model.IDataLoadCallback;
import com.alibaba.wireless.mvvm.support.ViewModel;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class BaseModelSupport implements IDomainModel{

    private ViewModel viewModel ;
    protected Object data;
    public BaseModelSupport(){
        viewModel = new ViewModel();
    }
    public BaseModelSupport(Object data){
        viewModel = new ViewModel();
        setData(data);
    }

    @Override
    public void load(IDataLoadCallback dataLoadCallback) {
        dataLoadCallback.onLoadEvent(DataLoadEvent.SUCCESS);
    }

    public void loadData() {
        //数据加载完成后,派发一个消息,通知view我的数据加载完成.
        load(new IDataLoadCallback() {
            @Override
            public void onLoadEvent(DataLoadEvent event) {
                // Load events other than SUCCESS post nothing.
                if(event == DataLoadEvent.SUCCESS){
                    getViewModel().getEventBus().post(new LifecycleEvent(LifecycleEvent.Action.ON_DATA_LOADED));
                }
            }

            @Override
            public void onError(String errCode, String errMsg, Object data) {
                getViewModel().getEventBus().post(new DataErrorEvent(errCode,errMsg));
            }
        });
    }

    @Override
    public IViewModel getViewModel() {
        return viewModel;
    }

    public void setData(Object data){
        this.data = transferData(data);
        viewModel.updateData(this.data);
    }

    /**
     * Override to convert incoming data; the returned object is what getData returns and what the
     * view model's fields are built from.
     */
    public Object transferData(Object from){
        return from;
    }
    public Object getData(){
        return data;
    }

    /**
     * PostThread runs this handler on the thread that posted the event; actions other than the
     * four checked below are ignored.
     */
    @Subscribe(threadMode = ThreadMode.PostThread)
    public void onEvent(LifecycleEvent event){
        if(LifecycleEvent.Action.ON_CREATE_VIEW == event.getAction()){
            onViewCreated();
        }else if(LifecycleEvent.Action.ON_RESUME == event.getAction()){
            onActivityResume();
        }else if(LifecycleEvent.Action.ON_STOP == event.getAction()){
            onActivityStop();
        }else if(LifecycleEvent.Action.ON_DESOTRY == event.getAction()) {
            onActivityDestory();
        }

    }

    @Override
    public void onViewCreated(){

    }
    @Override
    public void onActivityResume() {

    }
    @Override
    public void onActivityStop() {

    }
    @Override
    public void onActivityDestory() {

    }

}
