package com.alibaba.wireless.wangwang.ui2.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.listener.LoginStatusListener;
import com.alibaba.wireless.wangwang.service2.LoginService;
import com.alibaba.wireless.wangwang.service2.TSYKit;
import com.alibaba.wireless.wangwang.service2.helper.LoginListenerHelper;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.home.fragment.ContactsFrag;
import com.alibaba.wireless.wangwang.ui2.home.fragment.HomePagerAdapter;
import com.alibaba.wireless.wangwang.ui2.home.fragment.MessageFrag;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.ui2.widget.tablayout.TabLayoutWithRedDot;
import com.alibaba.wireless.wangwang.util.WWBroadcasts;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.alipay.security.mobile.util.LocalBroadcastManager;

public class WWHomeActivity extends WWBaseActivity {

	private TabLayoutWithRedDot tabLayout;
	private ViewPager viewPager;
	private HomePagerAdapter adapter;
	private View noLoginView;
	private View pcLoginView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wave_activity_ww_home);
		initViews();
		LoginListenerHelper.getInstance().addListener(loginStatusListener);
		checkLogin();
		WWBroadcasts.registerUnReadCountMsgBroadcast(unReadReceiver);
	}

	private void initViews() {

		pcLoginView = findViewById(R.id.ww_pc_login);
		pcLoginView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WWNavUtil.goWWPCLoginSetting(WWHomeActivity.this);
			}
		});
		noLoginView = findViewById(R.id.ww_nologin);
		TextView textView = (TextView) noLoginView.findViewById(R.id.view_nonet_tip_txt);
		textView.setText(R.string.WXService_Login_Login_Error_Tip);
		noLoginView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LoginService.getInstance().login();
			}
		});
		adapter = new HomePagerAdapter(getSupportFragmentManager());
		viewPager = (ViewPager) findViewById(R.id.ww_home_pager);
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				final Fragment fragment = adapter.getFragment(position);
				if (fragment != null) {
					if (fragment instanceof MessageFrag) {
						Handler_.getInstance().postDelayed(new Runnable() {
							@Override
							public void run() {
								((MessageFrag) fragment).refreshVisibleItem();

							}
						}, 1000);
					} else if (fragment instanceof ContactsFrag) {
						Handler_.getInstance().postDelayed(new Runnable() {
							@Override
							public void run() {
								((ContactsFrag) fragment).refreshVisibleItem();

							}
						}, 1000);
					}

				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		tabLayout = (TabLayoutWithRedDot) findViewById(R.id.tab_layout);

		tabLayout.setRedDotOffX(6);
		tabLayout.setTabMargin(25, 25);
		tabLayout.setupWithViewPager(viewPager);
		// center gravity
		tabLayout.setTabGravity(1);

	}

	@Override
	protected void initCommonView() {
		super.initCommonView();
		titleView.setMoreBtnBackGround(R.drawable.v6_titleview_icon_tianjia);
		titleView.removeMoreModelByTag(1002);
		titleView.addMoreModel(new MenuInfo("添加好友", R.drawable.v6_titleview_icon_newfriend, 0, new MenuInfo.MenuClickListener() {

			@Override
			public void OnClickListener(int arg0) {
				WWNavUtil.startActivityToAddFriend(WWHomeActivity.this, "", null);
			}
		}));
		titleView.addMoreModel(new MenuInfo("扫一扫", R.drawable.v6_titleview_icon_sao, 0, new MenuInfo.MenuClickListener() {

			@Override
			public void OnClickListener(int arg0) {
				WWNavUtil.goMaActivity(WWHomeActivity.this);
			}
		}));
		titleView.addMoreModel(new MenuInfo("我的二维码", R.drawable.v6_titleview_icon_mycode, 0, new MenuInfo.MenuClickListener() {

			@Override
			public void OnClickListener(int arg0) {
				WWNavUtil.goQrActivity(WWHomeActivity.this);
			}
		}));
	}

	@Override
	protected void onResume() {
		super.onResume();
		checkPCLogin();
	}

	private BroadcastReceiver unReadReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.alibaba.wireless.action.WWAlibabaReceiver")) {

				int unReadPoint = intent.getIntExtra("unReadPointMsg", 0);
				int unReadMsg = intent.getIntExtra("unReadMsg", 0);
				int unReadFriend = intent.getIntExtra("unReadFriend", 0);
				if (unReadMsg > 0) {
					tabLayout.setNum(0, unReadMsg, false);

				} else {
					tabLayout.setNum(0, unReadPoint, true);
				}
				tabLayout.setNum(1, unReadFriend, false);
			}

		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(AppUtil.getApplication()).unregisterReceiver(unReadReceiver);
		LoginListenerHelper.getInstance().removeListener(loginStatusListener);
	}

	private void checkPCLogin() {
		YWIMCore imCore = TSYKit.getInstance().getIMCore();
		if (imCore != null) {
			Log.d("talkbusinesswangwang", "isPCWWOnline = " + imCore.isPCWWOnline() + " getWxAccount = " + imCore.getWxAccount());
			if (imCore.isPCWWOnline()) {
				Log.d("talkbusinesswangwang", "isNotifyMsgWhenPCWWOnline = VISIBLE");
				pcLoginView.setVisibility(View.VISIBLE);
			} else {

				Log.d("talkbusinesswangwang", "isNotifyMsgWhenPCWWOnline = GONE");
				pcLoginView.setVisibility(View.GONE);
			}
			Log.d("talkbusinesswangwang", "isNotifyMsgWhenPCWWOnline = " + imCore.isNotifyMsgWhenPCWWOnline());
			if (imCore.isNotifyMsgWhenPCWWOnline()) {
				((ImageView) pcLoginView.findViewById(R.id.view_pc_login_bell)).setImageResource(R.drawable.wave_icon_jian);
			} else {
				((ImageView) pcLoginView.findViewById(R.id.view_pc_login_bell)).setImageResource(R.drawable.wave_icon_bell);
			}
		}
	}

	private void checkLogin() {
		if (!WXAliContext.isLogin()) {
			if (!TextUtils.isEmpty(LoginStorage.getInstance().getLoginId())) {
			}
			noLoginView.setVisibility(View.VISIBLE);
		} else {

			noLoginView.setVisibility(View.GONE);
		}
	}

	private LoginStatusListener loginStatusListener = new LoginStatusListener() {

		@Override
		public void onLoginSuccess(String account, String user) {
			Handler_.getInstance().post(new Runnable() {
				@Override
				public void run() {
					noLoginView.setVisibility(View.GONE);
					checkPCLogin();
				}
			});
		}

		@Override
		public void onLogout() {
			Handler_.getInstance().post(new Runnable() {
				@Override
				public void run() {
					noLoginView.setVisibility(View.VISIBLE);
					checkPCLogin();
				}
			});
		}

		@Override
		public void onForceDisconnect(byte arg0, String arg1, String arg2) {
			Handler_.getInstance().post(new Runnable() {
				@Override
				public void run() {
					noLoginView.setVisibility(View.VISIBLE);
					checkPCLogin();
				}
			});
		}

		@Override
		public void onReLoginSuccess() {
			Handler_.getInstance().post(new Runnable() {
				@Override
				public void run() {
					noLoginView.setVisibility(View.GONE);
					checkPCLogin();
				}
			});
		}

	};
}
