/*
 * Singleton marker value: it reports the DEFAULT type, is the only value whose isDefaultValue is
 * true, and packs itself through the packer's writeDefault.
 */
package com.alibaba.evopack.type;

import com.alibaba.evopack.packer.IEvoPacker;

import java.io.IOException;

public class EvoDefaultValue extends EvoAbstractValue {
	private static EvoDefaultValue instance = new EvoDefaultValue();

	private EvoDefaultValue() {
	}

	/**
	 * Package-private, so only code in this package can get the shared instance.
	 */
	static EvoDefaultValue getInstance() {
		return instance;
	}
	
	@Override
	public boolean isDefaultValue() {
		return true;
	}

	@Override
	public EvoValueType getType() {
		return EvoValueType.DEFAULT;
	}
	
	@Override
	public void writeTo(IEvoPacker pk) throws IOException {
		pk.writeDefault();
	}

	@Override
	public StringBuilder toString(StringBuilder sb) {
		// The marker has no text form and throws UnsupportedOperationException.
		throw new UnsupportedOperationException();
	}
}
