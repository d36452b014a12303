/*
 * Unchecked exception for size limits; its four constructors delegate to RuntimeException, so
 * throwing it needs no throws clause on callers.
 */
package com.alibaba.evopack.exception;

public class EvoSizeLimitException extends RuntimeException {

	private static final long serialVersionUID = -3259916270530331532L;

	public EvoSizeLimitException() {
		
	}
	
	public EvoSizeLimitException(String message) {
		super(message);
	}
	
	public EvoSizeLimitException(String message, Throwable cause) {
        super(message, cause);
    }
    
    public EvoSizeLimitException(Throwable cause) {
        super(cause);
    }
	
}
