/*
 * Carries the home page configuration found in the response's extraInfo object.
 */
package com.alibaba.wireless.microsupply.home.repository;

/**
 * mtop返回数据中的 <tt>extraInfo</tt>字段
 */
public class ExtraInfo {
    public HomePageConfig homePageConfig;
}
