/*
 * A package-private pair of loading-state toggles, implemented by LoadDataLinearLayout.
 */
package com.alibaba.wireless.widget.layout;

interface LoadDataView {
    void showLoadingView();

    void hideLoadingView();

}
