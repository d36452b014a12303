/*
 * Checked exception with only a message; the parser raises it for any parse failure.
 */
package com.alibaba.mobileim.extra.flexgrid;

public class FlexGridViewException extends Exception {

	public FlexGridViewException(String message) {
		super(message);
	}

}
