// Stand-in for the sign-in SDK (not served): dialogs, progress and toasts of the sign-in screens.
package com.ali.user.mobile.base.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

public class ActivityUIHelper {
    private final Activity activity;
    private AlertDialog alertDialog;
    private ProgressDialog progressDialog;

    public ActivityUIHelper(Activity activity) {
        this.activity = activity;
    }

    public void alert(String title, String message, String positiveBtnText, DialogInterface.OnClickListener positiveBtnListener,
                      String negativeBtnText, DialogInterface.OnClickListener negativeBtnListener) {
        dismissAlertDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message);
        if (positiveBtnText != null) builder.setPositiveButton(positiveBtnText, positiveBtnListener);
        if (negativeBtnText != null) builder.setNegativeButton(negativeBtnText, negativeBtnListener);
        alertDialog = builder.show();
    }

    public void alertList(String[] items, DialogInterface.OnClickListener listener, boolean cancelable) {
        dismissAlertDialog();
        alertDialog = new AlertDialog.Builder(activity).setItems(items, listener).setCancelable(cancelable).show();
    }

    public void toast(final String message, final int duration) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, duration).show();
            }
        });
    }

    public void showProgress(String message) {
        dismissProgressDialog();
        progressDialog = ProgressDialog.show(activity, null, message, true, true);
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void dismissAlertDialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    public void finish() {
        dismissProgressDialog();
        dismissAlertDialog();
    }
}
