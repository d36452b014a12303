/*
 * Bit flags for serialization options. Each constant's mask is one bit chosen by its declaration
 * position. isEnabled and config test, set or clear these bits in an int holding several features
 * at once.
 */
package com.alibaba.evopack.enums;

/**
 * 序列化控制
 * 
 *
 */
public enum EvoSerializerFeature {

	/**
	 * 当List为NUll时输出[]
	 */
	WriteNullListAsEmpty,
	/**
	 * 当Map为NUll时输出{}
	 */
	WriteNullMapAsEmpty,
	/**
	 * 当String为NUll时输出""
	 */
	WriteNullStringAsEmpty,

	/**
	 * 当Short为NUll时输出0
	 */
	WriteNullShortAsZero,
	/**
	 * 当Integer为NUll时输出0
	 */
	WriteNullIntegerAsZero,
	/**
	 * 当Long为NUll时输出0
	 */
	WriteNullLongAsZero,
	/**
	 * 当BigDecimal为NUll时输出0
	 */
	WriteNullBigDecimalAsZero,
	/**
	 * 当BigInteger为NUll时输出0
	 */
	WriteNullBigIntegerAsZero,
	/**
	 * 当Boolean为NUll时输出false
	 */
	WriteNullBooleanAsFalse,

	/**
	 * 字段排序
	 */
	SortField,

	/**
	 * ClassSchema描述
	 */
	NeedClassSchema;

	private final int mask;

	private EvoSerializerFeature() {
		// One bit per ordinal. WriteNullStringAsEmpty (ordinal 2) gets 4 and SortField (ordinal 9)
		// gets 512. Reordering the constants changes stored masks, and an int holds only 32 of
		// them.
		mask = (1 << ordinal());
	}

	public final int getMask() {
		return mask;
	}

	public static boolean isEnabled(int features, EvoSerializerFeature feature) {
		return (features & feature.getMask()) != 0;
	}

	/**
	 * Returns a new int and leaves the argument unchanged. Calling config(0, SortField, true)
	 * yields 512, and calling it again with false on that result yields 0.
	 */
	public static int config(int features, EvoSerializerFeature feature, boolean state) {
		if (state) {
			features |= feature.getMask();
		} else {
			features &= ~feature.getMask();
		}

		return features;
	}
}
