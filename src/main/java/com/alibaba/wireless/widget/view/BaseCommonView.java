package com.alibaba.wireless.widget.view;

/**
 * A common view that an ICommonView shows and dismisses.
 */
public interface BaseCommonView {
    void showView();

    void dismissView();

    /**
     * Hands the view an object it knows (e.g. a retry callback); returns the view for chaining.
     */
    BaseCommonView handler(Object obj);
}
