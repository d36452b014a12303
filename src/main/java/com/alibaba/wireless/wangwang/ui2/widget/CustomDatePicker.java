package com.alibaba.wireless.wangwang.ui2.widget;

/**
 * The picker of the notify window's start and end hours on the message settings screen (the
 * screen keeps a field of it; it opens no picker).
 */
public class CustomDatePicker {
}
