/*
 * Loads one MtopApi request through the shared network service and turns the result into load
 * events on a MtopModelLoadDataCallBack. The caller fills the three fields and then runs the task.
 * With no connection, it reports NO_NET and sends nothing. Every event carries the api's
 * RESPONSE_DATA_KEY, so the callback can tell which request it belongs to.
 */
package com.taobao.unit.center.mtop;

import com.taobao.message.zhouyi.databinding.model.DataLoadEvent;
import com.taobao.message.zhouyi.mvvm.shell.ZyServiceManager;
import com.taobao.message.zhouyi.mvvm.support.net.MtopApi;
import com.taobao.message.zhouyi.mvvm.support.net.NetDataListener;
import com.taobao.message.zhouyi.mvvm.support.net.NetRequest;
import com.taobao.message.zhouyi.mvvm.support.net.NetResult;
import com.taobao.message.zhouyi.mvvm.support.net.MtopResponseData;
import com.taobao.message.zhouyi.mvvm.support.net.mtop.MtopModelLoadDataCallBack;
import com.taobao.message.zhouyi.util.AppUtil;

import mtopsdk.mtop.domain.BaseOutDo;

class NetLoadTask implements Runnable{

    /**
     * These fields are package-private and there is no constructor. All three must be set before
     * run, which does not null-check them.
     */
    TBUnitCenterBusiness business;
    MtopApi api;
    MtopModelLoadDataCallBack callback;

    @Override
    public void run() {
        if(!business.checkNetWork(AppUtil.getApplication())){
            callback.onLoadEvent(DataLoadEvent.NO_NET, api.RESPONSE_DATA_KEY);
            return ;
        }
        Class claz = api.responseClass;
        NetRequest request = new NetRequest(api, claz);
        ZyServiceManager.getInstance().getNetService(AppUtil.getApplication()).asynConnect(request, new NetDataListener() {
            @Override
            public void onProgress(String reqId, int totalSize, int sendSize) {
            }

            @Override
            public void onDataArrive(NetResult data) {
                if (data == null) {
                    callback.onLoadEvent(DataLoadEvent.NO_DATA, api.RESPONSE_DATA_KEY);
                    return;
                }
                if (!data.isSuccess()) {
                    callback.onLoadEvent(DataLoadEvent.NO_DATA, api.RESPONSE_DATA_KEY);
                    return;
                }
                // The transport worked but the server rejected the call. The error code,
                // description and raw payload go to onError instead of to a load event.
                if (!data.isApiSuccess()) {
                    // 请求服务端返回错误
                    callback.onError(api.RESPONSE_DATA_KEY, data.getErrCode(), data.getErrDescription(), data.getData());
                    return;
                }
                // A MtopResponseData payload yields its model. Any other payload is cast to
                // BaseOutDo and yields its data.
                if(data.getData() instanceof MtopResponseData){
                    callback.onLoadEvent(DataLoadEvent.SUCCESS, api.RESPONSE_DATA_KEY, ((MtopResponseData) data.getData()).getModel());
                }else{
                    callback.onLoadEvent(DataLoadEvent.SUCCESS, api.RESPONSE_DATA_KEY, ((BaseOutDo) data.getData()).getData());
                }
            }
        });

    }
}
