// Stand-in for the WindVane web container SDK (not served): runs one task when the permissions are held, another when they are not (and asks for them).
package android.taobao.windvane.runtimepermission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionProposer {
    public static PermissionRequestTask buildPermissionTask(Context context, String[] permissions) {
        return new PermissionRequestTask(context, permissions);
    }

    public static class PermissionRequestTask {
        private final Context context;
        private final String[] permissions;
        private Runnable onGranted;
        private Runnable onDenied;

        PermissionRequestTask(Context context, String[] permissions) {
            this.context = context;
            this.permissions = permissions;
        }

        public PermissionRequestTask setTaskOnPermissionGranted(Runnable r) {
            onGranted = r;
            return this;
        }

        public PermissionRequestTask setTaskOnPermissionDenied(Runnable r) {
            onDenied = r;
            return this;
        }

        public void execute() {
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                    if (context instanceof Activity) {
                        ActivityCompat.requestPermissions((Activity) context, permissions, 0);
                    }
                    if (onDenied != null) onDenied.run();
                    return;
                }
            }
            if (onGranted != null) onGranted.run();
        }
    }
}
