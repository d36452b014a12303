/*
 * Checks and requests the runtime permissions that recording, picture and import flows need, and
 * reports the user's answer. Each check method collects the permissions not yet granted through
 * addPermission, asks for all of them in one system dialog under
 * REQUEST_CODE_ASK_TAOPAI_PERMISSIONS, and returns true only when nothing had to be asked. Below
 * API 23 they return true at once. The answer comes back through the activity, and
 * onRequestPermissionsResult turns each denial into a toast and sets activityFinished. The public
 * arrays hold the same groups as ready-made request lists.
 */
package com.taobao.taopai.business.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.util.SimpleArrayMap;

import com.taobao.taopai.business.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
    /**
     * Shared request code: onRequestPermissionsResult only examines grants for this value, so each
     * check method asks under it.
     */
    public static final int REQUEST_CODE_ASK_TAOPAI_PERMISSIONS = 125;
    public static final String[] PERMISSION_CAMERA = new String[]{Manifest.permission.CAMERA};
    public static final String[] PERMISSION_STORAGE = new String[]{
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    public static final String[] PERMISSION_MIC = new String[]{Manifest.permission.RECORD_AUDIO};
    public static final String[] PERMISSION_VIDEO = new String[]{Manifest.permission.CAMERA,
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE", Manifest.permission.RECORD_AUDIO};
    public static final String[] PERMISSION_PIC = new String[]{Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Set to true by onRequestPermissionsResult on any denial and not reset in this class;
     * package-private, so other classes in this package can read it.
     */
    static boolean  activityFinished;

    /**
     * Maps eight permission names to a minimum API level each; the map is filled once in the
     * static block below and sized for those entries.
     */
    private static final SimpleArrayMap<String, Integer> MIN_SDK_PERMISSIONS;
    static {
        MIN_SDK_PERMISSIONS = new SimpleArrayMap(8);
        MIN_SDK_PERMISSIONS.put("com.android.voicemail.permission.ADD_VOICEMAIL", Build.VERSION_CODES.ICE_CREAM_SANDWICH);
        MIN_SDK_PERMISSIONS.put(Manifest.permission.BODY_SENSORS, Build.VERSION_CODES.KITKAT_WATCH);
        MIN_SDK_PERMISSIONS.put(Manifest.permission.READ_CALL_LOG, Build.VERSION_CODES.JELLY_BEAN);
        MIN_SDK_PERMISSIONS.put(Manifest.permission.READ_EXTERNAL_STORAGE, Build.VERSION_CODES.JELLY_BEAN);
        MIN_SDK_PERMISSIONS.put(Manifest.permission.USE_SIP, Build.VERSION_CODES.GINGERBREAD);
        MIN_SDK_PERMISSIONS.put(Manifest.permission.WRITE_CALL_LOG, Build.VERSION_CODES.JELLY_BEAN);
        MIN_SDK_PERMISSIONS.put("android.permission.SYSTEM_ALERT_WINDOW", Build.VERSION_CODES.M);
        MIN_SDK_PERMISSIONS.put("android.permission.WRITE_SETTINGS", Build.VERSION_CODES.M);
    }

    /**
     * 淘拍权限获取
     * 1、麦克风
     * 2、读SD卡
     * 3、写SD卡
     * 4、照相
     * @param activity
     */
    public static boolean checkTaoPaiPermissions(Activity activity) {
        // checkSelfPermission and requestPermissions exist on Activity only from API 23, and older
        // releases grant permissions at install time, so the final true covers them.
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissions = new ArrayList<String>();
            addPermission(activity,permissions, Manifest.permission.RECORD_AUDIO);
            addPermission(activity,permissions, Manifest.permission.READ_EXTERNAL_STORAGE);
            addPermission(activity,permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            addPermission(activity,permissions,Manifest.permission.CAMERA);
            // A false return means the dialog is up and the answer is pending, not that access was
            // refused; the outcome arrives later through the activity's permission callback.
            if (permissions.size() > 0) {
                //调用系统弹框
                activity.requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE_ASK_TAOPAI_PERMISSIONS);
                return false;
            }else{
                return true;
            }
        }

        return true;
    }
    /**
     * 淘拍权限获取
     * 1、读SD卡
     * @param activity
     */
    public static boolean checkTaoPaiImportPermissions(Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissions = new ArrayList<String>();
            // Import only needs to read storage, so at most one permission is asked here.
            addPermission(activity,permissions, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permissions.size() > 0) {
                //调用系统弹框
                activity.requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE_ASK_TAOPAI_PERMISSIONS);
                return false;
            }else{
                return true;
            }
        }

        return true;
    }

    /**
     * 淘拍权限获取
     * 1、读SD卡
     * 2、写SD卡
     * 3、照相
     * @param activity
     */
    public static boolean checkTaoPaiPicPermissions(Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissions = new ArrayList<String>();
            addPermission(activity,permissions, Manifest.permission.READ_EXTERNAL_STORAGE);
            addPermission(activity,permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            addPermission(activity,permissions, Manifest.permission.CAMERA);
            if (permissions.size() > 0) {
                //调用系统弹框
                activity.requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE_ASK_TAOPAI_PERMISSIONS);
                return false;
            }else{
                return true;
            }
        }

        return true;
    }

    /**
     * 淘拍权限获取
     * 1、麦克风
     * 2、读SD卡
     * 3、写SD卡
     * 4、照相
     * @param activity
     */
    public static boolean checkTaoPaiVideoPermissions(Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissions = new ArrayList<String>();
            addPermission(activity,permissions, Manifest.permission.RECORD_AUDIO);
            addPermission(activity,permissions, Manifest.permission.READ_EXTERNAL_STORAGE);
            addPermission(activity,permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            addPermission(activity,permissions,Manifest.permission.CAMERA);
            if (permissions.size() > 0) {
                //调用系统弹框
                activity.requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE_ASK_TAOPAI_PERMISSIONS);
                return false;
            }else{
                return true;
            }
        }

        return true;
    }

    /**
     * 淘拍权限获取后的回调
     * 1、麦克风
     * 2、读SD卡
     * 3、写SD卡
     * 4、照相
     * @param activity
     */
    public static boolean onRequestPermissionsResult(
        Activity activity,
            int requestCode, String[] permissions,
            int[] grantResults) {
        // The platform delivers empty results when the request is interrupted, and that is treated
        // as failure for this class's own request code.
        if ((grantResults == null || grantResults.length == 0)) {
            return requestCode != REQUEST_CODE_ASK_TAOPAI_PERMISSIONS;
        }
        switch (requestCode) {
            case REQUEST_CODE_ASK_TAOPAI_PERMISSIONS: {
                boolean succ = true;
                // Every result is checked, not just the first, so two denials show two toasts in
                // turn, and a denial of any one makes the whole request fail.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        activityFinished = true;
                        // The camera message is also the fallback for a denied permission not
                        // named below.
                        int toastText = R.string.taopai_recorder_camera_permission_deny;
                        if (Manifest.permission.RECORD_AUDIO.equals(permissions[i])) {
                            toastText = R.string.taopai_recorder_audio_permission_deny;
                        } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])) {
                            toastText = R.string.taopai_recorder_write_sdcard_permission_deny;
                        } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissions[i])) {
                            toastText = R.string.taopai_recorder_read_sdcard_permission_deny;
                        } else if (Manifest.permission.CAMERA.equals(permissions[i])) {
                            toastText = R.string.taopai_recorder_camera_permission_deny;
                        }
                        ToastUtil.toastShow(activity, activity.getResources().getString(toastText));
                        succ = false;
                    }
                }
                return succ;
            }
        }
        // Results for any other request code are not handled here and count as success.
        return true;
    }

    public static boolean verify(int[] grantResults){

        // An empty array passes, since there is nothing to reject.
        for (int result :
                grantResults) {
            if (result!= PackageManager.PERMISSION_GRANTED){
                return false;
            }
        }
        return true;
    }

    /**
     * 是否添加权限
     * @param activity
     * @param permissionsList
     * @param permission
     * @return
     */
    private static boolean addPermission(Activity activity,List<String> permissionsList, String permission) {
        // Below API 23 nothing is added and true is returned.
        if (Build.VERSION.SDK_INT >= 23) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
                permissionsList.add(permission);
                // Returns false when the permission was added and the platform would not show a
                // rationale, which is the usual case on a first request or after the user chose
                // not to be asked again.
                if (!activity.shouldShowRequestPermissionRationale(permission)) {
                    return false;
                }
            }
        }

        return true;
    }
}
