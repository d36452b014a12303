/*
 * Unchecked exception, so callers need not declare it, offering the four standard constructors:
 * none, message, message with cause, and cause alone.
 */
package com.alibaba.evopack.exception;

public class EvoEndOfBufferException extends RuntimeException {

	private static final long serialVersionUID = -3259916270530331532L;

	public EvoEndOfBufferException() {

	}

	public EvoEndOfBufferException(String message) {
		super(message);
	}

	public EvoEndOfBufferException(String message, Throwable cause) {
		super(message, cause);
	}

	public EvoEndOfBufferException(Throwable cause) {
		super(cause);
	}

}
