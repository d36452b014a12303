/*
 * Holds only a private local image URL, with no accessors or other members.
 */
package com.alibaba.wireless.wangwang.model;

public class MessageModel{
    private String localshowImageUrl;

}
