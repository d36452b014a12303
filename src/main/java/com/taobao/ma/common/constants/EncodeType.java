/*
 * Integer codes for encoding generations zero to three, plus a separate BW code.
 */
package com.taobao.ma.common.constants;

public  class EncodeType {
	public static final int encodeGen0 = 0;
	public static final int encodeGen1 = 1;
	public static final int encodeGen2 = 2;
	public static final int encodeGen3 = 3;
	public static final int encodeBW = 4;

}
