package com.alibaba.wireless.cybertron.component.list;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

/**
 * The data of a list component, loaded from its api.
 */
public class ListModelSupport extends MtopModelSupport {

    public ListModelSupport(MtopApi api) {
        super(api);
    }
}
