/*
 * Base activity for the wangwang screens. It sets the slide animations, and after every
 * setContentView it finds an optional title bar and an optional no-network banner. The banner's
 * visibility follows connectivity. Each instance registers a local-broadcast receiver in onCreate
 * and removes it in onDestroy, so finishWWActivity can close every live subclass at once. Until a
 * subclass sets content, titleView and nonetView are null, and the title and network methods do
 * nothing.
 */
package com.alibaba.wireless.wangwang.ui2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

public class WWBaseActivity extends AlibabaBaseLibActivity {

    /**
     * Evaluated per instance, so it holds the runtime subclass's simple name, not
     * "WWBaseActivity".
     */
    public final String TAG = getClass().getSimpleName();

    protected AlibabaTitleBarView titleView;
    protected View nonetView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, getClass().getSimpleName());
        overridePendingTransition(R.anim.in_from_right, R.anim.no_anim);


        // Registered through LocalBroadcastManager, so only senders in this process reach it.
        IntentFilter filter = new IntentFilter(FINISH_SELF);
        LocalBroadcastManager
                .getInstance(this)
                .registerReceiver(mfinishSelfeceiver, filter);
    }

    public static final String FINISH_SELF = "FINISH_SELF_WWBaseActivity";

    /**
     * finish all activities inheriting from WWBaseActivity
     */
    public static void finishWWActivity(Context context) {
        // Every WWBaseActivity between its onCreate and onDestroy receives this and calls finish()
        // on itself.
        Intent intent = new Intent(FINISH_SELF);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecks on each resume so the banner matches the current network state when the screen
        // returns.
        checkNetWorkStatus();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Both overloads rerun initCommonView, so the title bar and banner are looked up in
        // whatever layout was just set.
        initCommonView();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initCommonView();
    }

    /**
     * Subclasses override this to give initCommonView and updateTitle() a title; the default is
     * empty.
     */
    protected String getCommonTitle() {
        return "";
    }

    /**
     * 初始化公用View元素
     */
    protected void initCommonView() {
        titleView = (AlibabaTitleBarView) findViewById(R.id.ww_title_bar);
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setTitleType(1);
            titleView.setTitle(getCommonTitle());
            titleView.removeMoreModelByTag(1002);
        }

        nonetView = findViewById(R.id.ww_nonet);
        if (nonetView != null) {
            nonetView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                }
            });
            // The connectivity receiver is registered only when the layout contains the banner.
            registerReceiver(mNetCheckReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same condition as the registration in initCommonView; unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        if (nonetView != null) {
            unregisterReceiver(mNetCheckReceiver);
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mfinishSelfeceiver);
    }

    public void updateTitle() {
        if (titleView != null) {
            updateTitle(getCommonTitle());
        }
    }

    public void updateTitle(String title) {
        if (titleView != null) {
            titleView.setTitle(title);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applies to every finish, including the one triggered by the FINISH_SELF broadcast.
        overridePendingTransition(0, R.anim.out_from_left);
    }


    private BroadcastReceiver mNetCheckReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                checkNetWorkStatus();
            }
        }
    };

    private void checkNetWorkStatus() {
        if (nonetView != null) {
            // PhoneInfo.checkNetWork returning false shows the banner; true hides it.
            boolean netstatus = PhoneInfo.checkNetWork(this);
            if (!netstatus) {
                nonetView.setVisibility(View.VISIBLE);
            } else {
                nonetView.setVisibility(View.GONE);
            }
        }
    }

    private BroadcastReceiver mfinishSelfeceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (FINISH_SELF.equals(intent.getAction()))
                finish();
        }
    };
}
