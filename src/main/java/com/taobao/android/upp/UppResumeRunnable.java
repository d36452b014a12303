/*
 * Calls onResume on the wrapper's config manager from a ThreadUtil SafeRunnable. wrapper must be
 * assigned before the runnable runs; a null manager is skipped.
 */
package com.taobao.android.upp;

import com.taobao.android.behavir.util.ThreadUtil;

/**
 * 触发 wrapper 中配置管理器的 onResume
 */
class UppResumeRunnable extends ThreadUtil.SafeRunnable {
    UPPConfigWrapper wrapper;
    @Override
    protected void safeRun() {
        if (wrapper.mUPPConfigManager != null) {
            wrapper.mUPPConfigManager.onResume();
        }
    }
}
