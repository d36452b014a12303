// Stand-in for the mtop SDK (not served): builds and sends one request. Sending goes to MtopStubServer, the server stand-in that
// answers from the folder of system property mtop.stub.dir; async requests run on a worker thread.
package mtopsdk.mtop.intf;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.common.MtopNetworkProp;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopBuilder {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    protected final Mtop mtopInstance;
    protected MtopRequest request;
    protected String ttid;
    public final MtopNetworkProp mtopProp = new MtopNetworkProp();
    protected Map<String, String> requestHeaders = new HashMap<String, String>();
    protected MtopListener listener;

    public MtopBuilder(MtopRequest request, String ttid) {
        this(Mtop.instance(null), request, ttid);
    }

    public MtopBuilder(Mtop mtop, MtopRequest request, String ttid) {
        this.mtopInstance = mtop;
        this.request = request;
        this.ttid = ttid;
    }

    public MtopBuilder reqMethod(MethodEnum method) {
        if (method != null) {
            mtopProp.method = method;
        }
        return this;
    }

    public MtopBuilder headers(Map<String, String> headers) {
        if (headers != null) {
            requestHeaders.putAll(headers);
        }
        return this;
    }

    public MtopBuilder useWua() {
        return this;
    }

    public MtopBuilder reqContext(Object context) {
        mtopProp.reqContext = context;
        return this;
    }

    /**
     * The timeout is dropped here, while the mtop SDK keeps it in mtopProp as the request's socket
     * timeout.
     */
    public MtopBuilder setSocketTimeoutMilliSecond(int timeout) {
        return this;
    }

    public MtopBuilder prefetch(long expireTime, List<String> whiteListParams,
                                MtopPrefetch.IPrefetchCallback callback) {
        return this;
    }

    public MtopBuilder addListener(MtopListener listener) {
        this.listener = listener;
        return this;
    }

    public MtopResponse syncRequest() {
        return MtopStubServer.answer(mtopInstance, request, mtopProp.method, ttid, requestHeaders);
    }

    public void asyncRequest() {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                MtopResponse response = syncRequest();
                if (listener instanceof MtopCallback.MtopFinishListener) {
                    ((MtopCallback.MtopFinishListener) listener).onFinished(new MtopFinishEvent(response),
                            mtopProp.reqContext);
                }
            }
        });
    }
}
