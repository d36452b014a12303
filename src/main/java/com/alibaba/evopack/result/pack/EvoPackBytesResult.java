/*
 * Holds a packed byte array as its value, together with the Byte-to-String index map passed in.
 */
package com.alibaba.evopack.result.pack;

import java.util.Map;

public class EvoPackBytesResult extends EvoPackResult<byte[]> {
	
	public EvoPackBytesResult(Map<Byte, String> indexMd5Map, byte[] result) {
		super();

		// set schema map
		this.indexMd5Map = indexMd5Map;
		
		// set stream
		this.value = result;		
	}
}
