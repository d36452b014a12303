/*
 * Two mutable static resource ID slots, both zero until assigned.
 */
package com.alibaba.wireless.common.user.mobile.data.b2b;

public class B2BStyles {
	public static int BTN_BACKGROUND_RS_ID = 0;
	public static int BTN_TEXT_COLOR_RS_ID = 0;
}
