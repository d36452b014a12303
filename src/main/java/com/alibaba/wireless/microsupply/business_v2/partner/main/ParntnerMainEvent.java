package com.alibaba.wireless.microsupply.business_v2.partner.main;

/**
 * Declares an empty class with no fields or methods.
 */
public class ParntnerMainEvent {
}
