/*
 * Checks for a newer app version and offers it, using the business object's request and a listener
 * whose callbacks decide the outcome. initExecute may first show a checking dialog. A newer
 * version either starts AppDownloadTask at once or opens V6UpdateDialog, whose confirm button
 * starts the download. initSilent sets a flag that only the next initExecute reads and then
 * clears.
 */
package com.alibaba.wireless.update.updateversion;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.spacex.SpacexUtils;
import com.alibaba.wireless.update.model.IUpdateBussiness;
import com.alibaba.wireless.update.model.UpdateBussinessImp;
import com.alibaba.wireless.update.model.UpdateModel;
import com.alibaba.wireless.update.mtop.MtopAliUpgradeGetUpgradeInfoResponseData;
import com.alibaba.wireless.update.util.AppDownloadTask;
import com.alibaba.wireless.update.view.V6CheckDialog;
import com.alibaba.wireless.update.view.V6UpdateDialog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.V5RequestListener;

/**
 * Asks mtop.ali.upgrade.getUpgradeInfo for the newest version; a version newer than the installed
 * one is offered in V6UpdateDialog, and confirming it hands the package to AppDownloadTask.
 */
public class UpdateServiceSupport implements UpdateService {

    private Application application;
    private String ttid;
    private String appName;
    private int envKey;
    /**
     * One-shot flag: initExecute reads it and resets it at once, so one initSilent call mutes just
     * the following check.
     */
    private boolean silent;
    private final IUpdateBussiness bussiness = new UpdateBussinessImp();
    /**
     * Kept in a field so the button listeners can dismiss it; each showUpdateDialog replaces it.
     */
    private V6UpdateDialog updateDialog;

    @Override
    public void initUpdate(Application application, String ttid, String appName, int envKey) {
        this.application = application;
        this.ttid = ttid;
        this.appName = appName;
        this.envKey = envKey;
    }

    @Override
    public void initSilent() {
        silent = true;
    }

    @Override
    public void initExecute(final Activity activity, final boolean userCheck, final boolean force, final boolean download) {
        // The checking dialog needs both conditions, e.g. userCheck true after initSilent gives
        // false. The "nothing newer" and failure toasts below test userCheck alone, so they still
        // appear in that case.
        final boolean showChecking = userCheck && !silent;
        silent = false;
        // A one-element array lets the UI-thread Runnable hand the dialog it creates to the
        // listener callbacks, which cannot assign a captured local.
        final V6CheckDialog[] checkDialog = new V6CheckDialog[1];
        if (showChecking) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    checkDialog[0] = new V6CheckDialog(activity);
                    checkDialog[0].show();
                }
            });
        }
        bussiness.checkNewestUpdate(new V5RequestListener<MtopAliUpgradeGetUpgradeInfoResponseData>() {
            @Override
            public void onUIDataArrive(Object context, MtopAliUpgradeGetUpgradeInfoResponseData data) {
                if (checkDialog[0] != null) {
                    checkDialog[0].dismiss();
                }
                // The checking dialog is dismissed before this test, so it is closed even when the
                // activity is going away.
                if (activity.isFinishing()) {
                    return;
                }
                // A null response and a version that is not newer both fall to the toast branch.
                if (data != null && isNewer(activity, data.getVersion())) {
                    UpdateModel model = UpdateModel.convertToUpdateModel(data);
                    // With download set, the dialog is skipped and force has no effect.
                    if (download) {
                        new AppDownloadTask(activity, model).execute();
                    } else {
                        showUpdateDialog(activity, model, force);
                    }
                } else if (userCheck) {
                    Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onUINoData() {
                if (checkDialog[0] != null) {
                    checkDialog[0].dismiss();
                }
                if (userCheck && !activity.isFinishing()) {
                    Toast.makeText(activity, "检查更新失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onUINoNet() {
                // A missing network is handled exactly like a missing response: dismiss, then the
                // failure toast on a user check.
                onUINoData();
            }

            @Override
            public void onUIProgress(Object context, String desc, int size, int total) {
            }
        });
    }

    private void showUpdateDialog(final Activity activity, final UpdateModel model, final boolean force) {
        updateDialog = new V6UpdateDialog(activity);
        updateDialog.setTitleName(model.getTitle() != null ? model.getTitle() : "发现新版本");
        updateDialog.setVersition(model.getVersion());
        // Bytes shown in megabytes to one decimal, e.g. 5242880 / 1024 / 1024 gives "5.0M".
        updateDialog.setPackageSize(String.format("%.1fM", model.getDownloadSize() / 1024f / 1024f));
        updateDialog.setContent(model.getChangelog() != null ? model.getChangelog() : "");
        // With force, neither the back key nor the close button below dismisses the dialog, so
        // confirm is the only way out.
        updateDialog.setCancelable(!force);
        updateDialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
                new AppDownloadTask(activity, model).execute();
            }
        });
        updateDialog.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!force) {
                    updateDialog.dismiss();
                }
            }
        });
        updateDialog.show();
    }

    /**
     * True when the offered version is above the installed one, compared segment by segment; an
     * unknown installed version or an unreadable one is never older.
     */
    private static boolean isNewer(Context context, String version) {
        String current = AppUtil.getVersionName();
        if (version == null || version.length() == 0 || current == null || current.length() == 0) {
            return false;
        }
        try {
            return SpacexUtils.compareString(version, current) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * The Service lifecycle hooks do nothing here; all setup comes through initUpdate.
     */
    @Override
    public void init(Context context, ServiceConfig env) {
    }

    @Override
    public void destory() {
    }

    @Override
    public void lazyInit() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void resume() {
    }
}
