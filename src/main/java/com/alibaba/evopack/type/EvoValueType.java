/*
 * Kinds of packed number that EvoNumberValue subclasses report through getType.
 */
package com.alibaba.evopack.type;

public enum EvoValueType {
    FLOAT
}
