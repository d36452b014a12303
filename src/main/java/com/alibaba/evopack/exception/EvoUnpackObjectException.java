/*
 * Unchecked exception named in the throws clause of EvopackDeserializerService.deserialize;
 * constructors forward message and cause to RuntimeException unchanged.
 */
package com.alibaba.evopack.exception;

public class EvoUnpackObjectException extends RuntimeException {

	private static final long serialVersionUID = 2738268835961997220L;

	public EvoUnpackObjectException() {

	}

	public EvoUnpackObjectException(String message) {
		super(message);
	}

	public EvoUnpackObjectException(String message, Throwable cause) {
		super(message, cause);
	}

	public EvoUnpackObjectException(Throwable cause) {
		super(cause);
	}

}
