package com.alibaba.wireless.mvvm.support.mtop;

import com.alibaba.wireless.mvvm.support.model.BaseModelSupport;

/**
 * Domain model whose data is local (a POJO the screen builds), with no request behind it: loading
 * succeeds at once, and setData (through transferData) updates the view model.
 */
public class LocalModelSupport extends BaseModelSupport {

    public LocalModelSupport() {
        super();
    }

    public LocalModelSupport(Object data) {
        super(data);
    }
}
