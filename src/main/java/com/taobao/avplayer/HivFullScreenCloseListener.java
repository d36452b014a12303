/*
 * Click listener that finishes the activity it holds; the activity field must be set before any
 * click.
 */
package com.taobao.avplayer;

import android.view.View;

class HivFullScreenCloseListener implements View.OnClickListener{
    HivFullScreenActivity activity;
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
