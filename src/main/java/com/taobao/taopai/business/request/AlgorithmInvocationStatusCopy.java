/*
 * Turns a Response carrying an AlgorithmInvocationStatus, whose algoData is a raw JSON string,
 * into a new Response whose algoData is parsed with typeReference, for use as an RxJava map step.
 * Copying goes down level by level and stops at the first null: response.data, then its data, then
 * algoData. Deeper target fields stay unset after that point. typeReference must be assigned
 * before apply runs.
 */
package com.taobao.taopai.business.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.taobao.taopai.business.request.faceswap.AlgorithmInvocationStatus;

import io.reactivex.functions.Function;

/**
 * Copies an algorithm status response, parsing the raw algoData string with {@link #typeReference}.
 */
@SuppressWarnings("unchecked")
class AlgorithmInvocationStatusCopy implements Function {

    TypeReference typeReference;

    @Override
    public Object apply(Object o) throws Exception {
        return apply((Response) o);
    }

    public Response apply(Response response) throws Exception {
        Response dest = new Response<>();

        dest.from(response);

        if (response.data == null) {
            return dest;
        }

        AlgorithmInvocationStatus source = (AlgorithmInvocationStatus) response.data;
        AlgorithmInvocationStatus target = new AlgorithmInvocationStatus<>();
        dest.data = target;
        target.errCode = source.errCode;

        if (source.data == null) {
            return dest;
        }

        target.data = new AlgorithmInvocationStatus.Data<>();
        target.data.algoErrCode = source.data.algoErrCode;
        target.data.algoErrMsg = source.data.algoErrMsg;

        if (source.data.algoData == null) {
            return dest;
        }

        // The cast requires algoData to hold a String, which fastjson parses into the type
        // captured by typeReference.
        target.data.algoData = JSON.parseObject((String) source.data.algoData,
                typeReference);

        return dest;
    }
}
