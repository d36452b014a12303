/*
 * Shared singleton for the boolean false, packed with pk.write(false).
 */
package com.alibaba.evopack.type;

import com.alibaba.evopack.packer.IEvoPacker;

import java.io.IOException;

class EvoFalseValueImpl extends EvoAbstractBooleanValue {
	private static EvoFalseValueImpl instance = new EvoFalseValueImpl();

	private EvoFalseValueImpl() { /* Singleton. */
	}

	public static EvoFalseValueImpl getInstance() {
		return instance;
	}

	@Override
	public boolean getBoolean() {
		return false;
	}

	@Override
	public void writeTo(IEvoPacker pk) throws IOException {
		pk.write(false);
	}

	@Override
	public boolean equals(Object o) {
		// Any IEvoValue that is a boolean and whose getBoolean returns false is equal, including
		// other instances.
		if (o == this) {
			return true;
		}
		if (!(o instanceof IEvoValue)) {
			return false;
		}
		IEvoValue v = (IEvoValue) o;
		// Values that are not booleans return false before asBooleanValue is called, so that call
		// cannot throw here.
		if (!v.isBooleanValue()) {
			return false;
		}
		if (v.asBooleanValue().getBoolean()) {
			return false; // !! this is false
		}
		return true;
	}

	@Override
	public int hashCode() {
		// The hash is a fixed 0, so equal false values always have the same hash.
		return 0;
	}

	@Override
	public String toString() {
		return "false";
	}

	@Override
	public StringBuilder toString(StringBuilder sb) {
		return sb.append("false");
	}
}
