/*
 * Hosts the plain native page by passing its arguments to a new NativeRocFragment.
 */
package com.alibaba.wireless.roc.app;

import android.os.Bundle;

public class NativeRocActivity extends BaseRocActivity {
    @Override
    protected BaseRocFragment createFragment(Bundle arguments) {
        return NativeRocFragment.newInstance(arguments);
    }
}
