/*
 * Unchecked exception with the four standard constructors, each delegating to the matching
 * RuntimeException constructor with no added fields.
 */
package com.alibaba.evopack.exception;

public class EvoPackWriteNullException extends RuntimeException {

	private static final long serialVersionUID = -152508737833625212L;

	public EvoPackWriteNullException() {

	}

	public EvoPackWriteNullException(String message) {
		super(message);
	}

	public EvoPackWriteNullException(String message, Throwable cause) {
		super(message, cause);
	}

	public EvoPackWriteNullException(Throwable cause) {
		super(cause);
	}

}
