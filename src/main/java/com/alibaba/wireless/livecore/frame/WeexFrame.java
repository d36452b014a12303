package com.alibaba.wireless.livecore.frame;

import android.content.Context;

/**
 * The live room's weex layers: each page that the room's style data asks for (event 5022) is shown
 * as a layer over the room, as the pop-up frame does; it takes no room messages.
 */
public class WeexFrame extends PopFrame {

    public WeexFrame(Context context, boolean landscape) {
        super(context, landscape, false);
    }
}
