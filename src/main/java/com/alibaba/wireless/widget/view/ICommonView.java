package com.alibaba.wireless.widget.view;

/**
 * A place that shows one common view (loading, no data, no network ...) at a time, by type.
 */
public interface ICommonView {
    BaseCommonView show(String type);

    void dismiss(String type);

    void dismiss();
}
