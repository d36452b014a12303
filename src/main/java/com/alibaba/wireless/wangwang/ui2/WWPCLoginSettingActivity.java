/*
 * One screen with a single check box bound to the shared chat preferences: it shows the stored
 * value when opened and writes every change straight back.
 */
package com.alibaba.wireless.wangwang.ui2;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.pref.WXDataPreferences;

/**
 * Setting of the chat while the PC client is signed in: whether the phone still reminds of new messages.
 */
public class WWPCLoginSettingActivity extends WWBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ww_pc_login_setting);
        final WXDataPreferences prefs = WXDataPreferences.getInstance(AppUtil.getApplication());
        CheckBox receive = (CheckBox) findViewById(R.id.ww_pc_phone_receive);
        // When nothing is stored yet, the box starts unchecked, since the preference defaults to
        // false.
        receive.setChecked(prefs.isPrefsPcAndPhoneReceiveNotify());
        receive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is saved through apply, so there is no save step and leaving the
                // screen keeps the last state.
                prefs.setPrefsPcAndPhoneReceiveNotify(isChecked);
            }
        });
    }
}
