package com.taobao.uikit.sync;

import com.alibaba.wireless.mvvm.sync.ViewSync;

/**
 * Binding of a uikit GridLayout: the view attributes every view has.
 */
public class GridLayoutViewSync extends ViewSync {
}
