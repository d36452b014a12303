/*
 * Unchecked exception for packing objects; its constructors forward any message or cause directly
 * to RuntimeException without adding state of its own.
 */
package com.alibaba.evopack.exception;

public class EvoPackObjectException extends RuntimeException {

	private static final long serialVersionUID = -3259916270530331532L;

	public EvoPackObjectException() {
		
	}
	
	public EvoPackObjectException(String message) {
		super(message);
	}
	
	public EvoPackObjectException(String message, Throwable cause) {
        super(message, cause);
    }
    
    public EvoPackObjectException(Throwable cause) {
        super(cause);
    }
	
}
