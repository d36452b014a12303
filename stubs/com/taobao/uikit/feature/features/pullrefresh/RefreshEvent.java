// Stand-in for the UIKit library (not served): the views and features that the app calls.
package com.taobao.uikit.feature.features.pullrefresh;

/**
 * Tells a pull-to-refresh list, through its view model's event bus, what state to show after a load:
 * RESET ends the refresh/load-more, NO_MORE_DATA shows the end footer, EMPTY has no items,
 * RESET_WITH_FOOTER ends and keeps the footer, ENABLE_REFRESH / DISABLE_REFRESH switch the pull on/off.
 */
public class RefreshEvent {

    public static final int RESET = 0;
    public static final int NO_MORE_DATA = 1;
    public static final int EMPTY = 2;
    public static final int RESET_WITH_FOOTER = 3;
    public static final int ENABLE_REFRESH = 4;
    public static final int DISABLE_REFRESH = 5;


    public RefreshEvent(int type) {
    }
}
