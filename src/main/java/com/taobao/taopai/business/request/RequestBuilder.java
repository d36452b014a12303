/*
 * Wraps one mtop call as an RxJava Single. The constructor serializes the params to JSON, the
 * chained setters fill in API name, version, signing, session and HTTP method, and toSingle defers
 * the send. On subscription a RemoteBusiness is built with this object as its listener. The SDK
 * callbacks complete the stored emitter with the response or a DataServiceException, and disposing
 * the Single cancels the request.
 */
package com.taobao.taopai.business.request;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Cancellable;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 通用请求
 */
public class RequestBuilder<A, R>
        implements IRemoteBaseListener, SingleOnSubscribe<Response<R>>, Cancellable {

    private final MtopRequest request = new MtopRequest();
    private final Class<? extends Response<R>> responseType;
    private SingleEmitter<Response<R>> emitter;
    /**
     * Null unless useMethod is called, in which case the SDK's default method is kept.
     */
    private MethodEnum method;
    private RemoteBusiness business;

    /**
     * 创建一个请求,传入请求参数和自动匹配返回响应类型
     *
     * @param params         实体类序列化为json后作为请求参数
     * @param responseReturn 作为转化json的示例
     *
     * @see Response Response
     */
    public RequestBuilder(A params, Class<? extends Response<R>> responseReturn) {
        this.responseType = responseReturn;
        // Serialized here, once, so changes made to params after construction do not reach the
        // request.
        request.setData(JSON.toJSONString(params));
    }

    /**
     * 设定请求地址和请求版本号
     *
     * @param apiName       完整的接口地址,以 mtop. 开始
     * @param versionNumber 接口的版本号
     *
     * @return 设置后返回自身以便链式调用
     */
    public RequestBuilder<A, R> setTarget(String apiName, String versionNumber) {
        request.setApiName(apiName);
        request.setVersion(versionNumber);

        return this;
    }

    /**
     * 强制本次请求不使用Ecode安全签名 默认为不设置,则使用SDK默认策略;
     *
     * @return 设置后返回自身以便链式调用
     */
    public RequestBuilder<A, R> withoutECode() {
        // withECode and withoutECode set the same flag, so whichever is called last wins.
        request.setNeedEcode(false);

        return this;
    }

    /**
     * 强制本次请求使用Ecode安全签名 默认为不设置,则使用SDK默认策略;
     *
     * @return 设置后返回自身以便链式调用
     */
    public RequestBuilder<A, R> withECode() {
        request.setNeedEcode(true);

        return this;
    }

    /**
     * 强制本次请求不使用白屏Session
     *
     * @return 设置后返回自身以便链式调用
     */
    public RequestBuilder<A, R> withoutSession() {
        request.setNeedSession(false);

        return this;
    }

    /**
     * 强制本次请求使用白屏Session
     *
     * @return 设置后返回自身以便链式调用
     */
    public RequestBuilder<A, R> withSession() {
        request.setNeedSession(true);

        return this;
    }

    /**
     * 强制本次请求使用设定的请求方法;
     *
     * @return 设置后返回自身以便链式调用
     */
    public RequestBuilder<A, R> useMethod(MethodEnum method) {
        this.method = method;
        return this;
    }

    public Single<Response<R>> toSingle() {
        // Nothing is sent here; each subscription to the returned Single runs subscribe, which
        // builds and starts its own RemoteBusiness from the same request and stores it and the
        // emitter in this object's fields.
        return Single.create(this);
    }

    @Override
    public void onError(int requestType, MtopResponse mtopResponse, Object returnType) {
        emitter.onError(new DataServiceException(mtopResponse));
    }

    @Override
    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo bodyData,
            Object returnType) {
        // The cast relies on the SDK having parsed the body into responseType, the class passed to
        // startRequest.
        emitter.onSuccess((Response<R>) bodyData);
    }

    @Override
    public void onSystemError(int requestType, MtopResponse mtopResponse, Object returnType) {
        // System failures are reported the same way as business errors, both wrapped in
        // DataServiceException.
        emitter.onError(new DataServiceException(mtopResponse));
    }

    @Override
    public void subscribe(SingleEmitter<Response<R>> emitter) throws Exception {
        // The emitter and cancellable are set before the request starts so that a callback or
        // disposal arriving early finds them.
        this.emitter = emitter;
        emitter.setCancellable(this);
        business = RemoteBusiness.build(request);
        if (method != null) {
            business.mtopProp.method = method;
        }
        business.registeListener(this);
        business.startRequest(responseType);
    }

    @Override
    public void cancel() throws Exception {
        business.cancelRequest();
    }

}
