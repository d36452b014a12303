/*
 * Shows the no-net layout and, on retry, checks connectivity first. Offline, it only shows a toast
 * and stays. Online, it reloads the Wing page, and may finish itself first if the launch intent
 * asked for that.
 */
package com.alibaba.wireless.widget.view.commonview.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.alibaba.wireless.divinelib.R;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.widget.view.AlibabaNoNetView;
import com.alibaba.wireless.widget.view.AlibabaNoView;

public class AlibabaNONetActivity extends AlibabaErrorBaseActivity {
    private AlibabaNoNetView mV5NONetView;
    /**
     * Extras key for a flag telling this screen to finish itself on a successful retry.
     */
    public static final String NOT_NET_FINISH = "finish_signal";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.divine_no_net_activity);

        // Requires the intent to carry extras; a missing key reads as false.
        final boolean signal = getIntent().getExtras().getBoolean(NOT_NET_FINISH);

        mV5NONetView = (AlibabaNoNetView) findViewById(R.id.v5_no_net_ac);
        mV5NONetView.setVisibility(View.VISIBLE);
        mV5NONetView.setOnNoViewCallBack(new AlibabaNoView.OnNoViewCallBack() {
            @Override
            public void tryAgainHandler() {
                // Retry is refused while offline, leaving the screen open.
                if (!PhoneInfo.checkNetWork(AppUtil.getApplication())) {
                    Toast.makeText(mActivity, "网络连接不可用，请稍后重试", Toast.LENGTH_LONG).show();
                } else {
                    // Finishes even when not opened from Wing, where reloadWingView would do
                    // nothing.
                    if (signal)
                        finish();
                    reloadWingView();
                }
            }
        });
    }
}
