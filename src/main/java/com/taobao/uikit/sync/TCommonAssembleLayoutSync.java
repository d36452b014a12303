package com.taobao.uikit.sync;

import com.alibaba.wireless.mvvm.sync.ViewSync;

/**
 * Binding of a TCommonAssembleLayout: the view attributes every view has.
 */
public class TCommonAssembleLayoutSync extends ViewSync {
}
