// Stand-in for the sign-in SDK (not served): an account's round picture.
package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.widget.ImageView;

public class CircleImageView extends ImageView {
    public CircleImageView(Context context) {
        super(context);
    }
}
