/*
 * Carries no data; its type alone is the signal.
 */
package com.alibaba.wireless.microsupply.business.homepage;

public class PromotionEvent {

}
