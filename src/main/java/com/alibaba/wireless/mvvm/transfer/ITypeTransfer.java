/*
 * Converts a value to another type; implementations fix the target type.
 */
package com.alibaba.wireless.mvvm.transfer;

public interface ITypeTransfer {
    public Object transfer(Object obj);
}
