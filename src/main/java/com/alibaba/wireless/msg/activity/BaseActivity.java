/*
 * Base activity with four jobs: it plays slide transitions on open and finish, sets up a shared
 * title bar once a layout is set, shows nonetView while there is no network, and finishes itself
 * when finishWWActivity broadcasts FINISH_SELF. Both receivers are registered in onCreate and
 * unregistered in onDestroy, so subclasses that override these methods must call through to keep
 * them paired.
 */
package com.alibaba.wireless.msg.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.msg.R;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

public class BaseActivity extends AlibabaBaseLibActivity {
	public final String TAG = getClass().getSimpleName();

	protected AlibabaTitleBarView titleView;
	/**
	 * Stays null unless a subclass assigns it; while it is null, checkNetWorkStatus does nothing.
	 */
	protected View nonetView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, this.getClass().getSimpleName());
        this.overridePendingTransition(R.anim.in_from_right, R.anim.alpha_out);
        IntentFilter intentFilter = new IntentFilter(FINISH_SELF);
        // Registered with LocalBroadcastManager, so only in-process broadcasts reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mfinishSelfeceiver, intentFilter);
        registerReceiver(mNetCheckReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The receiver reports only changes, so the banner is also refreshed each time the
		// activity comes back.
		checkNetWorkStatus();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Runs after the layout is attached, so findViewById can find the title bar.
		initCommonView();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		initCommonView();
	}

	protected void initCommonView() {
		titleView = (AlibabaTitleBarView) findViewById(R.id.ww_title_bar);
		// Layouts without ww_title_bar leave titleView null, which makes both updateTitle methods
		// do nothing.
		if (titleView != null) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setTitleType(1);
			titleView.setTitle(getCommonTitle());
			titleView.removeMoreModelByTag(1002);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mNetCheckReceiver);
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
		// The exit animation is set after finish so that it replaces the default transition.
		overridePendingTransition(R.anim.no_anim, R.anim.out_from_left);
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

    private BroadcastReceiver mfinishSelfeceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(FINISH_SELF.equals(intent.getAction())){
                BaseActivity.this.finish();
            }
        }
    };

	private void checkNetWorkStatus() {
		if (nonetView == null) {
			return;
		}
		boolean networkAvailable = PhoneInfo.checkNetWork(BaseActivity.this);
		if (!networkAvailable) {
			nonetView.setVisibility(View.VISIBLE);
		}else{
			nonetView.setVisibility(View.GONE);
		}
	}

	protected String getCommonTitle() {
		// Subclasses override this; the default gives an empty title.
		return "";
	}

	public static final String FINISH_SELF = "FINISH_SELF_WWBaseActivity";
    /**
     * Every BaseActivity in the process that has been created and not yet destroyed receives this
     * broadcast and finishes.
     */
    public static void finishWWActivity(Context context){
        Intent intent = new Intent(FINISH_SELF);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
