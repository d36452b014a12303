/*
 * Runs a privacy-consent flow over an Activity and remembers agreement in a private
 * shared-preferences file. showPrivacyDialog first reads the stored flag and, if it is set,
 * reports consent at once. Otherwise it opens a dialog holding the policy web view, where agreeing
 * saves the flag and declining leads to a second and then a third prompt. Both follow-up prompts
 * can loop back to the policy dialog, and the third can end the flow by reporting rejection. The
 * dialog field is the shared guard against opening the policy dialog twice, and the follow-up
 * prompts reset it.
 */
package com.alibaba.wireless.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.divine_common_1688.R;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.widget.dialog.CustomDialog;

public class PrivacyProtocolWindow {

    private Activity mActivity;
    /**
     * Default name shown in the second prompt's title when the one-argument constructor is used.
     */
    private String mAppName = "阿里巴巴";
    /**
     * Holds the open policy dialog, or null; while it is non-null, showPrivacyDialog returns
     * without showing anything.
     */
    private CustomDialog dialog;
    private PrivacyWebView mWebView;
    private Dialog authorityDialog;  // 应用权限 dialog

    public PrivacyProtocolWindow(Activity activity) {
        this.mActivity = activity;
    }

    public PrivacyProtocolWindow(Activity activity, String appName) {
        this.mActivity = activity;
        this.mAppName = appName;
    }

    /**
     * Builds a new dialog on each call and keeps it in authorityDialog, replacing any earlier
     * reference; the confirm tap only calls onComfirm on the callback.
     */
    public void showApplicationAuthorityDialog(final OnAuthorityCallback callback) {
        authorityDialog = new Dialog(mActivity, R.style.dialog);
        authorityDialog.setContentView(R.layout.application_authority_layout);
        TextView comfirmTv = authorityDialog.findViewById(R.id.wave_text_confirm);
        comfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onComfirm();
            }
        });
        authorityDialog.show();
    }

    public void showPrivacyDialog(final OnPrivacyResultCallBack callBack) {
        // Consent is already stored, so all dialogs are skipped and agreement is reported
        // directly; after one agreement, every later call ends here.
        if (getReadStatus()) {
            if (callBack != null) {
                callBack.onComfirmPrivacyProtocol();
            }
            return;
        }
        // The field is cleared only by the follow-up prompts, so a call made
        // while the flow is open does nothing.
        if (dialog != null) {   //重复显示，返回
            return;
        }
        dialog = new CustomDialog(mActivity);
        dialog.setTitle("温馨提示");
        // A fresh web view is built for each policy dialog, because PrivacyWebView destroys its
        // WebView when it is detached.
        mWebView = new PrivacyWebView(mActivity);
        // Fixed height of 285 dp, converted to pixels, for the policy content.
        mWebView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtil.dipToPixel(285)));
        dialog.setCustomView(mWebView);
        dialog.setOnConfirmText("同意");
        dialog.setOnCancelText("不同意");
        dialog.setCanceledWhenBack(false);
        dialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement is stored before the callback runs, so a call made from inside the
                // callback already sees the flag.
                saveReadStatus();
                dialog.dismiss();
                if (callBack != null) {
                    callBack.onComfirmPrivacyProtocol();
                }
            }
        });
        dialog.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Declining passes the same callback on to the second prompt.
                showSecondDialog(callBack);
            }
        });
        dialog.show();
    }

    private void showSecondDialog(final OnPrivacyResultCallBack callBack) {
        // This local dialog shadows the field, which is why the handlers below reach the field
        // through PrivacyProtocolWindow.this.
        final CustomDialog dialog = new CustomDialog(mActivity);
        dialog.setTitle("您需要同意本隐私政策才能继续使用" + mAppName + "应用程序");
        dialog.setContent("若您不同意本隐私政策，很遗憾我们将无法为您提供服务。");
        dialog.setOnConfirmText("查看协议");
        dialog.setOnCancelText("仍不同意");
        dialog.setCanceledWhenBack(false);
        dialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The field must be cleared first; otherwise the guard in showPrivacyDialog would
                // see it set and return without showing the policy again.
                PrivacyProtocolWindow.this.dialog = null;
                showPrivacyDialog(callBack);
            }
        });
        dialog.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showThirdDialog(callBack);
            }
        });
        dialog.show();
    }

    private void showThirdDialog(final OnPrivacyResultCallBack callBack) {
        final CustomDialog dialog = new CustomDialog(mActivity);
        dialog.setTitle("亲，要不再想想");
        dialog.setOnConfirmText("再次查看");
        dialog.setOnCancelText("仍不同意，退出应用");
        dialog.setCancelTextSize(14);
        dialog.setCanceledWhenBack(false);
        dialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                PrivacyProtocolWindow.this.dialog = null;
                showPrivacyDialog(callBack);
            }
        });
        dialog.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The field is reset so that a later showPrivacyDialog call can start again; the
                // flag is still unset, so that call shows the policy dialog.
                PrivacyProtocolWindow.this.dialog = null;
                if (callBack != null) {
                    callBack.onRejectPrivacyProtocol();
                }
            }
        });
        dialog.show();
    }

    private void saveReadStatus() {
        // Writes the flag with apply, which updates the in-memory preferences at once and saves to
        // disk in the background.
        SharedPreferences preferences = mActivity.getSharedPreferences("privacy_protocol", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("read_status", true);
        editor.apply();
    }

    private boolean getReadStatus() {
        SharedPreferences preferences = mActivity.getSharedPreferences("privacy_protocol", Context.MODE_PRIVATE);
        // Returns false when the key was never written, so a first run shows the policy dialog.
        return preferences.getBoolean("read_status", false);
    }
}
