/*
 * Shows a confirm/cancel screen after a forced logout. Confirming clears the static cancleLogin
 * flag, schedules a fresh login on a background thread and closes the screen. Cancelling sets the
 * flag, broadcasts the request that closes WWBaseActivity screens, and closes this screen. The
 * layout is inflated and its buttons wired on a worker thread, and the view is attached 500 ms
 * later through Handler_.
 */
package com.alibaba.wireless.wangwang.ui2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.service2.LoginService;

public class ForceLogoutDialogActivity extends Activity {

    private View mMainView;

    /**
     * Static, so it keeps its last value across instances of this screen: true after cancel, false
     * after confirm.
     */
    public static boolean cancleLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is set, so this runs here rather
        // than in the delayed callback below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        new Thread(new Runnable() {
            public void run() {
                mMainView = getLayoutInflater().inflate(R.layout.ww_force_logout_layout, null);
                mMainView.findViewById(R.id.wave_resend_sure).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onConfirm(v);
                            }
                        }
                );
                mMainView.findViewById(R.id.wave_resend_cancel).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onCancle(v);
                            }
                        }
                );
                // Until this delayed callback runs, the screen has no content view.
                Handler_.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setContentView(mMainView);
                    }
                }, 500L);
            }
        }).start();
    }


    public void onConfirm(View v) {
        cancleLogin = false;
        // Login waits 300 ms and then runs on its own thread, so the finish() below returns first
        // and the screen closes before login begins.
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        LoginService.getInstance().login();
                    }
                }).start();
            }
        },300L);
        finish();
    }

    public void onCancle(View v) {
        cancleLogin = true;
        // This class extends Activity, not WWBaseActivity, so it does not receive this broadcast
        // and needs its own finish() call.
        WWBaseActivity.finishWWActivity(this);
        finish();
    }
}
