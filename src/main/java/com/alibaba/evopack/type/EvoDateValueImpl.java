/*
 * Holds a date as a long millisecond count.
 */
package com.alibaba.evopack.type;

import com.alibaba.evopack.packer.IEvoPacker;

import java.io.IOException;
import java.util.Date;

public class EvoDateValueImpl extends EvoAbstractDateValue implements
		IEvoDateValue {
	private long value;

	public EvoDateValueImpl(long value) {
		this.value = value;
	}

	@Override
	public void writeTo(IEvoPacker pk) throws IOException {
		// Writes the number as its decimal string, so 1500 is packed as the text "1500", not as an
		// integer.
		pk.write(Long.toString(value));
	}

	@Override
	public StringBuilder toString(StringBuilder sb) {
		return sb.append(Long.toString(value));
	}

	@Override
	public Date getDateValue() {
		// Builds a new Date on each call, so callers cannot alter the stored value.
		return new Date(value);
	}
}
