/*
 * Turns RPC failures into short toasts for the user. One eagerly created instance owns a Handler
 * on the main Looper. rpcExceptionHandler maps the exception's code to one of the string resource
 * names below and resolves it through ResourceUtil.getStringById. It hands the text to toast,
 * which posts the Toast to the main thread, so callers may be on any thread.
 */
package com.ali.user.mobile.core.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ali.user.mobile.core.dataprovider.DataProviderFactory;
import com.ali.user.mobile.rpc.exception.RpcException;

public class SDKDialogHelper {
    // 默认网络错误信息
    public static final String Alimember_Network_Error = "alimember_network_error";
    // 网络跳转拦截失败
    public static final String Alimember_Network_Error_Interupted = "alimember_network_error_interupted";
    // 客户端网络错误请稍后重试
    public static final String Alimember_Network_Error_Wait_Retry = "alimember_network_error_wait_retry";
    // 客户端网络错误请检查网络环境
    public static final String Alimember_Network_Error_Check_Network = "alimember_network_error_check_network";
    // 客户端网络错误请检查是否被恶意劫持
    public static final String Alimember_Network_Error_Ssl_Error = "alimember_network_error_ssl_error";
    // dialog类实例
    private static SDKDialogHelper instance = new SDKDialogHelper();
    // 在UI线程执行Runnable
    private Handler mHandler;

    /**
     * The Handler is bound to the main Looper explicitly, so the singleton can be created while
     * loading the class on any thread.
     */
    private SDKDialogHelper() {
        mHandler = new Handler(Looper.getMainLooper());
    };

    public static SDKDialogHelper getInstance() {
        return instance;
    }

    /**
     * show toast on ui thread
     * 
     * @param text
     */
    private void toast(final String text) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    // It uses the application context, so no Activity is needed; errors while
                    // showing the toast are printed and swallowed.
                    Toast.makeText(DataProviderFactory.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * rpc抛出异常给展示层
     * 
     * @param ex
     */
    public void rpcExceptionHandler(Throwable ex) {
        ex.printStackTrace();
        // The cast is outside the try, so ex must be an RpcException or a ClassCastException
        // reaches the caller; the stack trace is printed first in either case.
        RpcException e = (RpcException) ex;
        try {
            switch (e.getCode()) {
                case 0:
                case 1:
                case 10:
                    toast(ResourceUtil.getStringById(Alimember_Network_Error));
                    break;

                case 2:
                case 6:
                case 9:
                    toast(ResourceUtil.getStringById(Alimember_Network_Error_Check_Network));
                    break;

                case 3:
                    toast(ResourceUtil.getStringById(Alimember_Network_Error_Ssl_Error));
                    break;

                case 4:
                case 5:
                case 7:
                case 1002:
                case 3001:
                case 4001:
                case 4002:
                case 4003:
                    toast(ResourceUtil.getStringById(Alimember_Network_Error_Wait_Retry));
                    break;

                case 8:
                case 11:
                case 12:
                    // 无需提示
                    return;

                case 13:
                    toast(ResourceUtil.getStringById(Alimember_Network_Error_Interupted));
                    break;

                default:
                    // Codes not listed above fall through to these ranges. For example, 404 gives
                    // the check-network text, 503 gives the wait-retry text, and 1001, which is
                    // outside 100 to 599, shows the exception's own message.
                    if (e.getCode() >= 400 && e.getCode() < 500) {
                        toast(ResourceUtil.getStringById(Alimember_Network_Error_Check_Network));// 客户端网络错误请检查网络环境
                    } else {
                        if (e.getCode() >= 100 && e.getCode() < 600) { // 服务端网络状况
                            toast(ResourceUtil.getStringById(Alimember_Network_Error_Wait_Retry));
                        } else { // 服务端接口错误提示
                            toast(e.getMsg());
                        }
                    }
                    break;
            }
        } catch (Throwable throwable) {
            // If getCode, the resource lookup or posting the toast throws, the user sees the fixed
            // text RPCFail instead.
            toast("RPCFail");
        }
    }

}
