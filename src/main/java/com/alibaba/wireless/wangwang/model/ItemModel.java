package com.alibaba.wireless.wangwang.model;

/**
 * One message-reminder check of the monitor: which setting (id), the prompt's title and text, and whether the
 * setting is on.
 */
public class ItemModel {
    public String id;
    public String title;
    public String content;
    public boolean switchOn;
}
