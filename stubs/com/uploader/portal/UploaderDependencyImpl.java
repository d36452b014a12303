// Stand-in for the file-upload SDK (not served): what the uploader depends on (context and environment).
package com.uploader.portal;

import android.content.Context;

public class UploaderDependencyImpl {

    public UploaderDependencyImpl(Context context, UploaderEnvironmentImpl2 environment) {
    }
}
