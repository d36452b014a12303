/*
 * Home event with no payload, posted only to signal a refresh.
 */
package com.alibaba.wireless.microsupply.home.event;

public class HomeBarRefreshEvent implements Event {
}
