/*
 * Extends the Weex SDK instance with app-side state and helpers. The constructor installs the
 * image loader, creates the list of cross items and a request manager bound to this instance. Each
 * render overload first makes sure the "weex" init job has run, then hands off to the base render,
 * using async append rendering where the strategy is given here. sendRequest runs one network call
 * on an AsyncTask and reports the result on the main thread. The root container comes from
 * onViewCreated and is cleared on activity destroy, and the first-screen signal is forwarded to an
 * optional performance listener.
 */
package com.alibaba.wireless.weex.adpter;

import android.content.Context;
import android.os.AsyncTask;

import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.http.HttpNetwork;

import com.alibaba.wireless.init.InitScheduler;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.weex.WXJsCallback;
import com.alibaba.wireless.weex.module.stream.MtopRequestManager;
import com.alibaba.wireless.weex.network.AliRequestFactory;
import com.alibaba.wireless.weex.network.AliRequestListenner;
import com.alibaba.wireless.weex.utils.IWXPerformanceListener;
import com.alibaba.wireless.weex.utils.ScreenUtils;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AliWXSDKInstance extends WXSDKInstance {

    protected WXJsCallback jsCallback = null;//当页面调用模块方法时的数据回调

    protected AliWXImgLoaderAdapter mImageDownloadAdapter;
    public WXComponent mCrossHeader;
    public List<WXComponent> mCrossItems;
    public WXComponent mCrossContainer;
    public WXVContainer mRootComponent;

    public long mNetworkTime = 0;
    public Map<String, String> mParamMap;
    public MtopRequestManager mMtopRequestManager;

    public String mCategory;

    public AliWXSDKInstance(Context context) {
        super(context);
        // Runs before the fields below are assigned, so an override of registerAdapters must not
        // rely on mCrossItems or mMtopRequestManager.
        registerAdapters();
        mCrossItems = new ArrayList<>();
        mMtopRequestManager = new MtopRequestManager(this);
    }

    protected void registerAdapters() {
        mImageDownloadAdapter = new AliWXImgLoaderAdapter(this);
        // The adapter is kept in a field as well as registered, so subclasses can reach the same
        // instance.
        setImgLoaderAdapter(mImageDownloadAdapter);
    }

    public void registerJsCallback(WXJsCallback wxJsCallback) {
        jsCallback = wxJsCallback;
    }

    protected IWXPerformanceListener mPerfListener;

    public void registerPerfListener(IWXPerformanceListener perfListener) {
        this.mPerfListener = perfListener;
    }

    public WXJsCallback getJsCallback() {
        return jsCallback;
    }

    /**
     * 利用androidclient中的网络层,发起网络请求
     */
    public void sendRequest(String params, AliRequestListenner listenner) {
        // The request is built from the raw params string, and the callback arrives later through
        // WXAsyncTask.onPostExecute.
        Request request = AliRequestFactory.createRequest(params);
        WXAsyncTask task = new WXAsyncTask(listenner);
        task.execute(request);
    }
    /**
     * Items pile up in order and are never removed here, so adding the same component twice keeps
     * both entries.
     */
    public void addCrossItem(WXComponent item){
        mCrossItems.add(item);
    }
    public void addCrossContainer(WXComponent item){
        mCrossContainer = item;
    }
    public void addCrossHeader(WXComponent item){
        mCrossHeader = item;
    }

    public void render(String template, Map<String, Object> options) {
        // Width -1 is passed on as is, while the height is the device screen height. From here the
        // call goes through the "default" page name to the seven-argument base render.
        render(template, options, -1, ScreenUtils.getScreenHeight(getContext()));
    }

    public void render(String template, Map<String, Object> options, int screenWidth, int screenHeight) {
        render("default", template, options, screenWidth, screenHeight);
    }

    public void render(String pageName, String template, Map<String, Object> options, int screenWidth, int screenHeight) {
        InitScheduler.getInstance().initJobIfNeeded("weex");
        // The fourth argument is always null on this path, and the strategy is fixed to
        // APPEND_ASYNC.
        render(pageName, template, options, null, screenWidth, screenHeight, WXRenderStrategy.APPEND_ASYNC);
    }

    public void render(String template) {
        InitScheduler.getInstance().initJobIfNeeded("weex");
        // Calls the base three-argument render directly, so no options map and no page name are
        // passed.
        render(template, -1, ScreenUtils.getScreenHeight(getContext()));
    }

    /**
     * 发请求的任务
     */
    private class WXAsyncTask extends AsyncTask<Request, String, Response> {

        private AliRequestListenner mWXRequestListenner;

        public WXAsyncTask(AliRequestListenner listenner) {
            mWXRequestListenner = listenner;
        }

        @Override
        protected Response doInBackground(Request... params) {
            HttpNetwork httpNetwork = new HttpNetwork(AppUtil.getApplication());
            // Only the first request is sent, which matches sendRequest passing exactly one. The
            // call blocks, which is why it runs here off the main thread.
            Response response = httpNetwork.syncSend(params[0], null);
            return response;
        }

        @Override
        protected void onPostExecute(Response response) {
            super.onPostExecute(response);
            // When the response or the listener is null, neither callback fires and the caller
            // hears nothing.
            if (response != null && mWXRequestListenner != null) {
                // Only exactly 200 counts as success, so a 204 or a 304 goes to onError.
                if (response.getStatusCode() == 200) {
                    mWXRequestListenner.onSuccess(response);
                } else {
                    mWXRequestListenner.onError(response);
                }
            }
        }

    }

    public void setParamMap(Map<String, String> paramMap) {
        mParamMap = paramMap;
    }

    public Map<String, String> getParamMap() {
        return mParamMap;
    }

    @Override
    public void onViewCreated(WXComponent component) {
        super.onViewCreated(component);
        // Only container components are kept. Each later container replaces the earlier one, so
        // the last container created wins.
        if(component instanceof WXVContainer){
            mRootComponent = (WXVContainer) component;

        }
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        mRootComponent = null;
    }

    @Override
    public void firstScreenRenderFinished() {
        // The listener is told before the base handling runs, and is skipped once mEnd is set.
        if (mPerfListener != null && !mEnd) {
            mPerfListener.firstScreenRenderFinished();
        }
        super.firstScreenRenderFinished();
    }
}
