/*
 * Applies the platform fade animations to both opening and closing of a screen, on top of
 * everything the base screen sets up.
 */
package com.alibaba.wireless;

import android.os.Bundle;

/**
 * A screen that opens and closes with a fade.
 */
public class AlibabaAnimBaseLibActivity extends AlibabaBaseLibActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish, so the fade replaces the closing transition that finish
        // just queued.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
