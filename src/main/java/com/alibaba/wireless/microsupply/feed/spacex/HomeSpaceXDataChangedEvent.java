/*
 * EventBus notice of a promotion config reload; HomeSpaceXHelper posts it without setting data.
 */
package com.alibaba.wireless.microsupply.feed.spacex;

import com.alibaba.wireless.microsupply.feed.spacex.pojo.HomeSpaceXData;

public class HomeSpaceXDataChangedEvent {

    public HomeSpaceXData data;
}
