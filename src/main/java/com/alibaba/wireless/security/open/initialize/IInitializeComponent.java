package com.alibaba.wireless.security.open.initialize;

import android.content.Context;

import com.alibaba.wireless.security.open.SecException;

/**
 * Starts the security components for the app.
 */
public interface IInitializeComponent {

    /** @return 0 when ready */
    int initialize(Context context) throws SecException;
}
