/*
 * Checks a set of runtime permissions and runs one of two callbacks on the outcome. A
 * PermissionTask is configured by chained setters and does nothing until execute(). When the
 * system request is needed, ask() parks the task in the static pendingTask. The activity must
 * forward its onRequestPermissionsResult here so the parked task can be taken back and finished.
 * Only one task can be parked at a time. A separate dialog offers the app's page in system
 * settings and is not tied to any task.
 */
package com.alibaba.wireless.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permissions: a task runs its granted action when every permission is held, asks for
 * the missing ones on the screen given by setDialogMode (explaining why with the desc text
 * first), and runs its denied action when they are refused or there is no screen to ask on.
 */
public class PermissionHelper {
    /**
     * Marks this helper's requests; onRequestPermissionsResult ignores results carrying any other
     * code.
     */
    private static final int REQUEST_CODE = 0x5045;
    /**
     * Task whose system request is in flight. A later ask() overwrites it, so the earlier task
     * then gets no callback.
     */
    private static PermissionTask pendingTask;

    public static PermissionTask buildPermissionTask(Context context, String[] permissions) {
        return new PermissionTask(context, permissions);
    }

    /**
     * Returns true at the first permission that ActivityCompat says needs a rationale; an empty
     * array gives false.
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tells the user the permission is off and offers the app's settings screen; cancelling
     * closes the activity when finishOnCancel is set.
     */
    public static void requestPermissionViaSettingScreen(final Activity activity, String message, final boolean finishOnCancel) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Not cancellable, so Back does not close it; the user has to pick one of the two buttons.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        // The settings page reports back through the activity's onActivityResult
                        // with code 123, so the static result handler here is not involved and no
                        // task callback runs.
                        activity.startActivityForResult(intent, 123);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without finishOnCancel the dialog just closes and the activity stays.
                        if (finishOnCancel) {
                            activity.finish();
                        }
                    }
                })
                .show();
    }

    /**
     * To be called from the asking activity's onRequestPermissionsResult.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pendingTask == null) {
            return;
        }
        // pendingTask is cleared before the callback runs, so a callback that starts a new task
        // can park itself without being wiped afterwards.
        PermissionTask task = pendingTask;
        pendingTask = null;
        // Granted needs at least one result and every result equal to PERMISSION_GRANTED; an empty
        // or null array counts as denied. Example: {GRANTED, DENIED} gives false.
        boolean granted = grantResults != null && grantResults.length > 0;
        if (grantResults != null) {
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
        }
        task.finish(granted);
    }

    /**
     * One-shot request created by buildPermissionTask; every setter returns this for chaining.
     */
    public static class PermissionTask {
        private final Context context;
        private final String[] permissions;
        /**
         * Explanation text; null skips the explanation dialog and goes straight to the system
         * request.
         */
        private String descStr;
        /**
         * Whether the explanation dialog can be cancelled, for example with Back; cancelling runs
         * the denied action.
         */
        private boolean cancellable;
        /**
         * Text colour for both explanation buttons; 0 keeps the theme's colours.
         */
        private int buttonColor;
        /**
         * Hosts both the explanation dialog and the system request; if it is null or finishing,
         * missing permissions are reported as denied.
         */
        private Activity dialogActivity;
        private Runnable onGranted;
        private Runnable onDenied;

        PermissionTask(Context context, String[] permissions) {
            this.context = context;
            this.permissions = permissions;
        }

        public PermissionTask setDescStr(String descStr) {
            this.descStr = descStr;
            return this;
        }

        public PermissionTask setCancellable(boolean cancellable) {
            this.cancellable = cancellable;
            return this;
        }

        public PermissionTask setButtonColor(int color) {
            this.buttonColor = color;
            return this;
        }

        /**
         * The screen the permissions are asked on.
         */
        public PermissionTask setDialogMode(Activity activity) {
            this.dialogActivity = activity;
            return this;
        }

        public PermissionTask setTaskOnPermissionGranted(Runnable task) {
            this.onGranted = task;
            return this;
        }

        public PermissionTask setTaskOnPermissionDenied(Runnable task) {
            this.onDenied = task;
            return this;
        }

        /**
         * Decides in order: all held gives granted; no usable activity gives denied; no text goes
         * straight to the system request; otherwise the explanation dialog is shown. Its OK button
         * starts the request, and its Cancel button or a cancel gives denied.
         */
        public void execute() {
            if (allGranted()) {
                finish(true);
                return;
            }
            if (dialogActivity == null || dialogActivity.isFinishing()) {
                finish(false);
                return;
            }
            if (descStr == null) {
                ask();
                return;
            }
            AlertDialog dialog = new AlertDialog.Builder(dialogActivity)
                    .setMessage(descStr)
                    .setCancelable(cancellable)
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            finish(false);
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ask();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish(false);
                        }
                    })
                    .show();
            // AlertDialog buttons exist only after show(), so the colour is applied afterwards.
            if (buttonColor != 0) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(buttonColor);
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(buttonColor);
            }
        }

        private void ask() {
            // Parked before requesting so the static result handler can find this task when the
            // result comes back.
            pendingTask = this;
            ActivityCompat.requestPermissions(dialogActivity, permissions, REQUEST_CODE);
        }

        /**
         * Checks against the constructor's context, not the dialog activity; an empty permission
         * array counts as all granted.
         */
        private boolean allGranted() {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Runs one of the two actions, or nothing if that action was never set; called from
         * execute and from the static result handler.
         */
        void finish(boolean granted) {
            Runnable task = granted ? onGranted : onDenied;
            if (task != null) {
                task.run();
            }
        }
    }
}
