/*
 * Sends the intent that launched it to TCMSService, with only its target component changed, then
 * finishes at once instead of staying open.
 */
package com.alibaba.tcms.service;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class MonitorActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("MonitorActivity","onCreate");
        Intent it = getIntent();
        ComponentName cn = new ComponentName(this, TCMSService.class.getName());
        it.setComponent(cn);
        startService(it);
        finish();
    }
}
