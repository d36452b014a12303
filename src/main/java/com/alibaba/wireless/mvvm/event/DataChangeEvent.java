/*
 * Declares no fields or methods, so an instance carries nothing but its type.
 */
package com.alibaba.wireless.mvvm.event;

public class DataChangeEvent {
}
