// Stand-in for the network SDK (not served): sends HTTP requests with HttpURLConnection, synchronously or
// on a worker thread (body chunks to a ProgressListener, then the end to a FinishListener).
package anetwork.channel.degrade;

import android.content.Context;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import anetwork.channel.NetworkCallBack;
import anetwork.channel.NetworkEvent;
import anetwork.channel.NetworkListener;
import anetwork.channel.Request;
import anetwork.channel.Response;

public class DegradableNetwork {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final int TIMEOUT = 15000;

    public DegradableNetwork(Context context) {
    }

    public Response syncSend(Request request, Object context) {
        return send(request, null, context);
    }

    public Future<Response> asyncSend(final Request request, final Object context, Handler handler,
                                      final NetworkListener listener) {
        return EXECUTOR.submit(new Callable<Response>() {
            @Override
            public Response call() {
                final Result result = send(request, listener, context);
                if (listener instanceof NetworkCallBack.FinishListener) {
                    ((NetworkCallBack.FinishListener) listener).onFinished(new NetworkEvent.FinishEvent() {
                        public int getHttpCode() {
                            return result.code;
                        }

                        public String getDesc() {
                            return result.desc;
                        }
                    }, context);
                }
                return result;
            }
        });
    }

    private Result send(Request request, NetworkListener listener, Object context) {
        Result result = new Result();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) request.getURL().openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setInstanceFollowRedirects(request.getFollowRedirects());
            connection.setRequestMethod(request.getMethod());
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            result.code = connection.getResponseCode();
            result.desc = connection.getResponseMessage();
            InputStream in = result.code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                    if (listener instanceof NetworkCallBack.ProgressListener) {
                        final byte[] chunk = new byte[n];
                        System.arraycopy(buffer, 0, chunk, 0, n);
                        ((NetworkCallBack.ProgressListener) listener).onDataReceived(new NetworkEvent.ProgressEvent() {
                            public byte[] getBytedata() {
                                return chunk;
                            }
                        }, context);
                    }
                }
                in.close();
            }
            result.bytedata = body.toByteArray();
        } catch (IOException e) {
            result.code = -1;
            result.desc = String.valueOf(e.getMessage());
            result.error = e;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    static final class Result implements Response {
        int code;
        String desc;
        byte[] bytedata;
        Throwable error;

        public int getStatusCode() {
            return code;
        }

        public byte[] getBytedata() {
            return bytedata;
        }

        public Throwable getError() {
            return error;
        }
    }
}
