package com.alibaba.wireless.share.recognizer;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.share.ShareConfig;
import com.alibaba.wireless.share.ShareHelper;
import com.alibaba.wireless.share.ShareRequestListener;
import com.alibaba.wireless.share.mtop.MtopAlibabaChinaActivitySharetokenParseResponseData;
import com.alibaba.wireless.share.mtop.ShareRequestApi;
import com.alibaba.wireless.share.util.ClipboardUtil;

/**
 * The smart token: a checksummed token in the clipboard text that this app did not create itself
 * is parsed by the server and shown in the dialog with or without its icon.
 */
public class ZhiTokenRecognizer extends TokenRecognizer {

	@Override
	protected void recognize(final Context context, final Callback callback) {
		String text = ClipboardUtil.getClipboardText(context);
		final String token = TextUtils.isEmpty(text) ? null : ShareHelper.getZhiToken(text, ShareConfig.getTokenLength());
		if (TextUtils.isEmpty(token) || ShareHelper.isMyToken(text)) {
			callback.onResult(false);
			return;
		}
		ClipboardUtil.clearClipboard(context);
		ShareRequestApi.requestParseZhiToken(token, new ShareRequestListener<MtopAlibabaChinaActivitySharetokenParseResponseData>() {
			@Override
			public void onUIDataArrive(Object apicontext, MtopAlibabaChinaActivitySharetokenParseResponseData data) {
				if (data == null) {
					callback.onResult(false);
					return;
				}
				if (TextUtils.isEmpty(data.getIconLink())) {
					ShareHelper.shownNoIconDialog(context, data, token);
				} else {
					ShareHelper.shownIconDialog(context, data, token);
				}
				callback.onResult(true);
			}
		});
	}
}
