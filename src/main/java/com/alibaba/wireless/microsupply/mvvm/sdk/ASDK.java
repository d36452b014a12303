/*
 * Runs one mtop request and turns each failure into an MVVMException, checking transport success
 * first, then API success with a non-null payload, then checkResult. On success the parsed
 * response is returned as the requested class.
 */
package com.alibaba.wireless.microsupply.mvvm.sdk;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;

import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * SDK层
 */

public class ASDK {

    public <T> T requestNetwork(String apiName, Map<String, Object> paramMap, Class<T> outClass) throws MVVMException {
        MtopApi api = MtopApiManager.instance().getMtopRequest(apiName);
        api.responseClass = outClass;
        // Null or empty maps add no parameters to the request.
        if(paramMap != null && paramMap.size() > 0) {
            api.putAll(paramMap);
        }
        NetRequest request = new NetRequest(api, outClass);
        NetResult ret = ServiceManager.get(NetService.class).syncConnect(request);

        if (!ret.isSuccess()) {
            // 网络异常,用户自己处理
            String codeStr = "" + ret.getErrCode();
            String msgStr = "" + ret.getErrDescription();
            throw new MVVMException(codeStr, msgStr);
        }

        Object result = ret.getData();
        if (result == null || !ret.isApiSuccess()) {
            // 接口异常,返回码自己处理
            String codeStr = ret.getErrCode();
            String msgStr = ret.getDescription();
            throw new MVVMException(codeStr, msgStr);
        }

        try {
            result = checkResult((T) result);
        }catch (Throwable throwable){
            throw new MVVMException(MVVMException.Error.dataIllegal.toString());
        }

        if (result != null) {
            return (T) result;
        }
        throw new MVVMException(MVVMException.Error.dataIllegal.toString());
    }

    /**
     * 检验数据有效性
     */
    protected <T> T checkResult(T data) throws MVVMException{
        if(data == null){
            throw new MVVMException("530", "接口请求失败");
        }
        // For mtop wrappers, a missing inner payload is rejected as well.
        if(data instanceof BaseOutDo){
            if(((BaseOutDo) data).getData() == null){
                throw new MVVMException("531", "接口请求失败");
            }
        }
        return data;
    }
}
