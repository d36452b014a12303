package com.alibaba.wireless.microsupply.common.permissions;

import android.app.Activity;

/**
 * A task that needs permissions: run() does the action at once when they are held, else after the
 * APermissionsAction got them granted.
 */
public abstract class IAction implements Runnable {

    protected final Activity activity;
    private final APermissionsAction permissionsAction;

    public IAction(Activity activity, APermissionsAction permissionsAction) {
        this.activity = activity;
        this.permissionsAction = permissionsAction;
    }

    public abstract void doAction();

    @Override
    public void run() {
        if (permissionsAction == null) {
            doAction();
            return;
        }
        permissionsAction.request(new Runnable() {
            @Override
            public void run() {
                doAction();
            }
        });
    }
}
