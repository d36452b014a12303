/*
 * Event type posted on the default EventBus by HomeSpaceXHelper whenever the cached home
 * configuration is replaced.
 */
package com.alibaba.wireless.microsupply.spacex.home;

import com.alibaba.wireless.microsupply.spacex.home.pojo.HomeSpaceXData;

public class HomeSpaceXDataChangedEvent {
    public HomeSpaceXData data;
}
