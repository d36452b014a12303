/*
 * Items shown only inside a time window, which valid tests.
 */
package com.alibaba.wireless.microsupply.feed.spacex.pojo;

public interface ITimeSettingSpaceXData {
    boolean valid(long time);
}
