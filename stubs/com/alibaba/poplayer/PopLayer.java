// Stand-in for the PopLayer SDK (not served): pop-up layer engine; here only the marker that lets pop-ups come from an Activity's fragments.
package com.alibaba.poplayer;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class PopLayer {

    /** Marks an Activity whose fragments may show pop-ups (their switches are broadcast as FRAGMENT_SWITCH). */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface PopupAllowedFromFragment {
    }
}
