package com.alibaba.mobileim.utility;

import com.alibaba.mobileim.channel.event.IWxCallback;

/**
 * Debug tools of an account.
 */
public interface IYWDebugToolService {

    /** Packs the IM log and hands it over under the given name. */
    void uploadIMLog(String name, IWxCallback callback);
}
