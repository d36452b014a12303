// Stand-in for the sign-in SDK (not served): told when an input box wants its container scrolled.
package com.ali.user.mobile.ui.widget;

public interface ScrollListener {
    void scroll();
}
