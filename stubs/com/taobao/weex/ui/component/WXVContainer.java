// Stand-in for the Weex SDK (not served): a weex component that holds others.
package com.taobao.weex.ui.component;

public class WXVContainer extends WXComponent {
}
