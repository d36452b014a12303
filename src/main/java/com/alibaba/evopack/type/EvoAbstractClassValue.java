/*
 * Base for class values: it reports the CLASS type and accepts only isClassValue and asClassValue.
 * It inherits the long, big-integer and double queries from EvoAbstractValue, where the is*
 * methods return false and the as* methods throw. The remaining is* overrides return false, and
 * the remaining as* overrides throw EvoMessageTypeException. Subclasses such as EvoClassValueImpl
 * supply the fields, the packing and the text form.
 */
package com.alibaba.evopack.type;

import com.alibaba.evopack.exception.EvoMessageTypeException;

abstract class EvoAbstractClassValue extends EvoAbstractValue implements
		IEvoClassValue {
	@Override
	public EvoValueType getType() {
		return EvoValueType.CLASS;
	}

	@Override
	public boolean isClassValue() {
		return true;
	}

	@Override
	public IEvoClassValue asClassValue() {
		// Returns this object unchanged, so the caller can read fields through the IEvoClassValue
		// interface without a copy.
		return this;
	}

	@Override
	public boolean isMapValue() {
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
	public boolean isFloatValue() {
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
				"ClassValue can't cast to BooleanValue");
	}

	@Override
	public EvoIntegerValue asIntegerValue() {
		throw new EvoMessageTypeException(
				"ClassValue can't cast to IntegerValue");
	}

	@Override
	public EvoFloatValue asFloatValue() {
		throw new EvoMessageTypeException("ClassValue can't cast to FloatValue");
	}

	@Override
	public IEvoArrayValue asArrayValue() {
		throw new EvoMessageTypeException("ClassValue can't cast to ArrayValue");
	}

	@Override
	public IEvoRawValue asRawValue() {
		throw new EvoMessageTypeException("ClassValue can't cast to RawValue");
	}

	@Override
	public IEvoMapValue asMapValue() {
		throw new EvoMessageTypeException("ClassValue can't cast to ClassValue");
	}

	@Override
	public IEvoDateValue asDateValue() {
		throw new EvoMessageTypeException("ClassValue can't cast to DateValue");
	}
}
