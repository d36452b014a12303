/*
 * Event carrying one flag that selects the home icon style.
 */
package com.alibaba.wireless.microsupply.home.event;

public class ChangeHomeIconEvent implements Event {
    public boolean showNormal;   // true 平时样式

    public ChangeHomeIconEvent(boolean showNormal) {
        this.showNormal = showNormal;
    }
}
