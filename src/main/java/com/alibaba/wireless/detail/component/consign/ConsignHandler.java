/*
 * Sends a consign request for one offer and reports the answer through a HandlerListener. The
 * request is sent asynchronously through the net service, and its result is posted through
 * Handler_ before the listener is called.
 */
package com.alibaba.wireless.detail.component.consign;

import android.app.Activity;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail.netdata.HandlerListener;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.Handler_;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Consigns an offer (puts the supplier's offer into the buyer's shop) through the server; the
 * listener hears the outcome on the main thread.
 */
public class ConsignHandler {

	public void handle(Activity activity, String offerId, String sellerId, boolean forceConsign, final HandlerListener listener) {
		ConsignOfferRequest request = new ConsignOfferRequest();
		request.setOfferId(offerId);
		request.setSellerId(sellerId);
		request.setForceConsign(forceConsign);
		NetService netService = ServiceManager.get(NetService.class);
		netService.asynConnect(new NetRequest(request, ConsignOfferResponse.class), new NetDataListener() {
			@Override
			public void onDataArrive(final NetResult result) {
				Handler_.getInstance().post(new Runnable() {
					@Override
					public void run() {
						// The null listener check sits inside the posted task, so the request is
						// still sent and its answer is dropped.
						if (listener == null) {
							return;
						}
						// Only an api success counts. A null result is reported with code -1 and a
						// null message; otherwise the result's response code and error description
						// are passed on.
						if (result != null && result.isApiSuccess()) {
							listener.onSuccess();
						} else {
							listener.onFaile(result == null ? -1 : result.getResponseCode(), result == null ? null : result.getErrDescription());
						}
					}
				});
			}

			// Progress is not reported.
			@Override
			public void onProgress(String id, int progress, int max) {
			}
		});
	}

	/**
	 * Response type the net layer parses the answer into; its data is kept as a plain object and
	 * is not read here.
	 */
	public static class ConsignOfferResponse extends BaseOutDo {
		private Object data;

		@Override
		public Object getData() {
			return data;
		}

		public void setData(Object data) {
			this.data = data;
		}
	}
}
