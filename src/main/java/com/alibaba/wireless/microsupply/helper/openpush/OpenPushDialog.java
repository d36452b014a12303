/*
 * Prompts the user to turn on notifications with a dialog, but only when NotificationHelper
 * reports them as disabled for the application. showOpenPushDialogIfNeed limits the prompt to once
 * per seven days by keeping the last show time in the default SharedPreferences.
 * showOpenPushDialog shows the prompt on every call and stores nothing. Each instance builds its
 * dialog in the constructor. show and dismiss act only when the context is an Activity that is not
 * finishing. The close and open-push views both dismiss the dialog and log a tracking event, and
 * the open-push view also opens the app settings.
 */
package com.alibaba.wireless.microsupply.helper.openpush;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.compat.R;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;

public class OpenPushDialog implements View.OnClickListener {

    /**
     * Minimum gap between throttled prompts, in milliseconds: 7 × 24 × 60 × 60 × 1000 =
     * 604,800,000.
     */
    private static final long INTERVAL_TIME = 7L * 24 * 60 * 60 * 1000;
    /**
     * Preference key that holds the epoch-millisecond time of the last throttled prompt.
     */
    private static final String SP_LAST_SHOW_TIME = "open_push_dialog_last_show_time";

    /**
     * Event names passed to DataTrack when the dialog is shown, closed, or sent to the settings
     * screen.
     */
    private static final String MS_PUSH_ALERT_SHOW = "MS_PUSH_ALERT_SHOW";
    private static final String MS_PUSH_ALERT_CLICK_CLOSED = "MS_PUSH_ALERT_CLICK_CLOSED";
    private static final String MS_PUSH_ALERT_OPEN_PUSH = "MS_PUSH_ALERT_OPEN_PUSH";

    private Context context;
    private Dialog dialog;
    private String title;
    private String content;

    private TextView tvTitle;
    private TextView tvContent;

    public OpenPushDialog(Context context) {
        this.context = context;
        initViews();
    }

    public OpenPushDialog(Context context, String title, String content) {
        this.context = context;
        this.title = title;
        this.content = content;
        initViews();
    }

    /**
     * Both constructors call this after assigning the fields, so title and content are already
     * set. A null or empty value keeps the layout's own text.
     */
    private void initViews() {
        dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.widget_open_push_dialog);
        dialog.findViewById(R.id.close).setOnClickListener(this);
        dialog.findViewById(R.id.tv_to_open_push).setOnClickListener(this);
        tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        tvContent = (TextView) dialog.findViewById(R.id.tv_content);
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
    }

    @Override
    public void onClick(View view) {
        // Each button dismisses the dialog before doing its own follow-up.
        if (view.getId() == R.id.close) {
            dismiss();
            DataTrack.getInstance().customEvent(MS_PUSH_ALERT_CLICK_CLOSED);
        } else if (view.getId() == R.id.tv_to_open_push) {
            dismiss();
            // Uses the dialog's own context to open the app settings screen.
            NotificationHelper.startAppSetting(context);
            DataTrack.getInstance().customEvent(MS_PUSH_ALERT_OPEN_PUSH);
        }
    }

    public void show() {
        if (dialog != null) {
            // A null context, a non-Activity context or a finishing Activity makes this return
            // silently. The show event is logged only when the dialog is really shown.
            if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
                dialog.show();
                DataTrack.getInstance().customEvent(MS_PUSH_ALERT_SHOW);
            }
        }
    }

    public void dismiss() {
        if (dialog != null) {
            // Same guard as show(), so the dialog is left alone once its Activity is finishing.
            if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
                dialog.dismiss();
            }
        }
    }

    public static void showOpenPushDialogIfNeed(Context context) {
        Application application = AppUtil.getApplication();
        // The notification state is read through the application from AppUtil, not through the
        // context passed in.
        if (!NotificationHelper.isNotificationEnabled(application)) {
            long now = System.currentTimeMillis();
            long lastShowTime = getLastShowTime();
            // When no time has been stored, lastShowTime is 0, so the first call always passes.
            // Example: if the last prompt was three days ago, the gap is less than seven days and
            // nothing is shown.
            if (now - lastShowTime > INTERVAL_TIME) {
                new OpenPushDialog(context).show();
                // The time is recorded after show() returns, whether or not show() displayed
                // anything.
                setLastShowTime(now);
            }
        }
    }

    public static void showOpenPushDialog(Context context, String title, String content) {
        Application application = AppUtil.getApplication();
        if (!NotificationHelper.isNotificationEnabled(application)) {
            // This path has no throttle and never updates the stored time, so it does not delay
            // the next throttled prompt.
            new OpenPushDialog(context, title, content).show();
        }
    }

    private static void setLastShowTime(long time) {
        Application application = AppUtil.getApplication();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(application);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putLong(SP_LAST_SHOW_TIME, time);
        // commit writes synchronously, and its success result is ignored.
        edit.commit();
    }

    private static long getLastShowTime() {
        Application application = AppUtil.getApplication();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(application);
        // Returns 0 when the key has never been written.
        return sharedPreferences.getLong(SP_LAST_SHOW_TIME, 0L);
    }
}
