// Stand-in for the file-upload SDK (not served): the app's set-up calls; uploads go through the app's FileUploader, so nothing here is kept.
package com.uploader.export;

import android.content.Context;

public class UploaderGlobal {

    public static void setContext(Context context) {
    }

    public static synchronized void putElement(int environment, String appKey) {
    }

    public static synchronized void putDependency(Object dependency) {
    }
}
