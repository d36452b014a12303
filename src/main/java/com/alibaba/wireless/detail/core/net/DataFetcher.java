/*
 * Sends one MTOP request through the app's NetService and reports its outcome to a
 * RequestCallback. onStartLoading is called synchronously before the request is sent. When the
 * response arrives it is sorted into no network, no data, success or failure, and each outcome
 * except the thread-side success hook is posted through Handler_.
 */
package com.alibaba.wireless.detail.core.net;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.PhoneInfo;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class DataFetcher {

	public static<T extends IMTOPDataObject> void fetchData(final MtopApi api, final RequestCallback<T> callback) {
		final NetService netService = ServiceManager.get(NetService.class);
		NetRequest request = new NetRequest(api, api.responseClass);
		callback.onStartLoading();
		netService.asynConnect(request, new NetDataListener() {

			@Override
			public void onProgress(String id, int progress, int max) {

			}

			@Override
			public void onDataArrive(final NetResult result) {
				if (result == null || result.getData() == null) {
					// A missing result or payload is reported as onNoNet when the device has no
					// connection and as onNoData otherwise.
					if (!PhoneInfo.checkNetWork(AppUtil.getApplication())) {
						Handler_.getInstance().post(new Runnable() {
							@Override
							public void run() {
								callback.onNoNet();
							}
						});
					} else {
						Handler_.getInstance().post(new Runnable() {
							@Override
							public void run() {
								callback.onNoData();
							}
						});
					}
				} else if (result.isApiSuccess()) {
					// The payload is an unchecked cast from the BaseOutDo wrapper's data to T, so
					// api.responseClass has to produce that type.
					final T t = (T)((BaseOutDo)result.getData()).getData();
					// onThreadDataArrive runs directly in the listener callback before the post,
					// so work done there finishes before onUIDataArrive is queued.
					callback.onThreadDataArrive(result, t);
					Handler_.getInstance().post(new Runnable() {
						@Override
						public void run() {
							callback.onUIDataArrive(t);
						}
					});
				} else {
					Handler_.getInstance().post(new Runnable() {
						@Override
						public void run() {
							callback.onFaile(result.getErrCode(), result.errDescription);
						}
					});
				}
			}
		});
	}

	public interface RequestCallback<T extends IMTOPDataObject> {
		public void onStartLoading();

		public void onNoNet();

		public void onNoData();

		public void onFaile(String errorCode, String message);

		public void onThreadDataArrive(NetResult result, T data);

		public void onUIDataArrive(T data);
	}

}
