package com.alibaba.evopack.type;

/**
 * A packed number; a subclass answers to the kind of number it is.
 */
public abstract class EvoNumberValue {

    public abstract EvoValueType getType();

    public boolean isDoubleValue() {
        return false;
    }

    public boolean isFloatValue() {
        return false;
    }

    public EvoDoubleValue asDoubleValue() {
        throw new ClassCastException(getClass().getName() + " is no double value");
    }

    public EvoFloatValue asFloatValue() {
        throw new ClassCastException(getClass().getName() + " is no float value");
    }
}
