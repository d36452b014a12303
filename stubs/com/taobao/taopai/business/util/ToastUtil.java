// Stand-in for the video recorder SDK (not served): shows its short messages as a toast.
package com.taobao.taopai.business.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void toastShow(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
