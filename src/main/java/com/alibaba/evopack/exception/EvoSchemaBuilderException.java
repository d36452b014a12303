/*
 * Runtime exception for schema building; it adds no fields and its four constructors simply
 * forward message and cause to RuntimeException.
 */
package com.alibaba.evopack.exception;

public class EvoSchemaBuilderException extends RuntimeException {

	private static final long serialVersionUID = -3259916270530331532L;

	public EvoSchemaBuilderException() {
		
	}
	
	public EvoSchemaBuilderException(String message) {
		super(message);
	}
	
	public EvoSchemaBuilderException(String message, Throwable cause) {
        super(message, cause);
    }
    
    public EvoSchemaBuilderException(Throwable cause) {
        super(cause);
    }
	
}
