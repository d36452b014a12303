/*
 * Two nested enums choose image resolution: one for sending, which is Serializable, and one for
 * display, which adds a thumbnail mode.
 */
package com.alibaba.mobileim.channel;

import java.io.Serializable;

public class YWEnum {

    public static enum SendImageResolutionType implements Serializable{
        /** 发送大图模式 */
        BIG_IMAGE,
        /** 发送原图模式 */
        ORIGINAL_IMAGE
    }

    public static enum ShowImageResolutionType {
        /** 展示大图模式 */
        BIG_IMAGE,
        /** 展示原图模式 */
        ORIGINAL_IMAGE,
        /** 展示小缩略图模式 */
        THUMNAIL_IMAGE
    }
}
