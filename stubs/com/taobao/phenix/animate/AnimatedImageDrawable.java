// Stand-in for the Phenix image loader's animated image drawable (not served): a frame animation that plays and stops.
package com.taobao.phenix.animate;

import android.graphics.drawable.AnimationDrawable;

public class AnimatedImageDrawable extends AnimationDrawable {

    public boolean isPlaying() {
        return isRunning();
    }
}
