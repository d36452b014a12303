/*
 * Holds the image URL of one marquee page, read from imgUrl.
 */
package com.alibaba.wireless.microsupply.home.widget.marquee;

public class ItemModel {

    public String imageUrl;
}
