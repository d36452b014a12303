package com.alibaba.wireless.weex.module.stream;

import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;
import com.taobao.weex.WXSDKInstance;

import java.util.ArrayList;
import java.util.List;

/**
 * Mtop requests a weex page asks for while it is still rendering wait here and go out once it has rendered.
 */
public class MtopRequestManager {

    private final List<Runnable> mPending = new ArrayList<Runnable>();
    private boolean mRendered;

    public MtopRequestManager(AliWXSDKInstance instance) {
    }

    /** runs the request now when the page has rendered, else when it has */
    public synchronized void addRequest(Runnable request) {
        if (mRendered) {
            request.run();
        } else {
            mPending.add(request);
        }
    }

    public void sendMtopRequest(WXSDKInstance instance) {
        List<Runnable> pending;
        synchronized (this) {
            mRendered = true;
            pending = new ArrayList<Runnable>(mPending);
            mPending.clear();
        }
        for (Runnable r : pending) {
            r.run();
        }
    }
}
