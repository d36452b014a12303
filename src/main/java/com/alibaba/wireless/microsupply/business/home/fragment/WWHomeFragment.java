package com.alibaba.wireless.microsupply.business.home.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.util.AppUtils;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.listener.LoginStatusListener;
import com.alibaba.wireless.wangwang.service2.TSYKit;
import com.alibaba.wireless.wangwang.service2.helper.LoginListenerHelper;
import com.alibaba.wireless.wangwang.ui2.home.fragment.ContactsFrag;
import com.alibaba.wireless.wangwang.ui2.home.fragment.HomePagerAdapter;
import com.alibaba.wireless.wangwang.ui2.home.fragment.MessageFrag;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.ui2.widget.tablayout.TabLayoutWithRedDot;
import com.alibaba.wireless.wangwang.util.WWBroadcasts;
import com.alibaba.wireless.widget.dialog.AlibabaAlertDialog;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.alipay.security.mobile.util.LocalBroadcastManager;

import java.util.ArrayList;

public class WWHomeFragment extends Fragment{

    private HomePagerAdapter adapter;

    public static WWHomeFragment newInstance() {
        return new WWHomeFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册网络广播类
        getActivity().registerReceiver(mNetCheckReceiver,new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These are registered here, after onCreateView has run, because their callbacks touch
        // tabLayout and noLoginView. checkLogin then sets the login banner's initial state.
        WWBroadcasts.registerUnReadCountMsgBroadcast(unReadReceiver);
        LoginListenerHelper.getInstance().addListener(loginStatusListener);
        checkLogin();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        partentView = (ViewGroup) inflater.inflate(R.layout.wave_activity_ww_home, container, false);
        initViews(partentView);
        return partentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 网络检测
        checkNetWork();
        checkPCLogin();
    }

    private void initViews(ViewGroup partentView) {
        initTitleView(partentView);

        adapter = new HomePagerAdapter(getChildFragmentManager());

        viewPager = (ViewPager) partentView.findViewById(R.id.ww_home_pager);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 1 needs the IM login, so selecting it without a login starts one.
                if (position == 1 && !WXAliContext.isLogin()) {
                    login();
                }

                final Fragment fragment = adapter.getFragment(position);
                if (fragment != null) {
                    if (fragment instanceof MessageFrag) {
                        // The refresh waits 1000 ms after selection and is skipped for pages that
                        // are neither MessageFrag nor ContactsFrag.
                        Handler_.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (fragment instanceof MessageFrag) {
                                    ((MessageFrag) fragment).refreshVisibleItem();
                                }
                            }
                        }, 1000);

                    } else if (fragment instanceof ContactsFrag) {
                        UTLog.pageButtonClick("TalkList_Contact");
                        Handler_.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (fragment instanceof ContactsFrag) {
                                    ((ContactsFrag) fragment).refreshVisibleItem();
                                }
                            }
                        }, 1000);

                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabLayout = (TabLayoutWithRedDot) partentView.findViewById(R.id.tab_layout);
        tabLayout.setRedDotOffX(6);
        tabLayout.setTabMargin(25, 25);
        // The ViewPager must already have its adapter here so the tabs are built from its pages.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabGravity(1);

    }

    protected void initTitleView(final ViewGroup partentView) {
        final AlibabaTitleBarView titleBarView = (AlibabaTitleBarView) partentView.findViewById(R.id.ww_title_bar);
        titleView = titleBarView;
        pcLoginView = partentView.findViewById(R.id.ww_pc_login);
        pcLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WWNavUtil.goWWPCLoginSetting(getActivity());
            }
        });
        nonetView = partentView.findViewById(R.id.ww_nonet);
        nonetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                getActivity().startActivity(intent);
            }
        });

        noLoginView = partentView.findViewById(R.id.ww_nologin);
        TextView txtView = (TextView) noLoginView.findViewById(R.id.view_nonet_tip_txt);
        // Default text for the banner. checkLogin may replace it with the forced-error tip.
        txtView.setText(R.string.WXService_Login_Login_Error_Tip);
        noLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        titleView.setVisibility(View.VISIBLE);
        titleView.setTitleType(1);
        titleBarView.setTitle("");
        titleBarView.setBackViewVisibility(View.INVISIBLE);
        titleBarView.setMoreBtnBackGround(R.drawable.v6_titleview_icon_tianjia);

        ArrayList<MenuInfo> list = new ArrayList<MenuInfo>();
        list.add(new MenuInfo("添加好友", R.drawable.v6_titleview_icon_newfriend, 0, new MenuInfo.MenuClickListener() {
            @Override
            public void OnClickListener(int tag) {
                WWNavUtil.goNewFriend(getActivity());
            }
        }));
        list.add(new MenuInfo("扫一扫", R.drawable.v6_titleview_icon_sao, 0, new MenuInfo.MenuClickListener() {
            @Override
            public void OnClickListener(int tag) {
                WWNavUtil.goMaActivity(getActivity());
            }
        }));
        list.add(new MenuInfo("我的二维码", R.drawable.v6_titleview_icon_mycode, 0, new MenuInfo.MenuClickListener() {
            @Override
            public void OnClickListener(int tag) {
                WWNavUtil.goQrActivity(getActivity());
            }
        }));
        titleBarView.setBarMoreMenu(list);
    }

    private void login() {
        // A second login is not started while one is in progress. A toast is shown instead.
        if (WXAliContext.isLoging()) {
            ToastUtil.showToast("旺旺正在登录，请稍等");
        } else {
            AliMemberHelper.getService().login(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mNetCheckReceiver);
        LocalBroadcastManager.getInstance(AppUtil.getApplication()).unregisterReceiver(unReadReceiver);
        LoginListenerHelper.getInstance().removeListener(loginStatusListener);
    }

    public void scrollToNextUnread() {
        // Page 0 is cast to MessageFrag, so the adapter must keep the message list at index 0. The
        // scroll is skipped unless that page is resumed, current and visible.
        if (!isResumed() || viewPager.getCurrentItem() != 0 || adapter.getFragment(0) == null || !adapter.getFragment(0).isVisible()) {
            return;
        }
        ((MessageFrag)adapter.getFragment(0)).scrollToUnread();
    }

    private ViewPager viewPager;
    private BroadcastReceiver unReadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.alibaba.wireless.action.WWAlibabaReceiver")) {
                int count = intent.getIntExtra("unReadMsg", 0);
                int unReadPointMsg = intent.getIntExtra("unReadPointMsg", 0);
                int unReadFriend = intent.getIntExtra("unReadFriend", 0);
                // A positive message count is shown as a number on tab 0. Otherwise tab 0 shows
                // the point-message count with the flag set to true. Missing extras count as 0,
                // and tab 1 always gets the friend count.
                if (count > 0) {
                    tabLayout.setNum(0, count, false);
                } else {
                    tabLayout.setNum(0, unReadPointMsg, true);
                }
                tabLayout.setNum(1, unReadFriend, false);
            }
        }
    };
    private TabLayoutWithRedDot tabLayout;
    private ViewGroup partentView;
    private BroadcastReceiver mNetCheckReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // The no-network banner is updated on every connectivity change as well as on each
                // resume.
                checkNetWork();
            }
        }
    };

    private void checkNetWork() {
        if (!PhoneInfo.checkNetWork(AppUtil.getApplication())) {
            nonetView.setVisibility(View.VISIBLE);
        } else {
            nonetView.setVisibility(View.GONE);
        }
    }

    private View nonetView;
    private View noLoginView;
    protected AlibabaTitleBarView titleView;
    private View pcLoginView;
    protected AlibabaAlertDialog mExitDialog;
    private LoginStatusListener loginStatusListener = new LoginStatusListener() {

        @Override
        public void onLoginSuccess(String account, String extra) {
            // Listener callbacks reach the views only through Handler_ posts. The PC-login state
            // is checked again 500 ms after login.
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    noLoginView.setVisibility(View.GONE);
                    if (mExitDialog != null) {
                        mExitDialog.dismiss();
                    }
                }
            });
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkPCLogin();
                }
            }, 500);
        }

        @Override
        public void onReLoginSuccess() {
            // Here the PC-login state is checked at once and again after 500 ms.
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    noLoginView.setVisibility(View.GONE);
                    checkPCLogin();
                }
            });
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkPCLogin();
                }
            }, 500);
        }

        @Override
        public void onLogout() {
            // Logout and forced disconnect both re-evaluate the login banner rather than hide it.
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    checkLogin();
                }
            });
        }

        @Override
        public void onForceDisconnect(byte type, final String message, String extra) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    checkLogin();
                }
            });
        }
    };

    private void checkPCLogin() {
        YWIMCore imCore = TSYKit.getInstance().getIMCore();
        // With no IM core, the PC-login banner and bell keep whatever state they had.
        if (imCore != null) {
            Log.d("talkbusinesswangwang", "isPCWWOnline = " + imCore.isPCWWOnline() + " getWxAccount = " + imCore.getWxAccount());

            if (imCore.isPCWWOnline()) {
                Log.d("talkbusinesswangwang", "isNotifyMsgWhenPCWWOnline = " + "VISIBLE");
                pcLoginView.setVisibility(View.VISIBLE);
            } else {
                Log.d("talkbusinesswangwang", "isNotifyMsgWhenPCWWOnline = " + "GONE");
                pcLoginView.setVisibility(View.GONE);
            }
            Log.d("talkbusinesswangwang", "isNotifyMsgWhenPCWWOnline = " + imCore.isNotifyMsgWhenPCWWOnline());
            // The bell is shown when message notification while the PC client is online is turned
            // off.
            if (!imCore.isNotifyMsgWhenPCWWOnline()) {
                pcLoginView.findViewById(R.id.view_pc_login_bell).setVisibility(View.VISIBLE);
            } else {
                pcLoginView.findViewById(R.id.view_pc_login_bell).setVisibility(View.GONE);
            }
        }
    }

    private void checkLogin() {
        if (!WXAliContext.isLogin()) {
            noLoginView.setVisibility(View.VISIBLE);
            // IM is offline. If the app account is still logged in, the forced-error tip is shown;
            // otherwise the plain login tip is shown.
            if (AppUtils.hasLogin(AppUtil.getApplication())) {
                ((TextView)noLoginView.findViewById(R.id.view_nonet_tip_txt)).setText(R.string.WXService_Login_Force_Error_Tip);
            } else {
                ((TextView)noLoginView.findViewById(R.id.view_nonet_tip_txt)).setText(R.string.WXService_Login_Login_Error_Tip);
            }
        } else {
            noLoginView.setVisibility(View.GONE);
        }
    }
}
