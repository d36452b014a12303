/*
 * Home event with no payload, used only as a signal.
 */
package com.alibaba.wireless.microsupply.home.event;

public class ScrollRecommendEvent implements Event {

}
