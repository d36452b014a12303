/*
 * Shared base for the scalar and class value types: every is* query returns false and every as*
 * conversion throws EvoMessageTypeException. A subclass overrides only the pair for its own kind,
 * for example isDateValue, or isDoubleValue with asDoubleValue, and inherits the refusals for
 * every other kind. getType, writeTo and toString(StringBuilder) come from IEvoValue and are left
 * to the subclasses. The array and map bases cannot extend this class because they already extend
 * collection classes, so they repeat these defaults themselves.
 */
package com.alibaba.evopack.type;

import com.alibaba.evopack.exception.EvoMessageTypeException;

abstract class EvoAbstractValue implements IEvoValue {
	/**
	 * Only EvoDefaultValue overrides this to true; every other value that inherits it counts as a
	 * real value.
	 */
	@Override
	public boolean isDefaultValue() {
		return false;
	}

	@Override
	public boolean isNilValue() {
		return false;
	}

	@Override
	public boolean isBooleanValue() {
		return false;
	}

	@Override
	public boolean isIntegerValue() {
		return false;
	}

	@Override
	public boolean isLongValue() {
		return false;
	}

	@Override
	public boolean isBigIntegerValue() {
		return false;
	}

	@Override
	public boolean isFloatValue() {
		return false;
	}

	@Override
	public boolean isDoubleValue() {
		return false;
	}

	@Override
	public boolean isArrayValue() {
		return false;
	}

	@Override
	public boolean isMapValue() {
		return false;
	}

	@Override
	public boolean isRawValue() {
		return false;
	}

	@Override
	public boolean isClassValue() {
		return false;
	}

	@Override
	public boolean isDateValue() {
		return false;
	}

	@Override
	public EvoNilValue asNilValue() {
		throw new EvoMessageTypeException("EvoValue can't cast to NilValue");
	}

	@Override
	public IEvoBooleanValue asBooleanValue() {
		throw new EvoMessageTypeException("EvoValue can't cast to BooleanValue");
	}

	@Override
	public EvoIntegerValue asIntegerValue() {
		throw new EvoMessageTypeException("EvoValue can't cast to IntegerValue");
	}

	@Override
	public EvoLongValue asLongValue() {
		throw new EvoMessageTypeException("EvoValue can't cast to LongValue");
	}

	@Override
	public EvoBigIntegerValue asBigIntegerValue() {
		throw new EvoMessageTypeException(
				"EvoValue can't cast to BigIntegerValue");
	}

	@Override
	public EvoFloatValue asFloatValue() {
		throw new EvoMessageTypeException("ArrayValue can't cast to FloatValue");
	}

	@Override
	public EvoDoubleValue asDoubleValue() {
		throw new EvoMessageTypeException(
				"ArrayValue can't cast to DoubleValue");
	}

	@Override
	public IEvoArrayValue asArrayValue() {
		throw new EvoMessageTypeException("EvoValue can't cast to ArrayValue");
	}

	@Override
	public IEvoMapValue asMapValue() {
		throw new EvoMessageTypeException("EvoValue can't cast to MapValue");
	}

	@Override
	public IEvoRawValue asRawValue() {
		throw new EvoMessageTypeException("EvoValue can't cast to RawValue");
	}

	@Override
	public IEvoClassValue asClassValue() {
		throw new EvoMessageTypeException("ArrayValue can't cast to ClassValue");
	}

	@Override
	public IEvoDateValue asDateValue() {
		throw new EvoMessageTypeException("EvoValue can't cast to DateValue");
	}
}
