/*
 * Runtime exception for missing schema information; its four constructors pass message and cause
 * straight through to RuntimeException unchanged.
 */
package com.alibaba.evopack.exception;

public class EvoNoSchemaInfoException extends RuntimeException {

	private static final long serialVersionUID = -8708753948393177823L;

	public EvoNoSchemaInfoException() {
		
	}
	
	public EvoNoSchemaInfoException(String message) {
		super(message);
	}
	
	public EvoNoSchemaInfoException(String message, Throwable cause) {
        super(message, cause);
    }
    
    public EvoNoSchemaInfoException(Throwable cause) {
        super(cause);
    }
	
}
