// Stand-in for the Phenix image loader (not served): the event of an image that finished loading, carrying its drawable.
package com.taobao.phenix.intf.event;

import android.graphics.drawable.Drawable;

public class SuccPhenixEvent {

    private final Drawable drawable;

    public SuccPhenixEvent(Drawable drawable) {
        this.drawable = drawable;
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
