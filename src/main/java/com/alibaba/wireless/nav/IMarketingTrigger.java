/*
 * Told the URL after navigation opens it, with or without a context.
 */
package com.alibaba.wireless.nav;

import android.content.Context;

public interface IMarketingTrigger {
    public void triggerActivity(Context context,String url);
    public void triggerActivity(String url);
}
