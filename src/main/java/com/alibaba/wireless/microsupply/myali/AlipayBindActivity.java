/*
 * Shows whether the user's Alipay account is bound to this member and lets the user bind or unbind
 * it. Binding starts app authorization. The result comes back as intent data whose auth_code and
 * state are parsed in onCreate or onNewIntent, exchanged for an Alipay user id and sent to the
 * bind request, after which the status is queried again. Unbinding first requires a password check
 * and then clears the shown account. When the callback state names another caller, the user id
 * goes to the listener held by PayManager and the activity finishes without a layout. Network
 * results are posted to a main-looper handler before views are touched, and bindAccount decides
 * what the button does.
 */
package com.alibaba.wireless.microsupply.myali;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.microsupply.BaseTitleNormalActivity;
import com.alibaba.wireless.microsupply.myali.view.AlipayBindDialog;
import com.alibaba.wireless.microsupply.tool.R;
import com.alibaba.wireless.microsupply.util.AppUtils;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.pay.AlipayUserIdListener;
import com.alibaba.wireless.pay.PayListener;
import com.alibaba.wireless.pay.PayService;
import com.alibaba.wireless.pay.support.BindAlipayManager;
import com.alibaba.wireless.pay.support.PayManager;
import com.alibaba.wireless.pay.support.bind.response.BandAlipayBindResponse;
import com.alibaba.wireless.pay.support.bind.response.BandAlipayBindResponseData;
import com.alibaba.wireless.pay.support.bind.response.FindMemberByUserIdResponse;
import com.alibaba.wireless.pay.support.bind.response.FindMemberByUserIdResponseData;
import com.alibaba.wireless.pay.support.bind.response.UnBandAlipayBindResponse;
import com.alibaba.wireless.pay.support.bind.response.UnBandAlipayBindResponseData;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.SafeHandler;

import java.util.UUID;

public class AlipayBindActivity extends BaseTitleNormalActivity implements View.OnClickListener{

    private static final String TAG = "Alipay1688";
    /**
     * Scene value passed to PayService both when starting authorization and when exchanging the
     * auth code.
     */
    public static final String SCENE_TYPE_CYB = "cyb";

    /**
     * Return address handed to the authorization request; getAuthCodeCallback accepts only intent
     * data that starts with this exact string.
     */
    public static final String RETUNR_URL_AUTH_ALIPAY_APP = "scmealipayappid://authAlipayResult";

    /**
     * Sent with no extras after a successful bind or unbind.
     */
    public static final String ACTION_BIND_STATUS_CHANGED = "android.alibaba.wireless.action.alipay.bind_status_changed";

    private ImageView bindIcon;
    private TextView bindText;
    private TextView account;
    private TextView bindDescription1;
    private TextView bindDescription2;
    private TextView bindButton;

    /**
     * Account shown on screen; empty means unbound, and onClick uses that to choose between
     * authorizing and unbinding.
     */
    private String bindAccount;

    private BindAlipayManager bindAlipayManager;
    /**
     * Bound to the main looper so network callbacks can post view updates onto the UI thread.
     */
    private SafeHandler safeHandler = new SafeHandler(Looper.getMainLooper());
    /**
     * Replaced by isNeedHandleAuthCallback each time an intent with data is checked, so later
     * reads see the most recent parse.
     */
    private AuthCodeCallbackModel authCodeCallbackModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The starting account lets init draw the bound state at once, before
        // checkAlipayBindStatus answers.
        bindAccount = getIntent().getStringExtra("account");

        // A callback whose state equals this class's simple name came from this screen's own
        // button, so the layout is shown and the code is bound here. Any other valid callback is
        // only exchanged for a user id and passed on, with no layout set. isValid has already
        // required a non-empty state before isCallingFrom reads it.
        if(isNeedHandleAuthCallback(getIntent())){
            if(authCodeCallbackModel.isCallingFrom(this.getClass().getSimpleName())){
                show();
                getAlipayAccountIdByAuthCode(true);
            }else {
                getAlipayAccountIdByAuthCode(false);
            }
        }else {
            show();


            // Without a callback the server is asked for the current binding, and its answer
            // overwrites the starting account.
            checkAlipayBindStatus();
        }
    }

    /**
     * Order matters: the content view must exist before findView looks up views, and init both
     * creates bindAlipayManager and draws a state with those views.
     */
    private void show() {
        setContentView(R.layout.setting_alipay_bind_layout);
        findView();
        init();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new callback; without it isNeedHandleAuthCallback
        // would parse the old intent again.
        setIntent(intent);

        // Only callbacks started from this screen are handled; others leave the screen unchanged.
        if(isNeedHandleAuthCallback(getIntent())){
            if(authCodeCallbackModel.isCallingFrom(this.getClass().getSimpleName())){
                getAlipayAccountIdByAuthCode(true);
            }
        }
    }

    private void init(){
        bindAlipayManager = new BindAlipayManager(this);

        if(TextUtils.isEmpty(bindAccount)){
            invalidateUnbindStatus();
        }else {
            invalidateBindStatus();
        }
    }

    private void findView() {
        bindIcon = (ImageView) findViewById(R.id.bind_icon);
        bindText = (TextView) findViewById(R.id.bind_text);
        account = (TextView) findViewById(R.id.bind_account);
        bindDescription1 = (TextView) findViewById(R.id.bind_description1);
        bindDescription2 = (TextView) findViewById(R.id.bind_description2);
        bindButton = (TextView) findViewById(R.id.bind_button);

        bindButton.setOnClickListener(this);
    }

    private void invalidateBindStatus(){
        bindIcon.setImageResource(R.drawable.icon_alipay);
        bindText.setText("已绑定支付宝账户");
        account.setText(bindAccount);
        bindDescription2.setText("");
        bindButton.setText("解除绑定");
        bindButton.setTextColor(getResources().getColor(R.color.color_ff7161));
        bindButton.setBackgroundResource(R.drawable.white_btn_selector);
        // For the "koc" user type the unbind button is hidden and the first description cleared,
        // so that user cannot unbind from here.
        if ("koc".equals(AppUtils.userType)) {
            bindButton.setVisibility(View.INVISIBLE);
            bindDescription1.setText("");
        } else {
            bindDescription1.setText(R.string.alipay_bind_description1);
        }
    }

    private void invalidateUnbindStatus(){
        // Clearing the account makes the next button tap start authorization instead of unbinding.
        bindAccount = "";

        bindIcon.setImageResource(R.drawable.icon_unbound);
        bindText.setText("未绑定支付宝账户");
        account.setText("");
        bindDescription1.setText(R.string.alipay_unbind_description1);
        bindDescription2.setText(R.string.alipay_unbind_description2);
        // Made visible again because invalidateBindStatus may have hidden it.
        bindButton.setVisibility(View.VISIBLE);
        bindButton.setText("立即绑定");
        bindButton.setTextColor(getResources().getColor(R.color.white));
        bindButton.setBackgroundResource(R.drawable.orange_btn_selector);
    }

    private void handleBindSuccess(){
        sendBroadcast(new Intent(ACTION_BIND_STATUS_CHANGED));

        // The bound account is not known locally, so the status is fetched again to fill it in and
        // switch the view.
        checkAlipayBindStatus();
    }

    private void handleUnbindSuccess(){
        sendBroadcast(new Intent(ACTION_BIND_STATUS_CHANGED));

        // No server round trip is needed here: the view simply returns to the unbound state.
        invalidateUnbindStatus();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.bind_button){
            // Without a connection nothing is started; the toast is the only effect.
            if(!PhoneInfo.checkNetWork(this)){
                Toast.makeText(this, "亲，未发现网络连接，请检查您的网络配置哦！", Toast.LENGTH_SHORT).show();
                return;
            }

            // An empty account starts authorization, whose result arrives later as intent data;
            // otherwise the bound account is unbound.
            if(TextUtils.isEmpty(bindAccount)){
                authAlipayApp();
            }else {
                unbindAlipay();
            }
        }
    }

    private void authAlipayApp(){
        authAlipayApp(this, getClass().getSimpleName());
    }

    /**
     * Handles the result on the main thread. A null response is only logged in debug builds. A
     * response without data shows a plain failure dialog. Success on both the data and the
     * response broadcasts and reloads the status. Anything else shows a failure dialog.
     */
    private void bindAlipay(String alipayUserId){
        bindAlipayManager.bindAlipay(alipayUserId, new NetDataListener() {
            @Override
            public void onDataArrive(final NetResult data) {
                safeHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        BandAlipayBindResponse response = (BandAlipayBindResponse) data.getData();
                        if(response == null){
                            if(Global.isDebug()) {
                                Log.e(TAG, "bindAlipayByAlipayUserId fail response == null");
                                ToastUtil.showToast("通过支付宝userid绑定会员线接口失败，response为空");
                            }
                            return;
                        }

                        BandAlipayBindResponseData bandAlipayBindResponseData = response.getData();
                        if(bandAlipayBindResponseData == null){
                            // Dialogs are skipped once the activity is finishing, since the screen
                            // is going away.
                            if(isFinishing()){
                                return;
                            }
                            AlipayBindDialog dialog = new AlipayBindDialog(AlipayBindActivity.this);
                            dialog.show();
                            dialog.setContentText("绑定失败");
                            return ;
                        }

                        if(bandAlipayBindResponseData.isSuccess() && !response.isFail()){
                            if(Global.isDebug()) {
                                ToastUtil.showToast("绑定支付宝成功");
                            }
                            handleBindSuccess();
                        }else {
                            // The server message is added only when the data itself reports
                            // failure; if only the outer response failed, the dialog text ends
                            // right after the comma.
                            String error = "";
                            if(!bandAlipayBindResponseData.isSuccess()){
                                error = bandAlipayBindResponseData.model.getErrorMessage();
                            }

                            if(isFinishing()){
                                return;
                            }
                            AlipayBindDialog dialog = new AlipayBindDialog(AlipayBindActivity.this);
                            dialog.show();

                            dialog.setContentText("绑定失败," + error);
                        }

                    }
                });
            }

            @Override
            public void onProgress(String id, int progress, int total) {

            }
        });
    }

    private void unbindAlipay(){
        // Unbinding is gated on a password check, with a fresh random UUID generated for each
        // attempt.
        PayManager.getInstance().checkPWD(this, "1", UUID.randomUUID().toString(), "common", "", new PayListener() {
            @Override
            public void onPaySuccess(Context context, String orderId, String scene, String extJson) {
                // Reached only after the check succeeds; the result is handled like a bind result,
                // and success leads to handleUnbindSuccess.
                bindAlipayManager.unbindAlipay(new NetDataListener() {
                    @Override
                    public void onDataArrive(final NetResult data) {
                        safeHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                UnBandAlipayBindResponse response = (UnBandAlipayBindResponse) data.getData();
                                if(response == null){
                                    if(Global.isDebug()) {
                                        Log.e(TAG, "unbindAlipay fail response == null");
                                        ToastUtil.showToast("bindAlipay fail response == null");
                                    }
                                    return;
                                }

                                UnBandAlipayBindResponseData unBandAlipayBindResponseData = response.getData();
                                if(unBandAlipayBindResponseData == null){
                                    if(isFinishing()){
                                        return;
                                    }
                                    AlipayBindDialog dialog = new AlipayBindDialog(AlipayBindActivity.this);
                                    dialog.show();
                                    dialog.setContentText("解绑失败");
                                    return ;
                                }

                                if(unBandAlipayBindResponseData.isSuccess() && !response.isFail()){
                                    if(Global.isDebug()) {
                                        ToastUtil.showToast("解绑成功");
                                    }
                                    handleUnbindSuccess();
                                }else {
                                    String error = "";
                                    // As with binding, the message is appended only when the data
                                    // reports failure.
                                    if(!unBandAlipayBindResponseData.isSuccess()){
                                        error = unBandAlipayBindResponseData.model.getErrorMessage();
                                    }

                                    if(isFinishing()){
                                        return;
                                    }
                                    AlipayBindDialog dialog = new AlipayBindDialog(AlipayBindActivity.this);
                                    dialog.show();

                                    dialog.setContentText("解绑失败," + error);
                                }
                            }
                        });
                    }

                    @Override
                    public void onProgress(String id, int progress, int total) {

                    }
                });

            }

            // A failed check does nothing, so the view keeps showing the bound account.
            @Override
            public void onPayFailed(Context context, String orderId, String scene, String extJson) {
                
            }
        });
    }

    /**
     * Asks the server which account is bound to the current member and redraws to match.
     */
    private void checkAlipayBindStatus(){
        bindAlipayManager.findMemberByUserId(new NetDataListener() {
            @Override
            public void onDataArrive(final NetResult netResult) {
                safeHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        FindMemberByUserIdResponse response = (FindMemberByUserIdResponse) netResult.getData();
                        // With no response the view stays as init drew it from the starting
                        // account.
                        if(response == null){
                            return;
                        }

                        FindMemberByUserIdResponseData findMemberByUserIdResponseData = response.getData();
                        // Missing data counts as unbound, the same as an explicit report of no
                        // bound account.
                        if(findMemberByUserIdResponseData == null || !findMemberByUserIdResponseData.hasBindAlipayAccount()){
                            bindAccount = "";
                            invalidateUnbindStatus();
                        }else {
                            bindAccount = findMemberByUserIdResponseData.getAlipayAccount();
                            invalidateBindStatus();

                            // Reported on every lookup that finds a bound account, including each
                            // opening of the screen, not only after a new bind.
                            uploadBindInfo();
                        }
                    }
                });
            }

            @Override
            public void onProgress(String id, int progress, int total) {

            }
        });
    }

    /**
     * Event report whose result is ignored: the request needs a session, and a failure has no
     * visible effect.
     */
    private void uploadBindInfo() {
        MtopApi api = new MtopApi();

        api.API_NAME = "mtop.alibaba.wireless.microsupply.shopman.recorduseractivity";
        api.VERSION = "1.0";
        api.NEED_ECODE = true;
        api.NEED_SESSION = true;

        api.put("event", "bindAlipay");

        NetRequest request = new NetRequest(api, POJOResponse.class);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {

            }

            @Override
            public void onProgress(String id, int progress, int total) {

            }
        });
    }


    @Override
    protected String getCommonTitle()
    {
        return "我的支付宝";
    }

    /**
     * Returns true only when the intent data parses into both an auth code and a state; it
     * replaces authCodeCallbackModel even when the result is false.
     */
    private boolean isNeedHandleAuthCallback(Intent intent){
        if(intent == null || intent.getData() == null){
            return false;
        }

        Uri uri = intent.getData();
        if(Global.isDebug()) {
            Log.e(TAG, uri.toString());
        }
        authCodeCallbackModel = getAuthCodeCallback(uri);
        return authCodeCallbackModel.isValid();
    }

    private AuthCodeCallbackModel getAuthCodeCallback(Uri urlData){
        AuthCodeCallbackModel authCodeCallbackModel = new AuthCodeCallbackModel();

        String urlString = urlData.toString();
        boolean isCallback = urlString.startsWith(RETUNR_URL_AUTH_ALIPAY_APP);
        if(isCallback){
            urlString = urlString.substring(RETUNR_URL_AUTH_ALIPAY_APP.length());
            if(urlString.startsWith("?")) {
                urlString = urlString.substring(1);
                String[] params = urlString.split("&");
                for (String param : params){
                    if(param.startsWith("auth_code=")) {
                        authCodeCallbackModel.authCode = param.substring("auth_code=".length(), param.length());
                        if(Global.isDebug()) {
                            Log.e(TAG, "authCode=" + authCodeCallbackModel.authCode);
                            ToastUtil.showToast("authCode=" + authCodeCallbackModel.authCode);
                        }

                        if(authCodeCallbackModel.isValid()) {
                            break;
                        }
                    }else if(param.startsWith("state=")) {
                        authCodeCallbackModel.state = param.substring("state=".length(), param.length());

                        if(authCodeCallbackModel.isValid()) {
                            break;
                        }
                    }
                }
            }
        }
        return authCodeCallbackModel;
    }

    /**
     * When isCallingFrom is true, the user id is bound here. Otherwise it goes to the listener
     * registered in PayManager, which is reset after one use, and the activity closes whether or
     * not a listener was waiting.
     */
    private void getAlipayAccountIdByAuthCode(final boolean isCallingFrom){
        PayService payService = ServiceManager.get(PayService.class);
        payService.init(this, null);
        payService.getAlipayAccountId(this, SCENE_TYPE_CYB, authCodeCallbackModel.authCode, new AlipayUserIdListener() {
            @Override
            public void onSuccess(String userId) {
                if(Global.isDebug()) {
                    ToastUtil.showToast("通过authCode获取userId=" + userId);
                    Log.e(TAG, userId);
                }

                if(isCallingFrom) {
                    bindAlipay(userId);
                }else {
                    AlipayUserIdListener l = PayManager.getInstance().getAlipayUserIdListener();
                    if(l != null){
                        l.onSuccess(userId);

                        PayManager.getInstance().resetAlipayUserIdListener();
                    }

                    finish();
                }
            }

            @Override
            public void onFailed() {
                // On failure this screen's own flow only logs in debug builds and the view stays
                // unbound.
                if(Global.isDebug()) {
                    Log.e(TAG, "通过authCode获取userId失败");
                    ToastUtil.showToast("通过authCode获取userId失败");
                }

                if(!isCallingFrom) {
                    AlipayUserIdListener l = PayManager.getInstance().getAlipayUserIdListener();
                    if(l != null){
                        l.onFailed();

                        PayManager.getInstance().resetAlipayUserIdListener();
                    }

                    finish();
                }
            }
        });
    }

    /**
     * Stops with a toast when the Alipay app is missing. callerName is the value that
     * isCallingFrom later compares the callback state against.
     */
    private synchronized void authAlipayApp(Context context, String callerName){
        if(!PayManager.isAlipayInstall()){
            ToastUtil.showToast("亲，绑定前请先安装支付包APP哦!");
            return;
        }

        PayService payService = ServiceManager.get(PayService.class);
        payService.init(context, (ServiceConfig)null);

        payService.authAlipayApp(context, SCENE_TYPE_CYB, RETUNR_URL_AUTH_ALIPAY_APP,  callerName);
    }

    /**
     * Holds the two query values parsed from an authorization callback.
     */
    public class AuthCodeCallbackModel{
        String authCode;
        String state;

        public boolean isValid(){
            return !TextUtils.isEmpty(authCode) && !TextUtils.isEmpty(state);
        }

        /**
         * Expects a non-null state; every caller in this class checks isValid first.
         */
        public boolean isCallingFrom(String caller){
            return state.equals(caller);
        }
    }

}
