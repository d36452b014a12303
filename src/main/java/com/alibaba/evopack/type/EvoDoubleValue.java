/*
 * Abstract number that accepts isDoubleValue and asDoubleValue; getType reports FLOAT.
 */
package com.alibaba.evopack.type;

public abstract class EvoDoubleValue extends EvoNumberValue {
	@Override
	public EvoValueType getType() {
		return EvoValueType.FLOAT;
	}

	public abstract double getDouble();

	public abstract float getFloat();

	@Override
	public boolean isDoubleValue() {
		return true;
	}

	@Override
	public EvoDoubleValue asDoubleValue() {
		return this;
	}
}
