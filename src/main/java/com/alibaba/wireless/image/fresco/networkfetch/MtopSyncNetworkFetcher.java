/*
 * Fetches images with a blocking network send run on an executor instead of through a pipe. fetch
 * builds the request as the parent does, then submits a task that sends it synchronously and gives
 * the callback either the whole body or a failure. It also registers a cancellation hook on the
 * returned future. Results reach the callback from an executor thread, and fetch returns as soon
 * as the task is queued.
 */
package com.alibaba.wireless.image.fresco.networkfetch;

import android.content.Context;
import android.net.Uri;

import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.NetworkFetcher;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class MtopSyncNetworkFetcher extends MtopNetworkFetcher {
    private ExecutorService executorService;
    private static final int NUM_THREADS = 3;

    public MtopSyncNetworkFetcher(Context context) {
        this(context, null);
    }

    public MtopSyncNetworkFetcher(Context context, ExecutorService executorService) {
        super(context);
        // Without a supplied executor each fetcher creates its own fixed pool, so at most three
        // sends run at once and the rest wait in its queue.
        this.executorService = executorService != null ? executorService : Executors.newFixedThreadPool(NUM_THREADS);
    }

    @Override
    public void fetch(FetchState fetchState, final NetworkFetcher.Callback callback) {
        try {
            Uri uri = fetchState.getUri();
            String url = convertUrl(uri.toString());
            final Request request = new RequestImpl(new URL(url));
            request.setFollowRedirects(true);
            final Future<Response> future = executorService.submit(new Callable<Response>() {
                public Response call() {
                    Response response = null;
                    try {
                        System.currentTimeMillis();

                        DegradableNetwork degradableNetwork = new DegradableNetwork(getContext());
                        response = degradableNetwork.syncSend(request, null);
                        // Only status 200 counts as success; the body is passed in memory with its
                        // exact length, so a 5,000-byte array gives length 5000.
                        if (response.getStatusCode() == 200) {
                            callback.onResponse(new ByteArrayInputStream(response.getBytedata()), response.getBytedata().length);
                        } else {
                            // Any other status reports the response's own error, or a generic
                            // exception when it carries none.
                            Throwable error = response.getError();
                            if(response.getError() == null){
                                error = new Exception("mtop network fetch fail!");
                            }
                            callback.onFailure(error);
                        }
                    } catch (Throwable t) {
                        // exceptions and errors are reported as failures; the response (possibly null) is still returned
                        callback.onFailure(t);
                    }
                    return response;
                }
            });

            fetchState.getContext().addCallbacks(new BaseProducerContextCallbacks() {
                public void onCancellationRequested() {
                    // cancel(false) succeeds for a task that is queued or running but not yet
                    // done; a running send is not interrupted.
                    if (future.cancel(false)) {
                        callback.onCancellation();
                    }

                }
            });
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }
}
