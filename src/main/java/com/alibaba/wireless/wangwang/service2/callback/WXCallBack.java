/*
 * Default IM SDK callback that ignores success and progress and turns an error code into a
 * user-facing message kept in ERROR_MESSAGE.
 */
package com.alibaba.wireless.wangwang.service2.callback;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.R;

public class WXCallBack implements IWxCallback {
    /**
     * Null until onError runs; it is protected so subclasses can read the text.
     */
    protected String ERROR_MESSAGE = null;
    @Override
    public void onSuccess(Object... objects) {

    }

    @Override
    public void onError(int i, String s) {
        // Codes 2, 3, 8, 9, 11, 12, 13 and 255 get wxcallback_net1; any other code, such as 5,
        // gets wxcallback_net2.
        switch (i) {
            case 2:
            case 3:
            case 8:
            case 9:
            case 255:
            case 11:
            case 12:
            case 13:
                ERROR_MESSAGE = AppUtil.getApplication().getResources().getString(R.string.wxcallback_net1);
                break;
            default:
                ERROR_MESSAGE = AppUtil.getApplication().getResources().getString(R.string.wxcallback_net2);
                break;
        }
    }

    @Override
    public void onProgress(int i) {

    }
}
