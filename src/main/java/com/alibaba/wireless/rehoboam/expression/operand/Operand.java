package com.alibaba.wireless.rehoboam.expression.operand;

/**
 * A value met while evaluating an expression: a number (Long or Double), a Boolean, a String or
 * null.
 */
public class Operand {

    private final Object value;

    public Operand(Object value) {
        this.value = value;
    }

    public Object value() {
        return value;
    }
}
