/*
 * Logs an error with the URL when a preloaded official-account avatar image fails to load, and
 * always returns false.
 */
package com.taobao.preload;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;

final class AvatarPreloadFailListener implements IPhenixListener<FailPhenixEvent> {
    @Override
    public boolean onHappen(FailPhenixEvent event) {
        MessageLog.e("OfficialBizDataPreload", "消息号头像预加载恢复失败！url=" + event.getUrl());
        return false;
    }
}
