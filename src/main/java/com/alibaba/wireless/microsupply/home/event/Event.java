/*
 * Marker interface implemented by home events; it declares no methods.
 */
package com.alibaba.wireless.microsupply.home.event;

public interface Event {
}
