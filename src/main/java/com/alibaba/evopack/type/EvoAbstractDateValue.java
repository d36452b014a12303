/*
 * Base for date values: it reports the DATE type and answers true to isDateValue.
 */
package com.alibaba.evopack.type;

abstract class EvoAbstractDateValue extends EvoAbstractValue implements
		IEvoDateValue {
	@Override
	public EvoValueType getType() {
		return EvoValueType.DATE;
	}

	@Override
	public boolean isDateValue() {
		return true;
	}
}
