package com.alibaba.wireless.voiceofusers.monitor;

import android.app.Activity;

/**
 * An added monitor bound to a page; currentPage null means any page.
 */
public interface IPageMonitor extends IExtraMonitor {

    Activity currentPage();
}
