// Stand-in for the file-upload SDK (not served): the environment (0 online, 1 pre, 2 daily) uploads would go to.
package com.uploader.portal;

import android.content.Context;

public class UploaderEnvironmentImpl2 {

    public UploaderEnvironmentImpl2(Context context) {
    }

    public void setEnvironment(int environment) {
    }
}
