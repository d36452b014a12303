/*
 * Runs the launch screen: shows a privacy consent dialog (or, for ACTION_VIEW intents, skips it),
 * initializes the application, then checks the stored session. A valid session sends the user
 * straight to HomeActivity or to the deep-link target in the intent. An expired session starts an
 * automatic login, and a missing session shows the manual login buttons behind an agreement
 * checkbox. The anonymous login listener brings back the buttons when a login fails, and routes
 * onward on the first success; onNewIntent and onResume share mIntentHandled so a new intent is
 * not processed twice.
 */
package com.alibaba.wireless.microsupply.business.splash;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.analytics.AnalyticsMgr;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.flowgateway.FlowOpenActivity;
import com.alibaba.wireless.init.InitScheduler;
import com.alibaba.wireless.microsupply.MainApplication;
import com.alibaba.wireless.microsupply.home.HomeActivity;
import com.alibaba.wireless.microsupply.launch.R;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.privacy.OnPrivacyResultCallBack;
import com.alibaba.wireless.privacy.PrivacyProtocolWindow;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.login4android.session.SessionManager;

public class SplashActivity extends FlowOpenActivity {
    /**
     * Agreement checkbox state; survives re-inflation of the layout because initCheck reads it to
     * pick the initial image.
     */
    private boolean isChecked;
    private View mLoginView1688;
    private View mLoginViewTaobao;
    private View mLoginViewAlipay;
    private boolean isAutoLogin;
    private boolean mIsDoubleClickBack;
    private PrivacyProtocolWindow window;
    /**
     * Set by onNewIntent so the onResume that follows skips the privacy and permission step it
     * just ran.
     */
    private boolean mIntentHandled;
    private static final int RESULT_CODE = 0x7c;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A launcher MAIN intent arriving while the activity is not the task root means the app is
        // already running below, so this extra splash closes itself instead of restarting the
        // flow.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }

        // Only one of the three branches runs per resume; the flag is cleared here so later
        // resumes process the intent again.
        if (mIntentHandled) {
            mIntentHandled = false;
        } else if(getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            checkPermission();
        } else {
            showPrivacyWindow();
        }

        if (AnalyticsMgr.isInit) {
            UTLog.pageEnter(this, "Splash");
        }
    }

    @Override
    protected void onNormalStart() {
        checkLogin();
    }

    @Override
    protected void checkPermission() {
        // Application init must come before checkAction, which continues the launch flow with the
        // current intent.
        MainApplication.init(getApplicationContext());
        checkAction(getIntent());
        setUseParentClick(false);
    }

    /**
     * isShow1688 controls all three login buttons together, not only the one its name mentions;
     * isAutoLoginTaobao starts a FLAG_AUTO login immediately instead of waiting for a tap.
     */
    private void showLoginViews(boolean isShow1688, boolean isAutoLoginTaobao) {

        overridePendingTransition(R.anim.scale_to_big, R.anim.no_anim);

        setContentView(R.layout.activity_splash);

        // Calling setVisibility(VISIBLE) on the stub inflates it, which must happen before the
        // button lookups below or findViewById would return null.
        mLoginViews = (ViewStub) findViewById(R.id.login_views);
        // Failure here is ignored because login retries the service lookup and returns quietly if
        // it is still null.
        try {
            aliMemberService = AliMemberHelper.getService();
        } catch (Exception e) {

        }
        mLoginViews.setVisibility(View.VISIBLE);
        mLoginViewTaobao = findViewById(R.id.btn_taobao_login);
        mLoginViewTaobao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button does nothing until the agreement checkbox is ticked; isUserConfirm
                // shows the prompt toast.
                if(!isUserConfirm()) return;
                UTLog.pageButtonClick("LoginTaobaoClick");
                login(FLAG_TAOBAO);
            }
        });
        mLoginViewAlipay = findViewById(R.id.btn_alipay_login);
        mLoginViewAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isUserConfirm()) return;
                UTLog.pageButtonClick("LoginAlipayClick");
                login(FLAG_ALIPAY);
            }
        });

        mLoginView1688 = findViewById(R.id.btn_1688_login);
        mLoginView1688.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(!isUserConfirm()) return;
                UTLog.pageButtonClick("Login1688Click");
                login(FLAG_ALIBABA);
            }
        });
        mLoginView1688.setVisibility(isShow1688 ? View.VISIBLE : View.GONE);
        mLoginViewTaobao.setVisibility(isShow1688 ? View.VISIBLE : View.GONE);
        mLoginViewAlipay.setVisibility(isShow1688 ?View.VISIBLE : View.GONE);
        initCheck();
        // When auto-login runs, the buttons were hidden above; the listener's failure, cancel and
        // weedout callbacks make them visible again.
        if (isAutoLoginTaobao) {
            login(FLAG_AUTO);
        } else {
            UTLog.viewExpose("loginButton");
        }
    }

    //检查是否登陆，显示不同的控件
    private void checkLogin() {
        // Three outcomes: valid session goes straight to routing; a session id that has expired
        // triggers auto-login only for a plain launch (null intent or ACTION_MAIN), with buttons
        // hidden; no session id shows the buttons without auto-login.
        if(!TextUtils.isEmpty(SessionManager.getInstance(AppUtil.getApplication()).getSid())){
            if(SessionManager.getInstance(AppUtil.getApplication()).checkSessionValid()){
                doIntentActionCheck();
            } else {
                if(getIntent() == null || Intent.ACTION_MAIN.equals(getIntent().getAction())) {
                    isAutoLogin = true;
                }
                showLoginViews(!isAutoLogin, isAutoLogin);
            }
        }else {
            showLoginViews(true, false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is required so that later getIntent calls here and in toQRCode see the new
        // intent rather than the one the activity was created with.
        setIntent(intent);
        if(getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            checkPermission();
        } else {
            showPrivacyWindow();
        }
        mIntentHandled = true;
    }

    /**
     * The dialog window is created once and reused on later calls; confirming continues to
     * checkPermission, rejecting closes the splash.
     */
    private void showPrivacyWindow() {
        if(window == null) {
            window = new PrivacyProtocolWindow(this, "采源宝");
        }
        window.showPrivacyDialog(new OnPrivacyResultCallBack() {
            @Override
            public void onComfirmPrivacyProtocol() {
                checkPermission();
            }

            @Override
            public void onRejectPrivacyProtocol() {
                finish();
            }
        });
    }


    private void doIntentActionCheck() {
        if (toQRCode()) {
            return;
        }
        toHome();
    }

    /**
     * Returns true when it has handled the intent and finished the activity, so
     * doIntentActionCheck must not also open home. A null scheme, null action, or any action other
     * than VIEW or the custom launcher action falls through to false.
     */
    private boolean toQRCode() {
        String action = getIntent().getAction();
        if(action!=null && getIntent().getScheme()!=null) {
            if(action.equals(Intent.ACTION_VIEW) || action.equals("android.alibaba.action.microsupply.launcher")) {
                String dataString = getIntent().getDataString();
                // Scan URLs matching this host are handed to HomeActivity as the "scanUrl" extra;
                // every other URI goes through Nav after its "nav" init job is ensured.
                if(dataString.contains("ma.m.1688.com")){
                    Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                    intent.putExtra("scanUrl", dataString);
                    startActivity(intent);
                    finish();
                } else {
                    InitScheduler.getInstance().initJobIfNeeded("nav");
                    Nav.from(null).to(Uri.parse(dataString));
                    finish();
                }
                return true;
            }
        }
        return false;
    }

    private void toHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    private final int FLAG_ALIBABA = 1;
    private final int FLAG_TAOBAO = 2;
    private final int FLAG_AUTO = 3;
    private final int FLAG_ALIPAY = 4;
    private AliMemberService aliMemberService;
    private ViewStub mLoginViews;
    private int FLAG = FLAG_ALIBABA;

    /**
     * The service lookup is retried here because showLoginViews may have failed to get it; with no
     * service the tap is silently dropped. The listener is registered before the login call so no
     * callback is missed.
     */
    private void login(final int flag) {
        if (this.aliMemberService == null) {
            this.aliMemberService = AliMemberHelper.getService();
        }
        if (this.aliMemberService == null) {
            return;
        }
        this.aliMemberService.addLoginListener(this.mloginListener);

        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                // The "ali_member" init job is ensured on the pool thread before any service login
                // method is used.
                InitScheduler.getInstance().initJobIfNeeded("ali_member");
                switch (flag) {
                    case FLAG_ALIBABA:
                        aliMemberService.login(null, 1);
                        break;
                    case FLAG_TAOBAO:
                        aliMemberService.loginTaobao();
                        break;
                    case FLAG_ALIPAY:
                        aliMemberService.loginAliPay();
                        break;
                    case FLAG_AUTO:
                        aliMemberService.login(false);
                        break;
                    // Unknown flags fall back to the same non-forced login as FLAG_AUTO.
                    default:
                        aliMemberService.login(false);
                }
            }
        });
    }

    private void initCheck() {
        findViewById(R.id.fawu_check).setVisibility(View.VISIBLE);
        // Html.fromHtml turns the anchor tags into URL spans; they are only tappable because of
        // the LinkMovementMethod set below.
        Spanned text = Html.fromHtml("我已充分理解，阿里巴巴中国站是一个商业贸易采购平台，而并非面\n向消费者的消费购买市场，我同意<a href='http://terms.alicdn.com/legal-agreement/terms/suit_bu1_b2b/suit_bu1_b2b201703271338_74297.html'>《阿里巴巴服务条款》</a><a href='http://terms.alicdn.com/legal-agreement/terms/suit_bu1_b2b/suit_bu1_b2b201703271337_94551.html'>《隐私政策》</a><a href='https://terms.alicdn.com/legal-agreement/terms/TD/TD201609301342_19559.html'>《淘宝平台服务协议》</a><a href='https://render.alipay.com/p/f/fd-jm7jym6r/alipay/multi-agreement.html'>《支付宝服务协议》</a>并<u>已清晰理解上述文件中粗体或下划线标示条款</u>，愿同步创建支付宝账户");
        final TextView tv = (TextView) findViewById(R.id.fawu_text);
        tv.setText(text);

        tv.setClickable(true);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        final View checkLayout = findViewById(R.id.fawu_checklayout);
        final ImageView img = (ImageView) findViewById(R.id.check_image);
        if (isChecked) {
            img.setImageResource(R.drawable.user_check);
        } else {
            img.setImageResource(R.drawable.user_uncheck);
        }

        // One toggle listener is shared by the image and its surrounding layout, so tapping either
        // flips isChecked and swaps the image together.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isChecked) {
                    img.setImageResource(R.drawable.user_uncheck);
                    isChecked = false;
                } else {
                    img.setImageResource(R.drawable.user_check);
                    isChecked = true;
                }
            }
        };
        img.setOnClickListener(clickListener);
        checkLayout.setOnClickListener(clickListener);
    }

    private LoginListener mloginListener = new LoginListener() {
        // Stays true after the first success so repeated success callbacks do not start routing
        // twice; isOnlyCallback reports the same value to the service.
        boolean  isCallOnce = false;

        @Override
        public void failured() {
            // These callbacks assume showLoginViews has already run, since the button fields are
            // only assigned there.
            SplashActivity.this.mLoginView1688.setVisibility(View.VISIBLE);
            SplashActivity.this.mLoginViewTaobao.setVisibility(View.VISIBLE);
            SplashActivity.this.mLoginViewAlipay.setVisibility(View.VISIBLE);
        }

        @Override
        public void success() {
            if (!isCallOnce) {
                doIntentActionCheck();
            }
            isCallOnce = true;
        }

        @Override
        public void cancel() {
            SplashActivity.this.mLoginView1688.setVisibility(View.VISIBLE);
            SplashActivity.this.mLoginViewTaobao.setVisibility(View.VISIBLE);
            SplashActivity.this.mLoginViewAlipay.setVisibility(View.VISIBLE);
        }

        @Override
        public void weedout() {
            SplashActivity.this.mLoginView1688.setVisibility(View.VISIBLE);
            SplashActivity.this.mLoginViewTaobao.setVisibility(View.VISIBLE);
            SplashActivity.this.mLoginViewAlipay.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean isOnlyCallback() {
            return isCallOnce;
        }
    };


    private boolean isUserConfirm() {
        if (!isChecked) {
            // A failure to show the toast is only logged; the method still returns false.
            try {
                ToastUtil.showToast("请先同意用户协议");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back must be pressed twice within 3000 ms to exit. Example: press at 0 s shows the toast
        // and arms the flag, a press at 2 s calls HomeActivity.exitApp; if the second press comes
        // at 4 s, the delayed reset at 3 s has disarmed the flag, so it toasts again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsDoubleClickBack) {
                mIsDoubleClickBack = false;
                HomeActivity.exitApp();
                // Returning true for the first press consumes the event so the activity does not
                // close; other keys go to the default handling.
                return false;
            }
            ToastUtil.showToast("再按一次退出应用");
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mIsDoubleClickBack = false;
                }
            }, 3000);
            mIsDoubleClickBack = true;
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (AnalyticsMgr.isInit) {
            UTLog.pageLeave(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void settingActivityClickable() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code re-runs the session check, which then routes or shows the login
        // views again.
        if(requestCode == 0x1234) {
            checkLogin();
        }
    }

    @Override
    public boolean isImmersiveStatus() {
        return true;
    }
}
