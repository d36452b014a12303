/*
 * Abstract number that accepts isFloatValue and asFloatValue; getType reports FLOAT.
 */
package com.alibaba.evopack.type;

public abstract class EvoFloatValue extends EvoNumberValue {
	@Override
	public EvoValueType getType() {
		return EvoValueType.FLOAT;
	}

	public abstract double getDouble();

	public abstract float getFloat();

	@Override
	public boolean isFloatValue() {
		return true;
	}

	@Override
	public EvoFloatValue asFloatValue() {
		return this;
	}
}
