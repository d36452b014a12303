package com.alibaba.wireless.pay.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.pay.AlipayUserIdListener;
import com.alibaba.wireless.pay.AuthListener;
import com.alibaba.wireless.pay.MergePayListener;
import com.alibaba.wireless.pay.PayListener;
import com.alibaba.wireless.pay.PayService;
import com.alibaba.wireless.pay.support.auth.request.AlipaySignServiceAuthSignRequest;
import com.alibaba.wireless.pay.support.auth.request.AlipaySignServiceGetAlipayUserIdRequest;
import com.alibaba.wireless.pay.support.auth.response.AlipaySignServiceAuthSignResponse;
import com.alibaba.wireless.pay.support.auth.response.AlipaySignServiceAuthSignResponseData;
import com.alibaba.wireless.pay.support.auth.response.AlipaySignServiceGetAlipayUserIdResponse;
import com.alibaba.wireless.pay.support.auth.response.AlipaySignServiceGetAlipayUserIdResponseData;
import com.alibaba.wireless.pay.support.request.MtopAlipaySignRequest;
import com.alibaba.wireless.pay.support.response.MTopAlipaySignResponse;
import com.alibaba.wireless.pay.support.response.MTopAlipaySignResponseData;
import com.alibaba.wireless.pay.support.response.MTopAlipaySignResponseModel;
import com.alibaba.wireless.util.AppUtil;
import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Pays through the payment SDK: the server signs the order (MtopAlipaySignService.sign), the SDK
 * takes the signed order, and its resultStatus decides: "9000" is paid, anything else is not. A
 * MergePayListener is first told whether the order was signed.
 * Listeners are called on the main thread.
 */
public class PayServiceSupport implements PayService {

    private static final String SYSTEM = "android";
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Activity activity;

    @Override
    public void init(Context context, ServiceConfig env) {
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void payOrder(final Context context, final String cbuData, final String bizType, final PayListener payListener) {
        sign(context, cbuData, null, bizType, payListener);
    }

    @Override
    public void checkPWD(Context context, String cbuData, String extra, String bizType, String deployId, PayListener payListener) {
        sign(context, cbuData, extra, bizType, payListener);
    }

    private void sign(final Context context, final String orderId, final String uuid, final String bizType, final PayListener payListener) {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                MtopAlipaySignRequest request = new MtopAlipaySignRequest();
                request.setSystem(SYSTEM);
                request.setAppVersion(AppUtil.getVersionName());
                request.setOrderId(orderId);
                request.setUuid(uuid);
                request.setSceneType(bizType);
                NetResult result = new AliApiProxy().syncApiCall(request, MTopAlipaySignResponse.class);
                MTopAlipaySignResponseModel model = null;
                if (result != null && result.isApiSuccess() && result.getData() instanceof MTopAlipaySignResponse) {
                    MTopAlipaySignResponseData data = ((MTopAlipaySignResponse) result.getData()).getData_2();
                    model = data == null ? null : data.getModel();
                }
                final boolean signed = model != null && model.isSignSuccess();
                if (payListener instanceof MergePayListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (signed) {
                                ((MergePayListener) payListener).onPaySignSuccess();
                            } else {
                                ((MergePayListener) payListener).onPaySignFailed();
                            }
                        }
                    });
                }
                if (!signed) {
                    answer(context, payListener, "4000", "订单签名失败", null);
                    return;
                }
                Map<String, String> payResult = new PayTask(getActivity(context)).payV2(model.getResult(), true);
                answer(context, payListener, payResult.get("resultStatus"), payResult.get("memo"), payResult.get("result"));
            }
        });
    }

    private void answer(final Context context, final PayListener listener, final String status, final String memo, final String result) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (PayTask.STATUS_SUCCESS.equals(status)) {
                    listener.onPaySuccess(context, status, memo, result);
                } else {
                    listener.onPayFailed(context, status, memo, result);
                }
            }
        });
    }

    @Override
    public void authAlipayAccount(final Context context, final String appName, final String bizType, final AuthListener authListener, AlipayUserIdListener alipayUserIdListener) {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                AlipaySignServiceAuthSignResponseData data = authSign(bizType, appName);
                final String status;
                final String memo;
                final String authResult;
                if (data == null || data.model == null || !data.model.isAuthSuccesss()) {
                    status = "4000";
                    memo = "授权签名失败";
                    authResult = null;
                } else {
                    Map<String, String> answer = new AuthTask(getActivity(context)).authV2(data.model.result, true);
                    status = answer.get("resultStatus");
                    memo = answer.get("memo");
                    authResult = answer.get("result");
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (PayTask.STATUS_SUCCESS.equals(status)) {
                            authListener.onAuthSuccess(context, status, memo, authResult);
                        } else {
                            authListener.onAuthFailed(context, status, memo, authResult);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void getAlipayUserId(Context context, final String bizType, final String alipayOpenId, final AlipayUserIdListener alipayUserIdListener) {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                AlipaySignServiceGetAlipayUserIdRequest request = new AlipaySignServiceGetAlipayUserIdRequest();
                request.setSceneType(bizType);
                request.setAlipayOpenId(alipayOpenId);
                answerUserId(new AliApiProxy().syncApiCall(request, AlipaySignServiceGetAlipayUserIdResponse.class), alipayUserIdListener);
            }
        });
    }

    @Override
    public void getAlipayAccountId(Context context, final String bizType, final String authCode, final AlipayUserIdListener alipayUserIdListener) {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                MtopApi api = new MtopApi();
                api.API_NAME = "com.alibaba.shared.trade.service.MtopAlipaySignService.getAlipayUserIdByAuthCode";
                api.VERSION = "1.0";
                api.NEED_ECODE = true;
                api.NEED_SESSION = true;
                api.put("sceneType", bizType);
                api.put("authCode", authCode);
                answerUserId(new AliApiProxy().syncApiCall(api, AlipaySignServiceGetAlipayUserIdResponse.class), alipayUserIdListener);
            }
        });
    }

    @Override
    public void authAlipayApp(final Context context, final String bizType, final String returnUrl, final String callerName) {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                AlipaySignServiceAuthSignResponseData data = authSign(bizType, callerName);
                if (data == null || data.model == null || !data.model.isAuthSuccesss()) {
                    return;
                }
                Map<String, String> answer = new AuthTask(getActivity(context)).authV2(data.model.result, true);
                String authResult = answer.get("result");
                if (!PayTask.STATUS_SUCCESS.equals(answer.get("resultStatus")) || authResult == null) {
                    return;
                }
                String authCode = null;
                for (String pair : authResult.split("&")) {
                    if (pair.startsWith("auth_code=")) {
                        authCode = pair.substring("auth_code=".length()).replace("\"", "");
                    }
                }
                if (authCode == null || authCode.length() == 0) {
                    return;
                }
                // the payment app hands the result back through the caller's return address
                final Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(returnUrl + "?auth_code=" + authCode + "&state=" + callerName));
                intent.setPackage(context.getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        context.startActivity(intent);
                    }
                });
            }
        });
    }

    private AlipaySignServiceAuthSignResponseData authSign(String bizType, String targetId) {
        AlipaySignServiceAuthSignRequest request = new AlipaySignServiceAuthSignRequest();
        request.setSystem(SYSTEM);
        request.setSceneType(bizType);
        request.setTargetId(targetId);
        NetResult result = new AliApiProxy().syncApiCall(request, AlipaySignServiceAuthSignResponse.class);
        if (result != null && result.isApiSuccess() && result.getData() instanceof AlipaySignServiceAuthSignResponse) {
            return ((AlipaySignServiceAuthSignResponse) result.getData()).getData();
        }
        return null;
    }

    private void answerUserId(NetResult result, final AlipayUserIdListener alipayUserIdListener) {
        AlipaySignServiceGetAlipayUserIdResponseData data = null;
        if (result != null && result.isApiSuccess() && result.getData() instanceof AlipaySignServiceGetAlipayUserIdResponse) {
            data = ((AlipaySignServiceGetAlipayUserIdResponse) result.getData()).getData();
        }
        final String userId = data == null ? null : data.model;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (userId != null && userId.length() > 0) {
                    alipayUserIdListener.onSuccess(userId);
                } else {
                    alipayUserIdListener.onFailed();
                }
            }
        });
    }

    private Activity getActivity(Context context) {
        return context instanceof Activity ? (Activity) context : activity;
    }

    @Override
    public void destory() {
    }

    @Override
    public void lazyInit() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void resume() {
    }
}
