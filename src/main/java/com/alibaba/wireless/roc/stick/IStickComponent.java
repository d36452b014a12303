/*
 * Contract for sticky components: offset, creation listener, wrapper view and title flag.
 */
package com.alibaba.wireless.roc.stick;

import android.view.View;

public interface IStickComponent {
    int getStickOffset();
    void setStickOffset(int offset);
    void setStickListener(IStickListener listener);
    View getRealView();
    boolean isTitleComponent();
}
