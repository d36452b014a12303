/*
 * Unchecked exception type with the usual RuntimeException constructors for an empty, message,
 * message-plus-cause or cause-only form.
 */
package com.alibaba.evopack.exception;

public class EvoMessageTypeException extends RuntimeException {

	private static final long serialVersionUID = -8708753948393177823L;

	public EvoMessageTypeException() {

	}

	public EvoMessageTypeException(String message) {
		super(message);
	}

	public EvoMessageTypeException(String message, Throwable cause) {
		super(message, cause);
	}

	public EvoMessageTypeException(Throwable cause) {
		super(cause);
	}

}
