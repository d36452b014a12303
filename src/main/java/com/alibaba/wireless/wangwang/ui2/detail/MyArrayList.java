/*
 * Declares an empty class that has no fields, constructors or methods of its own.
 */
package com.alibaba.wireless.wangwang.ui2.detail;

public class MyArrayList {
}
