/*
 * Carries one tag naming which home section should refresh. ALL, the default from the no-argument
 * constructor, makes every check true, while any other tag matches only its own check. The
 * constants are public and not final, so reassigning one changes what every check compares
 * against.
 */
package com.alibaba.wireless.microsupply.business.homepage;

public class HomeRefreshEvent {

    public static int ALL = 0;
    public static int FOLLOW = 1;
    public static int FORWARD = 2;
    public static int SUPPLIER = 3;
    public static int MANIFEST = 4;
    public static int MY = 5;


    /**
     * A tag matching no constant makes every check false.
     */
    private int tag = ALL;

    public HomeRefreshEvent() {}

    public HomeRefreshEvent(int tag) {
        this.tag = tag;
    }

    public boolean isAllRefresh() {
        return tag == ALL;
    }

    public boolean isFollowRefresh() {
        return tag == ALL || tag == FOLLOW;
    }

    public boolean isForwardRefresh() {
        return tag == ALL || tag == FORWARD;
    }

    public boolean isSupplierRefresh() {
        return tag == ALL || tag == SUPPLIER;
    }

    public boolean isMyRefresh() {
        return tag == ALL || tag == MY;
    }

    public boolean isManifestRefresh() {
        return tag == ALL || tag == MANIFEST;
    }
}
