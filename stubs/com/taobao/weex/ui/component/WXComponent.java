// Stand-in for the Weex SDK (not served): a component of a weex page; counts the components made.
package com.taobao.weex.ui.component;

public class WXComponent {
    public static int mComponentNum = 0;
}
