/*
 * Request data objects implementing this receive the cached etag before sending.
 */
package com.alibaba.wireless.net.support.etag;

import mtopsdk.mtop.domain.IMTOPDataObject;

public interface AliEtagRequest extends IMTOPDataObject{
		
	public void setAliETag(final String etag);
	
}
