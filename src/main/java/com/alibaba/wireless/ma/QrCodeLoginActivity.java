/*
 * Confirmation screen for a QR-code login: it shows the stored login id and offers a login button
 * and a cancel button. Each click reads the token from the launching intent's "token" extra and
 * sends it with requestSyncLoginInfo: state 1 for login, state 0 for cancel. When the response
 * arrives, either branch posts through Handler_, sets SCAN_LOGIN_RESULT_CODE_LOGIN_SUCCESS as the
 * result and finishes. MaActivity then finishes too, if it launched this screen with
 * SCAN_LOGIN_REQUEST_CODE.
 */
package com.alibaba.wireless.ma;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.wireless.ma.mtop.ComTaobaoMtopLoginScanSyncLoginInfoResponseData;
import com.alibaba.wireless.ma.mtop.TaobaoLoginScanRequestApi;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener;

public class QrCodeLoginActivity extends Activity implements View.OnClickListener {
    
    private Button loginBtn;
    private Button cancleBtn;
    private TextView loginNameTV;

    /**
     * State values sent with the token: 0 from the cancel button, 1 from the login button.
     */
    private final static int QR_LOGIN_CODE_STATE_UNAUTHORIZATION = 0;
    private final static int QR_LOGIN_CODE_STATE_AUTHORIZATION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_code_login_layout);
        initView();
    }

    private void initView() {
        loginBtn = (Button) findViewById(R.id.qr_code_login_btn);
        cancleBtn = (Button) findViewById(R.id.qr_code_cancle_btn);
        loginBtn.setOnClickListener(this);
        cancleBtn.setOnClickListener(this);

        loginNameTV = (TextView) findViewById(R.id.qr_code_login_name);
        String loginId = LoginStorage.getInstance().getLoginId();
        // With no login id only a toast is shown; the screen stays open and both buttons still
        // send requests.
        if (loginId != null) {
            loginNameTV.setText("登录名：" + loginId);
        } else {
            ToastUtil.showToast("您还未登陆，请登录后扫描二维码");
        }

    }

    @Override
    public void onClick(View v) {
        // The token is read again on every click and is null when the extra is absent; it is
        // passed on unchanged.
        String token = getIntent().getStringExtra("token");
        if (v.getId() == R.id.qr_code_login_btn) {
            TaobaoLoginScanRequestApi.requestSyncLoginInfo(token,
                    QR_LOGIN_CODE_STATE_AUTHORIZATION,
                    new V5RequestListener<ComTaobaoMtopLoginScanSyncLoginInfoResponseData>() {
                        @Override
                        public void onUIDataArrive(Object o, ComTaobaoMtopLoginScanSyncLoginInfoResponseData response) {
                            // setResult and finish are posted through the Handler_ singleton
                            // instead of being called directly in the callback.
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    setResult(MaActivity.SCAN_LOGIN_RESULT_CODE_LOGIN_SUCCESS);
                                    finish();
                                }
                            });
                        }

                        @Override
                        public void onUIProgress(Object o, String s, int i, int i1) {

                        }
                    });
        } else if (v.getId() == R.id.qr_code_cancle_btn) {
            TaobaoLoginScanRequestApi.requestSyncLoginInfo(token,
                    QR_LOGIN_CODE_STATE_UNAUTHORIZATION,
                    new V5RequestListener<ComTaobaoMtopLoginScanSyncLoginInfoResponseData>() {

                        @Override
                        public void onUIDataArrive(Object o, ComTaobaoMtopLoginScanSyncLoginInfoResponseData response) {
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    // The cancel path sets the same result code as the login path,
                                    // so MaActivity also closes after a cancel.
                                    setResult(MaActivity.SCAN_LOGIN_RESULT_CODE_LOGIN_SUCCESS);
                                    finish();
                                }
                            });
                        }

                        @Override
                        public void onUIProgress(Object o, String s, int i, int i1) {

                        }
                    });
        }
    }
}
