/*
 * Carries no data: posting it alone tells subscribers to show the float button.
 */
package com.alibaba.wireless.microsupply.feed.promotion;

public class PromotionEvent {
}
