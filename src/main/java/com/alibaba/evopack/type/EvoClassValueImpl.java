/*
 * Holds a class instance as a byte index and an ordered array of field values. writeTo emits the
 * index byte and then the fields as an array block. size() treats a null field array as zero
 * fields, so writeTo and toString(StringBuilder) produce an empty array for an instance built with
 * only an index.
 */
package com.alibaba.evopack.type;

import com.alibaba.evopack.packer.IEvoPacker;

import java.io.IOException;

public class EvoClassValueImpl extends EvoAbstractClassValue {
	/**
	 * Byte written ahead of the fields in writeTo and returned by getMD5index.
	 */
	private byte md5Index;
	private IEvoValue[] fields;

	/**
	 * Leaves fields null, so size() is 0; getFieldValue then throws NullPointerException when it
	 * reads fields.length.
	 */
	public EvoClassValueImpl(byte index) {
		this(index, null);
	}

	public EvoClassValueImpl(byte index, IEvoValue[] fields) {
		this.md5Index = index;
		this.fields = fields;
	}

	@Override
	public IEvoValue getFieldValue(int index) {
		// Both bounds are checked: for 3 fields, an index of -1 or 3 throws
		// IndexOutOfBoundsException, and an index of 0 to 2 returns that field.
		if (index < 0 || fields.length <= index) {
			throw new IndexOutOfBoundsException();
		}
		return fields[index];
	}

	@Override
	public IEvoValue[] getElementArray() {
		return fields;
	}

	@Override
	public void writeTo(IEvoPacker pk) throws IOException {
		pk.write(md5Index);
		// The header count comes from size(), and the loop visits the same number of fields, so
		// the header and the body agree.
		pk.writeArrayBegin(size());
		for (int i = 0; i < size(); i++) {
			fields[i].writeTo(pk);
		}
		pk.writeArrayEnd();
	}

	@Override
	public String toString() {
		return toString(new StringBuilder()).toString();
	}

	@Override
	public StringBuilder toString(StringBuilder sb) {
		if (size() == 0) {
			sb = sb.append("[]");
		} else {
			sb.append("[");
			// The first field goes through StringBuilder.append(Object), which calls its
			// toString(). The later fields write straight into sb, so each field after the first
			// is placed after a comma.
			sb.append(fields[0]);
			for (int i = 1; i < fields.length; i++) {
				sb.append(",");
				fields[i].toString(sb);
			}
			sb.append("]");
		}
		return sb;
	}

	@Override
	public int size() {
		return fields == null ? 0 : fields.length;
	}

	@Override
	public byte getMD5index() {
		return md5Index;
	}
}
