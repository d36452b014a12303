/*
 * Base activity that marks its window secure and routes alerts, toasts and progress spinners
 * through one ActivityUIHelper. It shows the soft keyboard only once the window has focus. A
 * keyboard request made before focus is parked in waitForFocus and waitForFocusView and replayed
 * from onWindowFocusChanged. Subclasses with isLoginObserver true when onCreate checks it get a
 * local receiver that finishes the activity on the login-success action. onDestroy releases the
 * helper, the parked view and that receiver.
 */
package com.ali.user.mobile.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.ali.user.mobile.base.helper.ActivityUIHelper;
import com.pnf.dex2jar0;

public class BaseFragmentActivity extends FragmentActivity {

    private ActivityUIHelper mActivityHelper;
    /**
     * Mirrors the last focus state the window reported; false until the first
     * onWindowFocusChanged.
     */
    private boolean hasFocus = false;
    /**
     * Set when the keyboard was requested without focus; cleared only after the posted show
     * succeeds.
     */
    private boolean waitForFocus = false;
    private View waitForFocusView;

    // 是否监听登录成功的标志，子界面若需要监听自动finish则置true
    protected boolean isLoginObserver = false;

    private BroadcastReceiver mLoginReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays; the version
        // check skips it below API 11.
        if (Build.VERSION.SDK_INT >= 11) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        // alert, toast, showProgress and dismissAlertDialog use the helper without a null check,
        // so they must only be called after onCreate.
        mActivityHelper = new ActivityUIHelper(this);
        // 收到登录成功广播时关闭本界面
        if (isLoginObserver) {
            // The flag is read once here; a subclass must set it in a field initializer, its
            // constructor or before calling super.onCreate, and later changes have no effect.
            mLoginReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    dex2jar0.b(dex2jar0.a() ? 1 : 0);
                    if ("com.ali.user.sdk.login.SUCCESS".equals(intent.getAction())) {
                        finish();
                    }
                }
            };
            // Registered with LocalBroadcastManager, so only in-process broadcasts sent through
            // that manager reach it.
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(
                    mLoginReceiver, new IntentFilter("com.ali.user.sdk.login.SUCCESS"));
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.hasFocus = hasFocus;
        // waitForFocus stays true until the posted runnable succeeds, so a failed attempt is
        // retried on the next focus gain.
        if (hasFocus && waitForFocus)
            invokeInputMethod(waitForFocusView);
    }

    /**
     * With focus the keyboard is shown at once; otherwise only the latest view is remembered,
     * replacing any earlier parked one.
     */
    protected void showInputMethodPannel(final View view) {
        if (hasFocus) {
            invokeInputMethod(view);
        } else {
            waitForFocus = true;
            waitForFocusView = view;
        }
    }

    private void invokeInputMethod(final View view) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        // Posting to the decor view defers focusing and showing the keyboard to a later turn of
        // the main message queue.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                dex2jar0.b(dex2jar0.a() ? 1 : 0);
                try {
                    view.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(view, 0);
                    // Also dismisses any progress dialog, so a spinner shown while waiting ends
                    // with the keyboard; an exception is printed and leaves waitForFocus set.
                    waitForFocus = false;
                    dismissProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void alert(String title, String message, String positiveBtnText,
                      final DialogInterface.OnClickListener positiveBtnListener,
                      String negativeBtnText,
                      final DialogInterface.OnClickListener negativeBtnListener) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        mActivityHelper.alert(title, message, positiveBtnText, positiveBtnListener, negativeBtnText,
                negativeBtnListener);
    }

    /**
     * toast提醒
     *
     * @param message  文本
     * @param duration 提醒时长
     */
    public void toast(String message, int duration) {
        mActivityHelper.toast(message, duration);
    }

    /**
     * 弹出转菊花提示框
     *
     * @param msg 提示文本
     */
    public void showProgress(String msg) {
        mActivityHelper.showProgress(msg);
    }

    public void dismissProgressDialog() {
        // Unlike the other helper wrappers, this one tolerates a call before onCreate has created
        // the helper.
        if (mActivityHelper != null){
        	mActivityHelper.dismissProgressDialog();
        }
    }

    public void dismissAlertDialog() {
        mActivityHelper.dismissAlertDialog();
    }

    @Override
    public void onDestroy() {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        if (mActivityHelper != null) {
            mActivityHelper.finish();
        }
        // Dropping the parked view avoids holding a view reference past destruction.
        if (null != waitForFocusView) {
            waitForFocusView = null;
        }

        // The receiver is non-null only if isLoginObserver was true during onCreate, so this pairs
        // exactly with that registration.
        if (mLoginReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(
                    mLoginReceiver);
            mLoginReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * 点击空白处隐藏软键盘
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        // Activity.onTouchEvent gets only touches no view consumed, so taps on blank areas hide
        // the keyboard; the event still reaches the superclass.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus()!= null && getCurrentFocus().getWindowToken()!= null){
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (im != null) {
                    im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        return super.onTouchEvent(event);
    }

}
