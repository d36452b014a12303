/*
 * Shows a screen without a title bar that holds a password field and two buttons: the sure button
 * passes the trimmed entry to confirmCloudMessage, and the cancel button closes the activity.
 */
package com.alibaba.wireless.wangwang.ui2.talking;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.wireless.wangwang.R;

/**
 * CloudMessageAuthActivity
 */
public class CloudMessageAuthActivity extends Activity {

    private EditText passwordET;
    private TextView sureTV;
    private TextView cancleTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ww_cloud_message_auth_layout);
        passwordET = (EditText) this.findViewById(R.id.wave_resend_content);
        sureTV = (TextView) this.findViewById(R.id.wave_resend_sure);
        sureTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming removes surrounding spaces, so "  abc " is passed as "abc" and an entry
                // of only spaces becomes empty.
                confirmCloudMessage(passwordET.getText().toString().trim());
            }
        });
        cancleTV = (TextView) this.findViewById(R.id.wave_resend_cancel);
        cancleTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancle(v);
            }
        });
    }

    private void onCancle(View view){
        finish();
    }

    private void confirmCloudMessage(String psw){

    }

}
