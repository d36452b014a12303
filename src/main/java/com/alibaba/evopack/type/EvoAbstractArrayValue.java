/*
 * Base for array values: as a java.util.AbstractList of IEvoValue it gets list behaviour from the
 * subclass's get and size, and it fills in the IEvoValue type queries. isArrayValue and
 * asArrayValue are the only queries that accept the value. Every other is* returns false and every
 * other as* throws EvoMessageTypeException. Callers are expected to test with an is* method before
 * calling the matching as* method.
 */
package com.alibaba.evopack.type;

import com.alibaba.evopack.exception.EvoMessageTypeException;

import java.util.AbstractList;

/**
 * Java allows only one superclass, and this class takes AbstractList, so it cannot extend
 * EvoAbstractValue. It therefore repeats each of that class's defaults itself.
 */
abstract class EvoAbstractArrayValue extends AbstractList<IEvoValue> implements
		IEvoArrayValue {
	@Override
	public EvoValueType getType() {
		return EvoValueType.ARRAY;
	}
	
	@Override
	public boolean isArrayValue() {
		return true;
	}

	@Override
	public IEvoArrayValue asArrayValue() {
		// Returns the object itself, so a caller can use the same instance both as an
		// IEvoArrayValue and as a List.
		return this;
	}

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

	/**
	 * From here down, each conversion to a non-array type throws, so a wrong cast fails at once
	 * instead of returning a half-valid object.
	 */
	@Override
	public EvoNilValue asNilValue() {
		throw new EvoMessageTypeException(
				"ArrayValue can't cast to NilValue");
	}

	@Override
	public IEvoBooleanValue asBooleanValue() {
		throw new EvoMessageTypeException(
				"ArrayValue can't cast to BooleanValue");
	}

	@Override
	public EvoIntegerValue asIntegerValue() {
		throw new EvoMessageTypeException(
				"ArrayValue can't cast to IntegerValue");
	}

	@Override
	public EvoLongValue asLongValue() {
		throw new EvoMessageTypeException("ArrayValue can't cast to LongValue");
	}

	@Override
	public EvoBigIntegerValue asBigIntegerValue() {
		throw new EvoMessageTypeException(
				"ArrayValue can't cast to BigIntegerValue");
	}

	@Override
	public EvoFloatValue asFloatValue() {
		throw new EvoMessageTypeException(
				"ArrayValue can't cast to FloatValue");
	}

	@Override
	public EvoDoubleValue asDoubleValue() {
		throw new EvoMessageTypeException(
				"ArrayValue can't cast to DoubleValue");
	}

	@Override
	public IEvoMapValue asMapValue() {
		throw new EvoMessageTypeException("ArrayValue can't cast to MapValue");
	}

	@Override
	public IEvoRawValue asRawValue() {
		throw new EvoMessageTypeException("ArrayValue can't cast to RawValue");
	}

	@Override
	public IEvoClassValue asClassValue() {
		throw new EvoMessageTypeException("ArrayValue can't cast to ClassValue");
	}

	@Override
	public IEvoDateValue asDateValue() {
		throw new EvoMessageTypeException("ArrayValue can't cast to DateValue");
	}
}
