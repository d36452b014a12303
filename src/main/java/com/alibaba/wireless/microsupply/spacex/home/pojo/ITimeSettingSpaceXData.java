/*
 * Items that carry their own validity window, checked against a caller-supplied timestamp.
 */
package com.alibaba.wireless.microsupply.spacex.home.pojo;

/**
 * Description: 可以设置有效时间（多用于享受生效时间控制）.
 */
public interface ITimeSettingSpaceXData {
    boolean valid(long currentTimeStamp);
}
