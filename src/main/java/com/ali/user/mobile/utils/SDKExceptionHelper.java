/*
 * Turns RPC and other exceptions into short toast messages for the user. rpcExceptionHandler
 * prints the stack trace and maps an RpcException code to a string resource. For unlisted codes
 * outside 100–599 it uses the exception's own message instead. It then passes the text to toast,
 * which posts the display to the main looper so errors can be reported from any thread. The
 * singleton is created eagerly when the class loads and owns the one main-thread Handler.
 */
package com.ali.user.mobile.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.rpc.exception.RpcException;
import com.ali.user.mobile.security.ui.R;
import com.pnf.dex2jar0;

/**
 * 主要用于统一SDK网络异常提示处理
 *
 */
public class SDKExceptionHelper {
    private static SDKExceptionHelper instance = new SDKExceptionHelper();

    private SDKExceptionHelper() {
    }

    public static SDKExceptionHelper getInstance() {
        return instance;
    }

    /**
     * Bound to the main looper so that Toast.makeText runs on the UI thread, whatever thread
     * reported the error.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private void toast(final String text) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                dex2jar0.b(dex2jar0.a() ? 1 : 0);
                // A null or empty message, such as an RpcException without a message, shows
                // nothing.
                if (!TextUtils.isEmpty(text)) {
                    try {
                        // Any failure while showing the toast is swallowed, so reporting an error
                        // does not throw from the posted Runnable.
                        Toast.makeText(DataProviderFactory.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
                    } catch (Throwable throwable) {
                    }
                }
            }
        });
    }

    /**
     * 统一异常提示处理
     *
     * @param e
     */
    public void rpcExceptionHandler(Throwable e) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        e.printStackTrace();
        // rpc异常
        if (e instanceof RpcException) {
            RpcException e1 = (RpcException) e;
            switch (e1.getCode()) {
                case 9:// 网络错误如网络不可用
                case 0:// 网络错误，未知原因
                case 6:// 网络连接错误
                case 2:// IO输入输出异常
                    toast(DataProviderFactory.getApplicationContext().getString(R.string.network_error_check_network));
                    break;
                case 7:// 连接超时
                case 5:// 操作超时
                case 4:// 服务器执行异常 500 504等
                    toast(DataProviderFactory.getApplicationContext().getString(R.string.network_error_wait_retry));
                    break;
                case 1:// 参数异常
                case 10:// 请求参数为空
                    toast(DataProviderFactory.getApplicationContext().getString(R.string.network_error));
                    break;
                case 3:// 证书异常
                    toast(DataProviderFactory.getApplicationContext().getString(R.string.network_error_ssl_error));
                    break;
                case 13:// 中断异常，用户取消
                    toast(DataProviderFactory.getApplicationContext().getString(R.string.network_error_interupted));
                    break;
                // These three codes are deliberately silent and show no toast.
                case 8: // 未绑定rpc service
                case 11://线下调试，通过参数切换成线上时，抛此异常
                case 12://线下调试，通过参数切换成PreRelease时，抛此异常
                    break;
                default:
                    // Codes not listed above are grouped by range. For example, 404 falls in
                    // 400–499 and shows the check-network text, 502 falls in 100–599 and shows the
                    // wait-and-retry text, and 1001 shows the exception's own message.
                    if (e1.getCode() >= 400 && e1.getCode() < 500) { // 接入方配置不正确异常
                        toast(DataProviderFactory.getApplicationContext().getString(R.string.network_error_check_network));
                    }
                    else if (e1.getCode() >= 100 && e1.getCode() < 600) { //网络异常
                        toast(DataProviderFactory.getApplicationContext().getString(R.string.network_error_wait_retry));
                    }
                    else{ // 其他异常
                        toast(e1.getMsg());
                    }
                    break;
            }
        } else { // 一般异常
            // Every throwable that is not an RpcException gets the check-network message.
            toast(DataProviderFactory.getApplicationContext().getString(R.string.network_error_check_network));
        }
    }
}
