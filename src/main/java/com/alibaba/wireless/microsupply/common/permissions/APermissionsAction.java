package com.alibaba.wireless.microsupply.common.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One runtime permission request of an Activity (or a Fragment of it). The result comes back
 * through the IPermissionsSubject that the Activity feeds from onRequestPermissionsResult; when all
 * permissions are granted the waiting task runs, otherwise onPermissionDenied is told whether the
 * user chose never to be asked again.
 */
public abstract class APermissionsAction implements IPermissionsObserver {

    private static final AtomicInteger sNextRequestCode = new AtomicInteger(0x300);

    protected final Activity activity;
    protected final Fragment fragment;
    private final IPermissionsSubject permissionsSubject;
    private final String[] permissions;
    private final int requestCode;
    private Runnable pendingTask;

    public APermissionsAction(Activity activity, Fragment fragment, IPermissionsSubject permissionsSubject, String... permissions) {
        this.activity = activity;
        this.fragment = fragment;
        this.permissionsSubject = permissionsSubject;
        this.permissions = permissions;
        this.requestCode = sNextRequestCode.getAndIncrement() & 0xff;
    }

    public boolean hasPermissions() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs the task now when the permissions are held, else asks for them and runs it once granted.
     */
    public void request(Runnable task) {
        if (hasPermissions()) {
            onPermissionGranted();
            task.run();
            return;
        }
        pendingTask = task;
        if (permissionsSubject != null) {
            permissionsSubject.attach(this);
        }
        if (fragment != null) {
            fragment.requestPermissions(permissions, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != this.requestCode) {
            return;
        }
        Runnable task = pendingTask;
        pendingTask = null;
        boolean granted = grantResults != null && grantResults.length > 0;
        boolean neverAsked = false;
        for (int i = 0; grantResults != null && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    neverAsked = true;
                }
            }
        }
        if (granted) {
            onPermissionGranted();
            if (task != null) {
                task.run();
            }
        } else {
            onPermissionDenied(neverAsked);
        }
    }

    protected void onPermissionGranted() {
    }

    protected void onPermissionDenied(boolean neverAsked) {
    }
}
