/*
 * A login screen fragment for returning users: it reads saved account history, shows each
 * account's avatar in a swipable pager with indicator dots, and logs in the selected account with
 * the typed password and an optional check code. Data flows from the stored login history into
 * listAccounts and mIndex, then into mLoginParam through getLoginParams, and on to
 * LoginBusiness.login. Results come back through LoginResultListener, which either broadcasts
 * success or reveals the check-code views. Lifecycle order matters: onAttach creates
 * mLoginBusiness before onCreate's initParams writes register flags into it, and onCreateView
 * binds every view before afterViews uses them. Avatars come from a memory cache, then a file
 * named by the URL's MD5 on external storage, then an HTTP download; a long press on an avatar
 * opens a dialog that can delete that account from history.
 */
package com.alibaba.wireless.common.user.mobile.data.b2b;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.user.mobile.base.BaseFragment;
import com.ali.user.mobile.base.BaseFragmentActivity;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.core.dataprovider.DataProviderFactory;
import com.ali.user.mobile.login.AbsNotifyFinishCaller;
import com.ali.user.mobile.login.LoginType;
import com.ali.user.mobile.login.biz.LoginBusiness;
import com.ali.user.mobile.login.data.SecurityGuardManagerWraper;
import com.ali.user.mobile.login.filter.LoginResultFilter;
import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.rpc.LoginHistory;
import com.ali.user.mobile.rpc.exception.RpcException;
import com.ali.user.mobile.rpc.h5.MtopFoundPasswordResponseData;
import com.ali.user.mobile.rpc.login.model.MtopMloginServiceLoginResponseData;
import com.ali.user.mobile.ui.custom.activity.LoginActivity;
import com.ali.user.mobile.ui.custom.activity.UserAccountActivity;
import com.ali.user.mobile.ui.custom.fragment.RecyclingPagerAdapter;
import com.ali.user.mobile.ui.widget.AUPwdInputBox;
import com.ali.user.mobile.ui.widget.AUTitleBar;
import com.ali.user.mobile.ui.widget.CircleImageView;
import com.ali.user.mobile.ui.widget.ScalePageTransformer;
import com.ali.user.mobile.ui.widget.ScrollListener;
import com.ali.user.mobile.ui.widget.validator.EditTextHasNullChecker;
import com.ali.user.mobile.url.service.impl.UrlFetchServiceImpl;
import com.ali.user.mobile.utils.AccountUtil;
import com.ali.user.mobile.utils.BackgroundExecutor;
import com.ali.user.mobile.utils.ImageLoader;
import com.ali.user.mobile.utils.MD5;
import com.ali.user.mobile.core.thread.MainThreadExecutor;
import com.ali.user.mobile.utils.ResourceUtil;
import com.ali.user.mobile.utils.SDKExceptionHelper;
import com.ali.user.mobile.utils.StringUtil;
import com.ali.user.mobile.webview.WebViewActivity;
import com.alibaba.wireless.common.user.mobile.R;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A single onClick handles taps from the login button, the find-password link, the switch-account
 * link and both title bar buttons, telling them apart by view id.
 */
public class B2BAccountCustomFragment extends BaseFragment implements View.OnClickListener{
    private static final String TAG = "login.BaseAccountFragment";

    public static final String PAGE_NAME = "P_login";

    protected ViewPager mViewPager;
    protected HistoryAccountPagerAdapter mPagerAdapter;
    protected AUPwdInputBox mPasswordInputBox;
    protected EditText mCheckCodeInput;
    protected ImageView mCheckCodeImage;
    protected View mCheckCodeRefresh;
    protected TextView mUserName;
    protected TextView mFindPwdTextView;
    protected TextView mSwitchTextView;
    protected Button mLoginButton;
    LinearLayout checkcodeLayout;
    protected AUTitleBar mTitleBar;
    /**
     * The login request being built. initParams may replace it with the one passed in the fragment
     * arguments, and onActivityResult may swap in the host activity's copy, so code must read the
     * field each time rather than keep an old reference.
     */
    protected LoginParam mLoginParam = new LoginParam();
    protected LinearLayout mDotsLayout;
    /**
     * Position in listAccounts of the account that will be logged in. onPageSelected keeps it in
     * step with the pager, and initPageViewer resets it to 0.
     */
    protected int mIndex = 0;
    /**
     * Saved accounts in pager order; page i of the pager and dot i both stand for
     * listAccounts.get(i).
     */
    protected List<HistoryAccount> listAccounts;
    private LoginHistory history;
    protected EditTextHasNullChecker mHasNullChecker;
    private TextWatcher mPasswordTextWatcher;
    protected ImageLoader imageLoader;
    /**
     * Screen y coordinate of the find-password link, measured in setScrollerHight and then used as
     * the scroll offset for mViewContainers. It keeps its last value when the link view is
     * missing.
     */
    private int scrollerHight = 0 ;
    /**
     * Bound to the main looper, so the delayed scroll runnables always touch views on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private View mViewContainers ;
    private EditText mPassWordEditText;
    /**
     * Handed to LoginBusiness when it is created, so this listener receives every login result for
     * this fragment.
     */
    private LoginResultListener loginResultListener = new LoginResultListener();
    protected LoginBusiness mLoginBusiness;

    public long mRenderStartTime;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHasNullChecker = new EditTextHasNullChecker();
        // FLAG_SECURE stops the window's content from appearing in screenshots and in the
        // recent-apps preview. It is applied only on Honeycomb or later, and only when the
        // fragment already has an activity.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if(getActivity() != null ){
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }

        history = SecurityGuardManagerWraper.getLoginHistory();

        if(history != null){
            // The history's own account list is used first. When it is null or empty, the
            // separately stored account list is used instead.
            listAccounts = history.accountHistory;;
            if(listAccounts == null || listAccounts.size() == 0){
                listAccounts = SecurityGuardManagerWraper.getHistoryAccounts();
            }

            // The saved index is kept only when it falls in 0..size-1. For example, index 3 with
            // two saved accounts leaves mIndex at 0.
            if(listAccounts != null && history.index < listAccounts.size() && history.index >= 0 ){
                mIndex = history.index;
            }
        }
        imageLoader = ImageLoader.getInstance();

        // onAttach has already run at this point, so mLoginBusiness exists when initParams sets
        // its register flags.
        initParams();
    }
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        // With no history or no accounts there is nothing to show, so the full login screen is
        // opened and this activity is finished.
        if( (history == null || listAccounts == null || listAccounts.size() == 0) && getActivity() != null ){
            getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
            getActivity().finish();
        }
	}
    /**
     * Waits 100 ms so the layout can settle, reads the find-password link's on-screen y, and
     * scrolls the container to that offset.
     */
    private void setScrollerHight(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mFindPwdTextView != null){
                    int[] location=new int[2];
                    mFindPwdTextView.getLocationOnScreen(location);
                    scrollerHight = location[1];
                }
                mViewContainers.scrollTo(0,scrollerHight);
            }
        },100);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class may supply its own content view; the account layout is inflated only when
        // it returns null.
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        if(contentView == null){
            contentView = inflater.inflate(R.layout.login_account_fragment, container, false);
        }
        mTitleBar = (AUTitleBar) contentView.findViewById(R.id.custom_titlebar);
        mUserName = (TextView) contentView.findViewById(R.id.userLoginName);
        mFindPwdTextView = (TextView) contentView.findViewById(R.id.loginFindPwd);
        mLoginButton = (Button) contentView.findViewById(R.id.loginButton);
        mViewContainers = contentView.findViewById(R.id.viewContainers);
        mPasswordInputBox = (AUPwdInputBox) contentView.findViewById(R.id.userPasswordInput);
        // Each scroll event from the password box schedules setScrollerHight after 200 ms, and
        // that method waits another 100 ms, so the container scrolls roughly 300 ms after the
        // event.
        mPasswordInputBox.addScrollListenerTextWatcher(new ScrollListener() {
            @Override
            public void scroll() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setScrollerHight();
                    }
                },200);
            }
        });

        mPassWordEditText = mPasswordInputBox.getEtContent();
        mViewPager = (ViewPager) contentView.findViewById(R.id.viewpager);
        // A long press on the pager itself removes the pressed view from the pager. It returns
        // false, so the press is not consumed.
        mViewPager.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mViewPager.removeView(v);
                return false;
            }
        });
        // Passing true draws pages in reverse order while ScalePageTransformer scales the pages as
        // they move.
        mViewPager.setPageTransformer(true, new ScalePageTransformer());
        mUserName = (TextView) contentView.findViewById(R.id.userLoginName);
        mDotsLayout = (LinearLayout) contentView.findViewById(R.id.guide_dots);

        checkcodeLayout = (LinearLayout) contentView.findViewById(R.id.custom_checkcode_layout);
        mCheckCodeInput = (EditText) contentView.findViewById(R.id.custom_checkcode);
        mCheckCodeImage = (ImageView) contentView.findViewById(R.id.custom_checkCodeImg);
        mCheckCodeRefresh =  contentView.findViewById(R.id.custome_checkCodeRefresh);
        mFindPwdTextView = (TextView) contentView.findViewById(R.id.loginFindPwd);
        mSwitchTextView = (TextView) contentView.findViewById(R.id.switchLogin);
        // afterViews reads the view fields bound above, so it must run after every findViewById
        // call.
        afterViews();
        return contentView;
    }

    @Override
    protected void onPage(String currentAccount, String accountType, String page) {

    }

    /**
     * Fills the pager from history, wires the click listeners and the empty-field checker, and
     * then either brings up the keyboard for the password or, when mLoginParam already carries a
     * token, logs in at once without user input.
     */
    protected void afterViews(){
        initAccount();

        if(mSwitchTextView != null){
            mSwitchTextView.setOnClickListener(this);
        }
        if(mFindPwdTextView != null){
            mFindPwdTextView.setOnClickListener(this);
        }
        mLoginButton.setOnClickListener(this);

        mTitleBar.setBackButtonListener(this);
        mTitleBar.setRightButtonListener(this);

        initViewChain();
        // The watcher is created only once, so a later call to afterViews reuses the same object.
        // onDestroy removes this same object.
        if(mPasswordTextWatcher == null) {
            mPasswordTextWatcher = new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every edit to the password clears the token, scene and _ap_action held in
                    // mLoginParam, unless that login came from registration.
                    cleanDataHolder();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
        }
        mPassWordEditText.addTextChangedListener(mPasswordTextWatcher);

        if(mLoginParam != null){
            // An empty token means the user must type a password. A token passed in, for example
            // after registration, starts the login immediately using the selected history account.
            if (TextUtils.isEmpty(mLoginParam.token)) {
                showInputMethodPannel(mPasswordInputBox);
            } else{
                getLoginParams(mLoginParam);

                // The registration flag stays set only when the account being logged in is the one
                // just registered. Otherwise it is cleared, so this login is not reported as
                // coming from registration.
                if(mLoginBusiness.isFromRegist && !TextUtils.equals(mLoginBusiness.registAccount, mLoginParam.loginAccount)) {
                    mLoginBusiness.isFromRegist = false;
                }

                mLoginBusiness.login(mLoginParam);
            }
        }
        
        // Sent through the application context's local broadcast manager, so any receiver in the
        // app learns that the account login screen opened.
        LocalBroadcastManager.getInstance(mAttachedActivity.getApplicationContext())
        .sendBroadcast(new Intent("com.ali.user.sdk.login.OPEN"));
        
    }

    /**
     * Shows the progress indicator, then copies the selected history account's identity fields,
     * the typed password, the check code and the device TID into loginParam. It requires
     * listAccounts to hold an entry at mIndex.
     */
    protected void getLoginParams(LoginParam loginParam) {
        showProgress(mAttachedActivity.getResources().getString(R.string.aliuser_login_ing));

        HistoryAccount historyAccount = listAccounts.get(mIndex);
        if (historyAccount != null){
            loginParam.loginAccount = historyAccount.userInputName;
            loginParam.havanaId = historyAccount.userId;
            loginParam.deviceTokenKey = historyAccount.tokenKey;
            loginParam.loginType = historyAccount.loginType;
            // An alipayHid of 0 means the account has none, and it is sent as null rather than 0.
            loginParam.alipayHid = historyAccount.alipayHid == 0 ? null : historyAccount.alipayHid;
        }

        loginParam.loginPassword = mPasswordInputBox.getInputedText().toString();

        // Concatenating with an empty string turns the Editable into a String.
        loginParam.checkCode = mCheckCodeInput.getText() + "";
        loginParam.tid = DataProviderFactory.getDataProvider().getTID();
        loginParam.isFromAccount = true;
    }

    /**
     * Registers the password and check-code fields with mHasNullChecker, which decides from their
     * contents whether the login button is enabled. The check code is included even while its
     * field is hidden.
     */
    private void initViewChain() {
        mHasNullChecker.addNeedEnabledButton(mLoginButton);
        mHasNullChecker.addNeedCheckView(mPassWordEditText);
        mPasswordInputBox.addTextChangedListener(mHasNullChecker);

        mCheckCodeInput.addTextChangedListener(mHasNullChecker);
        mHasNullChecker.addNeedCheckView(mCheckCodeInput);
    }

    private void cleanDataHolder(){
        // Registration logins keep their token and scene, because isFromRegister skips the
        // clearing.
        if(mLoginParam != null && !mLoginParam.isFromRegister){
            mLoginParam.scene = null;
            mLoginParam.token = null;
            if(mLoginParam.externParams != null) {
                mLoginParam.externParams.remove("_ap_action");
            }
        }
    }

    protected void cleanData(){
        cleanDataHolder();
        resetCheckCode();
    }

    /**
     * Clears the check-code id and value and hides the three check-code views. This undoes
     * setCheckCodeVisible after the server no longer asks for a check code.
     */
    protected void resetCheckCode() {
        mLoginParam.checkCodeId = null;
        mLoginParam.checkCode = null;
        mCheckCodeInput.setVisibility(View.GONE);
        mCheckCodeImage.setVisibility(View.GONE);
        mCheckCodeRefresh.setVisibility(View.GONE);
    }

    /**
     * Returns early on an empty list, so no pager, dots or user name are set up.
     */
    private void initAccount() {
        if (listAccounts == null || listAccounts.size() == 0) {
            return;
        }
        if (listAccounts.get(mIndex) != null) {
            mUserName.setText(AccountUtil.hideAccount(listAccounts.get(mIndex).userInputName));
        }
        initPageViewer();

    }



    public void initPageViewer() {
        // Builds a new adapter, new dots and a new page listener from listAccounts, and always
        // returns to the first account. The delete-account dialog calls this again after it
        // removes an entry.
        mPagerAdapter = new HistoryAccountPagerAdapter(mAttachedActivity);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.title_bar_icon_separate));
        initData();
        // The old dots are removed first, so a rebuild does not add a second set.
        mDotsLayout.removeAllViews();
        initDots(listAccounts.size(), mDotsLayout);
        mViewPager.setCurrentItem(0);
        mIndex = 0;
        mUserName.setText(AccountUtil.hideAccount(listAccounts.get(mIndex).userInputName));

        // A non-zero alipayHid selects the Alipay password hint and hides the find-password link.
        // Otherwise the normal hint shows and the link is visible. onPageSelected repeats this
        // rule for each page.
        if(listAccounts.get(mIndex).alipayHid != 0 ){
            mPasswordInputBox.setHint(mAttachedActivity.getResources().getString(R.string.inputAlipayPwdHint));
            mFindPwdTextView.setVisibility(View.GONE);

        } else {
            mPasswordInputBox.setHint(mAttachedActivity.getResources().getString(R.string.inputPwdHint));
            mFindPwdTextView.setVisibility(View.VISIBLE);

        }
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only the dot whose index equals the new page is marked selected.
                for (int i = 0; i < mDotsLayout.getChildCount(); i++) {
                    if (i == position) {
                        mDotsLayout.getChildAt(i).setSelected(true);
                    } else {
                        mDotsLayout.getChildAt(i).setSelected(false);
                    }
                }
                mUserName.setText(AccountUtil.hideAccount(listAccounts.get(position).userInputName));

                if(listAccounts.get(position).alipayHid != 0 ){
                    mPasswordInputBox.setHint(mAttachedActivity.getResources().getString(R.string.inputAlipayPwdHint));
                    mFindPwdTextView.setVisibility(View.GONE);

                } else {
                    mPasswordInputBox.setHint(mAttachedActivity.getResources().getString(R.string.inputPwdHint));
                    mFindPwdTextView.setVisibility(View.VISIBLE);

                }
                // mIndex changes last; getLoginParams and findPassword read it to pick the
                // account.
                mIndex = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Adds one dot per account, selects the first, and hides the row when there is at most one
     * account. For example, cnt 1 gives a single hidden dot, while cnt 3 shows three dots with the
     * first selected.
     */
    private void initDots(int cnt, LinearLayout guideDots) {
        for (int j = 0; j < cnt; j++) {
            View view = initDot();
            guideDots.addView(view);
        }
        if (guideDots.getChildAt(0) != null) {
            guideDots.getChildAt(0).setSelected(true);
        }
        if (cnt <= 1) {
            guideDots.setVisibility(View.GONE);
        } else {
            guideDots.setVisibility(View.VISIBLE);
        }
    }

    private View initDot() {
        return LayoutInflater.from(mAttachedActivity.getApplicationContext()).inflate(R.layout.aliuser_layout_dot, null);
    }

    /**
     * Collects the head-image URLs in account order, so adapter position i maps to
     * listAccounts.get(i). The offscreen limit is set to the count, so every avatar page stays
     * created.
     */
    private void initData() {
        List<String> list = new ArrayList<String>();
        for (HistoryAccount historyAccount : listAccounts) {
            list.add(historyAccount.headImg);
        }
        mViewPager.setOffscreenPageLimit(list.size());
        mPagerAdapter.addAll(list);
    }

    protected void setCheckCodeVisible(){
        mCheckCodeInput.setVisibility(View.VISIBLE);
        mCheckCodeImage.setVisibility(View.VISIBLE);
        mCheckCodeRefresh.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initPageViews() {
        // Registers the user name field, the login button and the container with the security
        // guard tracking under page P_login.
        SecurityGuardManagerWraper.initPage(PAGE_NAME);

        SecurityGuardManagerWraper.onKeyDown(mUserName, PAGE_NAME, "l_user");
        SecurityGuardManagerWraper.onFocusChange(mUserName, PAGE_NAME, "l_user");
        SecurityGuardManagerWraper.onControlClick(PAGE_NAME, "l_user");

        SecurityGuardManagerWraper.onFocusChange(mLoginButton, PAGE_NAME, "l_login");
        SecurityGuardManagerWraper.onControlClick(PAGE_NAME, "l_login");
        SecurityGuardManagerWraper.onTouchScreen(mViewContainers, PAGE_NAME, "l_container");
    }


    @Override
    public void onClick(View v) {
        // Most ids are looked up by name at run time through ResourceUtil, while switchLogin is
        // compared with the generated R id.
        int i = v.getId();
        if (i == ResourceUtil.getViewId("registNewUser")) {
            mLoginBusiness.toRegist(mAttachedActivity, null);

        } else if (i == ResourceUtil.getViewId("loginFindPwd")) {
            mLoginBusiness.toForgetPassword(mAttachedActivity);

        } else if (i == ResourceUtil.getViewId("loginButton")) {
            // The click time is recorded on LoginBusiness before the login starts.
            mLoginBusiness.mClickStartTime = System.currentTimeMillis();
            closeInputMethod(mLoginButton);
            loginInCurrentEnv();

        } else if (i == ResourceUtil.getViewId("title_bar_back_button")) {
            closeActivity();

        } else if (i == R.id.switchLogin) {
            // Sends an analytics control hit, then opens the general login screen.
            UTHitBuilders.UTControlHitBuilder lHitBuilder = new UTHitBuilders.UTControlHitBuilder("Page_Login3", "Page_Login3_Button-ChooseOtherAccountLogin");
            UTAnalytics.getInstance().getDefaultTracker().send(lHitBuilder.build());
            getUserAccountPage();

        }
    }

    protected void closeActivity(){
        closeInputMethod(mLoginButton);
        // Only a UserAccountActivity host is told to finish and notify. Any other host is left
        // open.
        if(mAttachedActivity != null && mAttachedActivity instanceof UserAccountActivity) {
            ((UserAccountActivity)mAttachedActivity).finishCurrentAndNotify();
        }
    }

    /**
     * Without a token key it falls back to the generic forget-password flow. With one, it asks the
     * server for recovery links on a background thread, then returns to the main thread to show
     * them.
     */
    protected void findPassword() {
        final HistoryAccount historyAccount = listAccounts.get(mIndex);

        if(StringUtil.isEmpty(historyAccount.tokenKey)) {
            mLoginBusiness.toForgetPassword(mAttachedActivity);
        } else {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final MtopFoundPasswordResponseData responseData = UrlFetchServiceImpl.getInstance().
                                foundPassword(historyAccount.userId, historyAccount.tokenKey);
                        // A null response shows a network-error toast, and no menu is built.
                        if(responseData == null) {
                            mActivityHelper.toast(DataProviderFactory.getApplicationContext().getString(R.string.network_error), Toast.LENGTH_SHORT);
                            return;
                        }

                        // url maps each menu label to its link, while keyList keeps the order in
                        // which labels are added, with the mobile-login entry first.
                        final Map<String, String> url = new HashMap<String, String>();
                        final List<String> keyList = new ArrayList<String>();
                        if(!StringUtil.isEmpty(responseData.mobileLoginUrl)) {
                            String mobileLogin = getResources().getString(R.string.find_pwd_phone_hint, AccountUtil.hideAccount(responseData.secMobile));
                            url.put(mobileLogin, responseData.mobileLoginUrl);
                            keyList.add(mobileLogin);
                        }

                        if(!StringUtil.isEmpty(responseData.passwordFindUrl)) {
                            String findPwd = getResources().getString(R.string.alimember_alert_findpwd);
                            url.put(findPwd, responseData.passwordFindUrl);
                            keyList.add(findPwd);
                        }

                        MainThreadExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                // Two links add a cancel item, giving a three-item list. A single
                                // link opens directly in the web view, and no links show a
                                // network-error toast.
                                if(keyList.size() > 1) {
                                    keyList.add(getResources().getString(R.string.confirm_cancel));
                                    final String[] items = keyList.toArray(new String[keyList.size()]);

                                    mActivityHelper.alertList(items, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The cancel row is recognised by comparing its label
                                            // text, not by its position in the list.
                                            if(StringUtil.equals(getResources().getString(R.string.confirm_cancel), items[which])) {
                                                mActivityHelper.dismissAlertDialog();
                                            } else {
                                                Intent intent = new Intent(mAttachedActivity, WebViewActivity.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent.putExtra("UrlKey", url.get(items[which]));
                                                intent.putExtra("UrlFromAccount", true);
                                                HistoryAccount historyAccount = listAccounts.get(mIndex);
                                                if (historyAccount != null) {
                                                    intent.putExtra("UrlLoginId", historyAccount.userInputName);
                                                }

                                                // Row 0 is sent with scene 1016 and any other row
                                                // with 1014. When both links exist, row 0 is the
                                                // mobile-login entry.
                                                if(which == 0) {
                                                    intent.putExtra("UrlScene", "1016");
                                                } else {
                                                    intent.putExtra("UrlScene", "1014");
                                                }
                                                mAttachedActivity.startActivity(intent);
                                            }
                                        }
                                    }, true);

                                } else if(keyList.size() == 1) {
                                    Intent intent= new Intent(mAttachedActivity, WebViewActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("UrlKey", url.get(keyList.get(0)));
                                    intent.putExtra("UrlScene", "1014");
                                    intent.putExtra("UrlFromAccount", true);
                                    mAttachedActivity.startActivity(intent);
                                } else {
                                    mActivityHelper.toast(DataProviderFactory.getApplicationContext().getString(R.string.network_error), Toast.LENGTH_SHORT);
                                }
                            }
                        });

                    } catch (RpcException e) {
                        // RPC failures during the lookup go to the shared exception helper, and no
                        // menu is shown.
                        SDKExceptionHelper.getInstance().rpcExceptionHandler(e);
                    }
                }
            });
        }

    }


    /**
     * Does the same as the login button branch in onClick, and also closes any open alert before
     * logging in.
     */
    protected void clickLogin(){
        mLoginBusiness.mClickStartTime = System.currentTimeMillis();
        closeInputMethod(mLoginButton);
        dismissAlertDialog();

        loginInCurrentEnv();
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        // Only request 257 ending with result 258, 259 or cancelled is handled here. Every other
        // result goes straight to super.
        if (requestCode == 257
            && (resultCode == 258 || resultCode == Activity.RESULT_CANCELED || resultCode == 259)) {

            // Quitting or cancelling clears the token and check code and empties the password.
            // Returning here also skips the super call at the end.
            if ((data != null && "quit".equals(data.getStringExtra("action"))) || resultCode == Activity.RESULT_CANCELED) {
                cleanData();
                mPasswordInputBox.setText("");
                return;
            }

            // Result 259 with data adopts the host activity's LoginParam when it has one, attaches
            // the returned h5 query string, and logs in again.
            if(data != null && resultCode == 259) {
                String h5QueryString = data.getStringExtra("aliusersdk_h5querystring");
                if(mAttachedActivity != null && ((UserAccountActivity)mAttachedActivity).getLoginParam() != null) {
                    mLoginParam = ((UserAccountActivity) mAttachedActivity).getLoginParam();
                }
                mLoginParam.h5QueryString = h5QueryString;
                loginInCurrentEnv();
            } else if(mLoginParam!= null
                    && mLoginParam.externParams != null && "continueLogin".equals(mLoginParam.externParams.get("_ap_action"))) {
                mLoginParam.h5QueryString = data == null ? null : data.getStringExtra("aliusersdk_h5querystring");
                loginInCurrentEnv();
            } else if (mAttachedActivity != null && ((UserAccountActivity) mAttachedActivity).getLoginParam() != null) {
                mLoginParam = ((UserAccountActivity) mAttachedActivity).getLoginParam();
                mLoginParam.h5QueryString = data == null ? null : data.getStringExtra("aliusersdk_h5querystring");
                loginInCurrentEnv();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Rebuilds the parameters from the current page and the input fields, applies the same
     * registration check as afterViews, and starts the login.
     */
    protected void loginInCurrentEnv(){
        getLoginParams(mLoginParam);
        if(mLoginBusiness.isFromRegist && !TextUtils.equals(mLoginBusiness.registAccount, mLoginParam.loginAccount)) {
            mLoginBusiness.isFromRegist = false;
        }
        mLoginBusiness.login(mLoginParam);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host is stored as a BaseFragmentActivity. The business object is created only once
        // for the fragment's life.
        mAttachedActivity = (BaseFragmentActivity) activity;
        if(mLoginBusiness == null){
            mLoginBusiness = new LoginBusiness(mAttachedActivity, LoginType.TAOBAO_ACCOUNT, loginResultListener, this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recreated here when it is missing, so login calls after resume always find a business
        // object.
        if(mLoginBusiness == null){
            mLoginBusiness = new LoginBusiness(mAttachedActivity, LoginType.TAOBAO_ACCOUNT, loginResultListener, this);
        }
    }

    @Override
    public void onDestroy() {

        // Detaches the watchers from the fields before the references are dropped.
        if(mHasNullChecker != null){
            mCheckCodeInput.removeTextChangedListener(mHasNullChecker);
            if(mHasNullChecker != null){
                mHasNullChecker = null;
            }
            mHasNullChecker = null;

            if(mPasswordTextWatcher != null) {
                mPassWordEditText.removeTextChangedListener(mPasswordTextWatcher);
                mPasswordTextWatcher = null;
            }
        }
        dismissProgress();

        // Releases the business object and clears the reference. onResume and onAttach create a
        // new one if needed.
        mLoginBusiness.release();
        mLoginBusiness = null;

        super.onDestroy();
    }

    /**
     * Opens LoginActivity with an empty LoginParam. CLEAR_TOP together with SINGLE_TOP reuses an
     * existing LoginActivity in the task and closes the activities above it, instead of stacking a
     * new copy.
     */
    protected void getUserAccountPage(){

        Intent tIntent = new Intent(mAttachedActivity,LoginActivity.class);

        LoginParam info = new LoginParam();
        tIntent.putExtra("key_loginParam", info);
        tIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        tIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(tIntent);
    }

    /**
     * Reads key_loginParam and ut_from_register from the arguments and copies the registration
     * state into mLoginBusiness. It always leaves mLoginParam non-null and marked as an account
     * login.
     */
    private void initParams() {
        Bundle argBundle = getArguments();
        if(argBundle != null) {
            mLoginParam = (LoginParam)argBundle.get("key_loginParam");
            mLoginBusiness.isFromRegist = mLoginParam != null && mLoginParam.isFromRegister;
            mLoginBusiness.utFromRegist = argBundle.getBoolean("ut_from_register");
            // registAccount becomes an empty string when no LoginParam was passed.
            mLoginBusiness.registAccount = mLoginParam == null ? "" : mLoginParam.loginAccount;
        }
        if(mLoginParam == null) {
            mLoginParam = new LoginParam();
        }
        mLoginParam.isFromAccount = true;
    }

    private boolean isLoginFromRegister() {
        // True only for a registration login that already holds a token.
        return mLoginParam != null && mLoginParam.isFromRegister && !TextUtils.isEmpty(mLoginParam.token);
    }

    /**
     * Loads one avatar off the main thread. It tries the memory cache, then the saved file, then
     * the network, and sets the bitmap on its view in onPostExecute.
     */
    class LoadImageTask extends AsyncTask<Integer, Void, Bitmap> {
        private ImageView mImageView;
        private String mImageUrl;
        public LoadImageTask(ImageView imageView) {
            mImageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            // mImageUrl is taken from the adapter's list on the main thread before the task starts.
            if(imageLoader == null) {
                imageLoader = ImageLoader.getInstance();
            }
            // The cache key is the MD5 of the URL, the same key the adapter uses for its
            // synchronous lookup.
            Bitmap imgBitmap = imageLoader.getBitmapFromMemoryCache(MD5.getMD5(mImageUrl));
            if(imgBitmap == null) {
                imgBitmap = loadImage(mImageUrl);
            }

            return imgBitmap;
        }
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if(bitmap != null &&  mImageView != null) {
                mImageView.setImageBitmap(bitmap);;
            }
        }

        private Bitmap loadImage(String imgUrl) {
            // A URL whose file already exists on disk is not downloaded again. Its saved file is
            // decoded and added to the memory cache.
            File imgFile = new File(getImagePath(imgUrl));
            if(!imgFile.exists()) {
                downloadImage(imgUrl);
            }
            if(imgUrl != null) {
                Bitmap bitmap = ImageLoader.decodeSampledBitmapFromResource(imgFile.getPath(), 160);
                if(bitmap != null) {
                    imageLoader.addBitmapToMemoryCache(MD5.getMD5(imgUrl), bitmap);
                    return bitmap;
                }
            }
            return null;
        }

        /**
         * Streams the URL into its cache file in 1 KB chunks, with a 5 s connect timeout and a 15
         * s read timeout. On any exception the partial file is deleted, so a later attempt
         * downloads it again.
         */
        private void downloadImage(String imageUrl) {

            // The storage state is only logged and does not change what happens next.
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                Log.e("TAG","monted sdcard");
            }else {
                Log.e("TAG","has no sdcard");
            }
            HttpURLConnection con = null;
            BufferedInputStream bis = null;
            BufferedOutputStream bos = null;
            File imageFile = null;
            try {
                URL url = new URL(imageUrl);
                con = (HttpURLConnection) url.openConnection();
                con.setConnectTimeout(5 * 1000);
                con.setReadTimeout(15 * 1000);
                con.setDoInput(true);
                con.setDoOutput(false);
                bis = new BufferedInputStream(con.getInputStream());

                imageFile = new File(getImagePath(imageUrl));
                FileOutputStream fos = new FileOutputStream(imageFile);
                bos = new BufferedOutputStream(fos);
                byte[] b = new byte[1024];
                int length;
                while ((length = bis.read(b)) != -1) {
                    bos.write(b, 0, length);
                    bos.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (imageFile != null) {
                    imageFile.delete();
                }
            } finally {
                try {
                    if (bis != null) {
                        bis.close();
                    }
                    if (bos != null) {
                        bos.close();
                    }
                    if (con != null) {
                        con.disconnect();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


            // A successful download is decoded and cached here as well, so the next lookup hits
            // memory.
            if(imageFile != null) {
                Bitmap bitmap = ImageLoader.decodeSampledBitmapFromResource(imageFile.getPath(), 160);
                if(bitmap != null) {
                    imageLoader.addBitmapToMemoryCache(MD5.getMD5(imageUrl), bitmap);
                }
            }

        }
        private String getImagePath(String imageUrl) {
            // Files go in a HeadImages folder under external storage, which is created when
            // missing. Each file is named by the URL's MD5.
            String imageDir = (Environment.getExternalStorageDirectory().getPath() + "/HeadImages/");
            File file = new File(imageDir);
            if(!file.exists()) {
                file.mkdirs();
            }
            String imagePath = imageDir + MD5.getMD5(imageUrl);
            return imagePath;
        }
    }
    /**
     * Each message opens a confirm dialog whose delete button acts on the pager's current page.
     * The message's what value is not read.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            String title =mAttachedActivity.getResources().getString(R.string.aliuser_account_remove_title);
            String message =mAttachedActivity.getResources().getString(R.string.aliuser_account_remove_info);
            String positive =mAttachedActivity.getResources().getString(R.string.aliuser_account_remove_cancel);
            DialogInterface.OnClickListener positiveListener =  new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    mActivityHelper.dismissAlertDialog();
                }
            };
            String negative =mAttachedActivity.getResources().getString(R.string.aliuser_account_remove_delete);;
            DialogInterface.OnClickListener negativeListener =new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Removes the current page's account from the list and from secure storage,
                    // and drops its dot. With accounts left, the pager is rebuilt from scratch;
                    // with none left, this activity finishes and the full login screen opens.
                    int pos = mViewPager.getCurrentItem();
                    HistoryAccount historyAccount = listAccounts.remove(pos);
                    SecurityGuardManagerWraper.removeHistoryAccount(historyAccount);
                    mDotsLayout.removeViewAt(pos);
                    if(listAccounts.size()>0)
                    {
                        mViewPager.setAdapter(null);
                        mPagerAdapter=null;
                        initPageViewer();
                    }
                    else {
                        mAttachedActivity.finish();
                        getUserAccountPage();
                    }
                }
            };
            mActivityHelper.alert(title,message,positive,positiveListener,negative,negativeListener);
            super.handleMessage(msg);
        };
    };
    /**
     * Holds the head-image URLs in the same order as listAccounts. A new avatar view is built only
     * when no recycled view is offered.
     */
    public class HistoryAccountPagerAdapter extends RecyclingPagerAdapter {
        private final List<String> mList = new ArrayList<String>();

        private final Context mContext;

        public HistoryAccountPagerAdapter(Context context) {
            mContext = context;
        }

        public void addAll(List<String> list) {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup container) {
            CircleImageView circleImageView;

            if (convertView == null) {
                circleImageView = new CircleImageView(mContext);
                // The new view is tagged with the position it was built for.
                circleImageView.setTag(position);


                // A cache hit shows the avatar at once. A miss starts LoadImageTask and shows a
                // placeholder until the task sets the bitmap.
                Bitmap bitmap = ImageLoader.getInstance().getBitmapFromMemoryCache(MD5.getMD5(mList.get(position)));
                if(bitmap != null) {
                    circleImageView.setImageBitmap(bitmap);
                } else {
                    LoadImageTask task = new LoadImageTask(circleImageView);
                    task.mImageUrl = mList.get(position);
                    task.execute(position);
                    circleImageView.setImageResource(R.drawable.aliuser_place_holder);
                }
            } else {
                circleImageView = (CircleImageView) convertView;
            }
            // Listen the long click event for the view
            circleImageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    Message message =new Message();
                    message.what=position;
                    myHandler.sendMessage(message);
                    return false;
                }
            });

            return circleImageView;
        }

        @Override
        public int getCount() {
            return mList.size();
        }
    }

    /**
     * Receives LoginBusiness results. A success is passed through the AliUserLogin login caller's
     * filter and ends in a local SUCCESS broadcast that carries the registration flag.
     */
    private class LoginResultListener implements LoginResultFilter {

        @Override
        public void onSuccess(MtopMloginServiceLoginResponseData unifyLoginRes,final boolean isFromRegist) {
            AliUserLogin.mLoginCaller.filterLogin(unifyLoginRes, new AbsNotifyFinishCaller() {
                @Override
                public void notifyPacelable(Parcelable parcelable) {
                    Intent intent = new Intent("com.ali.user.sdk.login.SUCCESS");
                    intent.putExtra("from_register", isFromRegist);

                    LocalBroadcastManager.getInstance(DataProviderFactory.getApplicationContext())
                            .sendBroadcast(intent);
                }

                @Override
                public void notifySerializable(Serializable serializable) {

                }
            });
        }

        @Override
        public void onError(MtopMloginServiceLoginResponseData unifyLoginRes) {

        }

        /**
         * Shows the new check-code image, reveals the check-code fields, re-runs the empty-field
         * check and clears the old code. Each field is null-checked because mHasNullChecker
         * becomes null in onDestroy.
         */
        @Override
        public void onCheckCodeRefresh(Drawable checkCodeDrawable) {
            if(null != checkCodeDrawable && mCheckCodeImage != null) {
                mCheckCodeImage.setImageDrawable(checkCodeDrawable);
            }

            if (mCheckCodeImage != null) {
                setCheckCodeVisible();
            }

            if (mHasNullChecker != null) {
                mHasNullChecker.validate();
            }
            if (mCheckCodeInput != null) {
                mCheckCodeInput.getText().clear();
            }
        }

        @Override
        public void onErrorReLogin() {
        }

        /**
         * Delegates to resetCheckCode, which hides the check-code views and clears the stored id
         * and code.
         */
        @Override
        public void onResetCheckCode() {
            resetCheckCode();
        }
    }
}
