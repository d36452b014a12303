/*
 * Base for map values: as a java.util.AbstractMap keyed and valued by IEvoValue, it gets map
 * behaviour from the subclass's entry set, and it fills in the IEvoValue type queries. isMapValue
 * and asMapValue are the only queries that accept the value. Every other is* returns false and
 * every other as* throws EvoMessageTypeException. A caller is expected to check isMapValue before
 * calling asMapValue.
 */
package com.alibaba.evopack.type;

import com.alibaba.evopack.exception.EvoMessageTypeException;

import java.util.AbstractMap;

/**
 * AbstractMap takes the single superclass slot, so this class cannot inherit EvoAbstractValue's
 * defaults and restates each one.
 */
abstract class EvoAbstractMapValue extends AbstractMap<IEvoValue, IEvoValue>
		implements IEvoMapValue {
	@Override
	public EvoValueType getType() {
		return EvoValueType.MAP;
	}

	@Override
	public boolean isMapValue() {
		return true;
	}

	@Override
	public IEvoMapValue asMapValue() {
		// Returns the same instance, so reads through IEvoMapValue and through java.util.Map see
		// the same entries.
		return this;
	}

	@Override
	public boolean isDefaultValue() {
		// A map is never the default marker, even when it is empty.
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
		throw new EvoMessageTypeException("MapValue can't cast to NilValue");
	}

	@Override
	public IEvoBooleanValue asBooleanValue() {
		throw new EvoMessageTypeException(
				"MapValue can't cast to BooleanValue");
	}

	@Override
	public EvoIntegerValue asIntegerValue() {
		throw new EvoMessageTypeException("MapValue can't cast to IntegerValue");
	}

	@Override
	public EvoLongValue asLongValue() {
		throw new EvoMessageTypeException("MapValue can't cast to LongValue");
	}

	@Override
	public EvoBigIntegerValue asBigIntegerValue() {
		throw new EvoMessageTypeException(
				"MapValue can't cast to BigIntegerValue");
	}

	@Override
	public EvoFloatValue asFloatValue() {
		throw new EvoMessageTypeException("MapValue can't cast to FloatValue");
	}

	@Override
	public EvoDoubleValue asDoubleValue() {
		throw new EvoMessageTypeException("MapValue can't cast to DoubleValue");
	}

	@Override
	public IEvoArrayValue asArrayValue() {
		throw new EvoMessageTypeException("MapValue can't cast to ArrayValue");
	}

	@Override
	public IEvoRawValue asRawValue() {
		throw new EvoMessageTypeException("MapValue can't cast to RawValue");
	}

	@Override
	public IEvoClassValue asClassValue() {
		throw new EvoMessageTypeException("ArrayValue can't cast to ClassValue");
	}

	@Override
	public IEvoDateValue asDateValue() {
		throw new EvoMessageTypeException("MapValue can't cast to DateValue");
	}
}
