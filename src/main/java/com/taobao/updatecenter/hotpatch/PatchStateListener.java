/*
 * Callback for a patch upgrade: success, or an error with type and message.
 */
package com.taobao.updatecenter.hotpatch;

/**
 *
 * 补丁升级状态回调
 *
 */
public interface PatchStateListener {

    public void onSuccess();

    public void onError(int type,String msg);

}
