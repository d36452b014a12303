package com.alibaba.wireless.update;

import com.alibaba.wireless.update.view.V6DownloadDialog;

/**
 * Told which button of a V6DownloadDialog was pressed (DialogInterface.BUTTON1 or BUTTON2).
 */
public interface DialogClickListener {

    void onClick(V6DownloadDialog dialog, int which);
}
