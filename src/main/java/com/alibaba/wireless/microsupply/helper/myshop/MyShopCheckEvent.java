/*
 * Empty event posted on the EventBus once a shop status response arrives successfully.
 */
package com.alibaba.wireless.microsupply.helper.myshop;

public class MyShopCheckEvent {

}
