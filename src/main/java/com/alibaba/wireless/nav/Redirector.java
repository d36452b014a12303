package com.alibaba.wireless.nav;

import android.content.Context;
import android.net.Uri;

/**
 * A step of Navn that may rewrite the url before the interceptors see it.
 */
public interface Redirector {

    /** The url to go to instead, or the given one (or null) to leave it. */
    Uri redirect(Context context, Uri uri);

    String getKey();

    void setConfig(String config);
}
