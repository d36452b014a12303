/*
 * Groups seven fixed integer identifiers that share the 0x030000xx range with distinct low values,
 * so no two of them collide.
 */
package com.alibaba.wireless.mvvm.anim.utils;

public class Ids {
    public static final int view_is_fill_after = 0x03000005;
    public static final int view_translation_x = 0x03000003;
    public static final int view_translation_y = 0x03000004;
    public static final int view_translation_straight_k = 0x03000006;
    public static final int anim_layout_multi_id = 0x03000000;
    public static final int view_drawable_1 = 0x03000001;
    public static final int view_drawable_2 = 0x03000002;
}
