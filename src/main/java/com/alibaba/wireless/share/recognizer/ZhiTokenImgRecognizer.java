package com.alibaba.wireless.share.recognizer;

import android.content.Context;

/**
 * The picture token: a token drawn into a shared picture. Reading it needs an image token
 * decoder, which this build does not have, so no picture token is ever found.
 */
public class ZhiTokenImgRecognizer extends TokenRecognizer {

	@Override
	protected void recognize(Context context, Callback callback) {
		callback.onResult(false);
	}
}
