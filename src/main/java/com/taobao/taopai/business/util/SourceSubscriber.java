/*
 * Bridges a SingleSource into an emitter-based Single, passing on its Disposable, its value and
 * its error, so that disposing the outer subscription disposes the inner one.
 */
package com.taobao.taopai.business.util;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;

final class SourceSubscriber implements SingleOnSubscribe {
        /**
         * Read only inside subscribe, so it must be assigned before the Single is subscribed.
         */
        SingleSource source;

        @Override
        public void subscribe(final SingleEmitter emitter) throws Exception {
            try {
                source.subscribe(new SingleObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        emitter.setDisposable(d);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        emitter.onSuccess(o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        emitter.onError(e);
                    }
                });
            } catch (Throwable e) {
                // An Error thrown while subscribing reaches the emitter as the cause of a new
                // RuntimeException; other throwables pass through unchanged.
                if (e instanceof Error) {
                    // Error不能做强制转换
                    emitter.onError(new RuntimeException(e));
                } else {
                    emitter.onError(e);
                }
            }
        }
    }
