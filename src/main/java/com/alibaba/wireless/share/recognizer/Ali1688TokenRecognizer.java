package com.alibaba.wireless.share.recognizer;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.share.ShareConfig;
import com.alibaba.wireless.share.ShareHelper;
import com.alibaba.wireless.share.ShareRequestListener;
import com.alibaba.wireless.share.model.Ali1688ShareModel;
import com.alibaba.wireless.share.mtop.ShareRequestApi;
import com.alibaba.wireless.share.util.ClipboardUtil;

/**
 * The short share token (the older kind): a token of that kind in the clipboard text is checked by the server; a valid
 * one shows its dialog with the texts and link of the answer.
 */
public class Ali1688TokenRecognizer extends TokenRecognizer {

	@Override
	protected void recognize(final Context context, final Callback callback) {
		String text = ClipboardUtil.getClipboardText(context);
		final String token = TextUtils.isEmpty(text) ? null : ShareHelper.getAli1688Token(text, ShareConfig.getAli1688TokenLength());
		if (TextUtils.isEmpty(token)) {
			callback.onResult(false);
			return;
		}
		ShareRequestApi.requestAli1688Token(token, new ShareRequestListener<JSONObject>() {
			@Override
			public void onUIDataArrive(Object apicontext, JSONObject data) {
				if (data == null) {
					callback.onResult(false);
					return;
				}
				Ali1688ShareModel model = data.toJavaObject(Ali1688ShareModel.class);
				if (model == null || TextUtils.isEmpty(model.rightBtnLink)) {
					callback.onResult(false);
					return;
				}
				ClipboardUtil.clearClipboard(context);
				ShareHelper.shownAli1688Dialog(context, token, model);
				callback.onResult(true);
			}
		});
	}
}
