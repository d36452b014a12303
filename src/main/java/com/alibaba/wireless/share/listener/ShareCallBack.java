package com.alibaba.wireless.share.listener;

/**
 * Outcome of a share step (token generation, sending to a channel): onSuccess may carry results,
 * e.g. the token text as result[0].
 */
public interface ShareCallBack {

	void onSuccess(Object... result);

	void onFail();
}
