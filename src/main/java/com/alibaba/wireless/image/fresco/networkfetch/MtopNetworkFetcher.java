/*
 * Fetches images for the image pipeline over the async network channel and streams the body to the
 * pipeline through a pipe. fetch builds a request from the fetch state's URI after convertUrl,
 * then sends it with a NetworkResponseListener that writes each received chunk into the pipe's
 * output end. It then registers a cancellation hook and hands the pipe's input end to the
 * callback. Bytes move from the network callback thread, through the pipe, to whichever thread
 * reads inside onResponse.
 */
package com.alibaba.wireless.image.fresco.networkfetch;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import anetwork.channel.NetworkCallBack;
import anetwork.channel.NetworkEvent;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.BaseNetworkFetcher;
import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.facebook.imagepipeline.producers.ProducerContext;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.URL;
import java.util.concurrent.Future;

public class MtopNetworkFetcher extends BaseNetworkFetcher<FetchState> {


    /**
     * Holds the application context rather than the one passed in, and every request reuses it.
     */
    private final Context context;

    public MtopNetworkFetcher(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public FetchState createFetchState(Consumer<EncodedImage> consumer, ProducerContext producerContext) {
        return new FetchState(consumer, producerContext);
    }

    /**
     * Hook for subclasses to rewrite the URI string before the request is built; here it is sent
     * unchanged.
     */
    protected String convertUrl(String url) {
        return url;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void fetch(FetchState fetchState, final NetworkFetcher.Callback callback) {
        Future<Response> future = null;
        try {
            Uri uri = fetchState.getUri();
            String url = convertUrl(uri.toString());
            // A malformed URL throws here and reaches onFailure through the catch below before
            // anything is sent.
            Request request = new RequestImpl(new URL(url));
            request.setFollowRedirects(true);
            NetworkResponseListener responser = new NetworkResponseListener(callback);
            future = new DegradableNetwork(context).asyncSend(request, null, null, responser);
            // Copied into a final local so the anonymous callback can capture it. The hook is
            // registered before onResponse, which blocks reading the pipe until the transfer ends.
            final Future<Response> future2 = future;
            fetchState.getContext().addCallbacks(new BaseProducerContextCallbacks() {
                public void onCancellationRequested() {
                    // cancel(false) does not interrupt a transfer under way, and onCancellation is
                    // reported only when cancel returns true.
                    if (future2 != null && future2.cancel(false)) {
                        callback.onCancellation();
                    }

                }
            });
            // A length of -1 tells the callback the size is unknown; the stream ends when
            // onFinished closes the write end.
            callback.onResponse(responser.in, -1);
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }

    /**
     * Turns progress events into bytes on a pipe; the pipe is built in the constructor, so in is
     * ready as soon as the listener exists.
     */
    final static class NetworkResponseListener implements NetworkCallBack.FinishListener, NetworkCallBack.ProgressListener {

        private static final String TAG = "NetworkResponseListener";
        private final NetworkFetcher.Callback callback;
        //binary data
        private PipedOutputStream out;
        private PipedInputStream in;

        public NetworkResponseListener(NetworkFetcher.Callback callback) throws IOException {
            this.callback = callback;
            this.out = new PipedOutputStream();
            // Connecting the ends here lets writes start before anyone reads; once the pipe's
            // buffer is full, out.write blocks until the reader drains it.
            this.in = new PipedInputStream(out);
        }

        /**
         * Runs when the transfer ends and closes the pipe's write end (the reader still gets the
         * bytes left in the pipe, then its end); a non-200 code is first reported as a failure
         * carrying the event description.
         */
        public void onFinished(NetworkEvent.FinishEvent finishEvent, Object o) {
            try {
                if (finishEvent.getHttpCode() != 200) {
                    callback.onFailure(new Exception(finishEvent.getDesc()));
                }
                out.close();
            } catch (IOException e) {
                Log.e(TAG, e.getMessage(), e);
                callback.onFailure(e);
            }
        }

        public void onDataReceived(NetworkEvent.ProgressEvent progressEvent, Object o) {
            try {
                // Chunks are appended in arrival order; a failed write is logged and reported as a
                // failure.
                out.write(progressEvent.getBytedata());
            } catch (IOException e) {
                Log.e(TAG, e.getMessage(), e);
                callback.onFailure(e);
            }
        }
    }

}
