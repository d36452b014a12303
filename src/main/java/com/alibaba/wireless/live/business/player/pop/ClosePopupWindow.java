/*
 * Asks in a dialog whether the viewer leaves the live room. The dialog is built once and reused.
 * Choosing to leave finishes the activity; choosing to keep watching only dismisses the dialog.
 */
package com.alibaba.wireless.live.business.player.pop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Asked when the viewer leaves a live room: stay and watch, or leave.
 */
public class ClosePopupWindow {

    private final Activity mActivity;
    private AlertDialog mDialog;

    public ClosePopupWindow(Activity activity) {
        mActivity = activity;
    }

    public void showEndView(String liveId) {
        // An activity that is finishing can no longer show a window, so nothing is shown then.
        if (mActivity.isFinishing()) {
            return;
        }
        // The dialog is built on the first call and kept, so later calls show the same instance
        // again.
        if (mDialog == null) {
            mDialog = new AlertDialog.Builder(mActivity)
                    .setMessage("直播正在进行中，确定要离开吗？")
                    .setPositiveButton("离开", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mActivity.finish();
                        }
                    })
                    .setNegativeButton("继续观看", null)
                    .create();
        }
        mDialog.show();
    }
}
