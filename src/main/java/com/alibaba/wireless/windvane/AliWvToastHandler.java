package com.alibaba.wireless.windvane;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short tips for the web container's handlers.
 */
public class AliWvToastHandler {

    public void tip(Context context, String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
