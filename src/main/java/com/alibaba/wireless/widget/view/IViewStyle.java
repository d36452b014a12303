/*
 * One setter through which a caller passes an int style to a view.
 */
package com.alibaba.wireless.widget.view;

public interface IViewStyle {
    void setViewStyle(int style);
}
