/*
 * Empty class with no fields or methods; instances carry only their type.
 */
package com.alibaba.wireless.microsupply.business.homepage;

public class HasLivingSuppliersEvent {
}
