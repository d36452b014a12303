/*
 * Background task that runs the message preload for pushOpenUrl and identifier, then initializes
 * the template sync service if one is registered; both fields must be set before execution.
 */
package com.taobao.preload;

import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.unit.center.templatesync.ITemplateSyncService;

final class MessagePreLoadTask extends BaseRunnable {
    String pushOpenUrl;
    String identifier;
    @Override
    public void execute() {
        //预加载
        MessagePreLoadHelper.asyncImPreloadMessage(pushOpenUrl,identifier);
        ITemplateSyncService  templateSyncService = DelayInitContainer.getInstance().get(ITemplateSyncService.class);
        if (templateSyncService != null) {
            templateSyncService.init();
        }
    }
}
