package com.alibaba.wireless.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The last step of Navn: opens the url (native screen or web page).
 */
public interface INativeTrigger {

    void triggerActivity(View view, Context context, Uri uri, Intent intent);
}
