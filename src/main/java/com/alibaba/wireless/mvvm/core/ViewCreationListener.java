/*
 * Told of each view the installer's inflater creates, with its attributes.
 */
package com.alibaba.wireless.mvvm.core;

import android.util.AttributeSet;
import android.view.View;

public interface ViewCreationListener {
    void onViewCreated(View view, AttributeSet attrs);
}
