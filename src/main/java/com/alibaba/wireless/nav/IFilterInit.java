/*
 * Callback that fills the filter chain when navigation finds it empty.
 */
package com.alibaba.wireless.nav;

public interface IFilterInit {
    public void initFilterChain();
}
