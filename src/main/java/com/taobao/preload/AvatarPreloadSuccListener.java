/*
 * When an avatar preload succeeds, logs the URL, whether it came from memory or disk cache, and
 * the bitmap width and height, but only in debug builds; it always returns false.
 */
package com.taobao.preload;

import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

final class AvatarPreloadSuccListener implements IPhenixListener<SuccPhenixEvent> {
    @Override
    public boolean onHappen(SuccPhenixEvent event) {
        if(Env.isDebug()) {
            MessageLog.e("OfficialBizDataPreload", "消息号头像预加载恢复成功！url=" + event.getUrl()
                    + ", 是否从内存加载=" + event.isImmediate()
                    + ", 是否从磁盘缓存加载=" + event.isFromDisk()
                    + ", 宽=" + event.getDrawable().getBitmap().getWidth()
                    + ", 高=" + event.getDrawable().getBitmap().getHeight()
            );
        }
        return false;
    }
}
