package com.alibaba.wireless.windvane.ui;

import android.content.Intent;

/**
 * Told the result of an Activity that a web page started.
 */
public interface OnActivityResultListener {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
