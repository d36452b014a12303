/*
 * Declares an empty public class with no fields or methods.
 */
package com.alibaba.wireless.microsupply;

public class CybBuild {
}
