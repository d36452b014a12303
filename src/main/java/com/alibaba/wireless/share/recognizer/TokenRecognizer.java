package com.alibaba.wireless.share.recognizer;

import android.content.Context;

import rx.Observable;
import rx.Subscriber;

/**
 * Looks for one kind of share token (on the clipboard) and, when one is found and the server
 * knows it, shows its dialog. The result tells whether a token was recognised, so the next kind
 * is tried only when this one found nothing.
 */
public abstract class TokenRecognizer {

	public interface Callback {
		void onResult(boolean recognized);
	}

	protected abstract void recognize(Context context, Callback callback);

	public void recognize(Context context) {
		recognize(context, new Callback() {
			@Override
			public void onResult(boolean recognized) {
			}
		});
	}

	public Observable<Boolean> recognizeRx(final Context context) {
		return Observable.create(new Observable.OnSubscribe<Boolean>() {
			@Override
			public void call(final Subscriber<? super Boolean> subscriber) {
				recognize(context, new Callback() {
					@Override
					public void onResult(boolean recognized) {
						subscriber.onNext(recognized);
						subscriber.onCompleted();
					}
				});
			}
		});
	}
}
