/*
 * Enumerates the basic schema kinds: scalar types, strings, enums, dates, null, collections and
 * maps, fields, classes and primitive or string arrays. Each constant stores a type string equal
 * to its own name, which getType returns.
 */
package com.alibaba.evopack.enums;

/**
 * EvoPack最基本的Schema类型
 * 
 *
 */
public enum EvoSchemaType {

	BOOLEAN("BOOLEAN"),

	BYTE("BYTE"),

	CHARACTER("CHARACTER"),

	BYTEBUFFER("BYTEBUFFER"),

	SHORT("SHORT"),

	INTEGER("INTEGER"),

	BIGDECIMAL("BIGDECIMAL"),

	BIGINTEGER("BIGINTEGER"),

	LONG("LONG"),

	FLOAT("FLOAT"),

	DOUBLE("DOUBLE"),

	STRING("STRING"),

	ENUM("ENUM"),

	DATE("DATE"),

	NULL("NULL"),

	LIST("LIST"),

	COLLECTION("COLLECTION"),

	MAP("MAP"),

	SET("SET"),

	DYNAMIC_MAP("DYNAMIC_MAP"),

	FIELD("FIELD"),
	
	CLASS("CLASS"),

	BYTEARRAY("BYTEARRAY"),

	BOOLEANARRAY("BOOLEANARRAY"),

	INTEGERARRAY("INTEGERARRAY"),

	SHORTARRAY("SHORTARRAY"),

	LONGARRAY("LONGARRAY"),

	FLOATARRAY("FLOATARRAY"),

	DOUBLEARRAY("DOUBLEARRAY"),

	STRINGARRAY("STRINGARRAY");

	private String type;

	/**
	 * The string passed here matches each constant's name exactly, so getType and name() give the
	 * same text.
	 */
	private EvoSchemaType(String t) {
		this.type = t;
	}

	public String getType() {
		return this.type;
	}
}
