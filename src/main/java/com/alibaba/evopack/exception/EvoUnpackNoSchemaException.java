/*
 * Unchecked exception with constructors for no arguments, a message, a message with cause, or a
 * cause, each forwarding to RuntimeException.
 */
package com.alibaba.evopack.exception;

public class EvoUnpackNoSchemaException extends RuntimeException {

	private static final long serialVersionUID = 2738268835961997220L;

	public EvoUnpackNoSchemaException() {

	}

	public EvoUnpackNoSchemaException(String message) {
		super(message);
	}

	public EvoUnpackNoSchemaException(String message, Throwable cause) {
		super(message, cause);
	}

	public EvoUnpackNoSchemaException(Throwable cause) {
		super(cause);
	}

}
