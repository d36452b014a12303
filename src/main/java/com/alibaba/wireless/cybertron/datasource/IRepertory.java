/*
 * Callers set the URL, options and forceFresh, then call submitRequest, which reports the outcome
 * to the listener it is given.
 */
package com.alibaba.wireless.cybertron.datasource;

import com.alibaba.wireless.cybertron.render.ILayoutProtocolListener;

import java.util.Map;

/**
 * Where a page's layout protocol comes from.
 */
public interface IRepertory {

    void setUrl(String url);

    void setOptions(Map<String, String> options);

    void setForceFresh(boolean forceFresh);

    void submitRequest(ILayoutProtocolListener listener);
}
