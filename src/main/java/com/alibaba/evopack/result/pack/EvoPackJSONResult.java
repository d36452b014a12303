/*
 * Holds a JSON string as its value with its Byte-to-String index map; the byte-array constructor
 * decodes bytes using the platform default charset, then delegates.
 */
package com.alibaba.evopack.result.pack;

import java.util.Map;

public class EvoPackJSONResult extends EvoPackResult<String> {

	public EvoPackJSONResult(Map<Byte, String> indexMd5Map, byte[] result) {
		this(indexMd5Map, new String(result));
		
	}

	public EvoPackJSONResult(Map<Byte, String> indexMd5Map, String jsonString) {
		super();
		
		// set schema map
		this.indexMd5Map = indexMd5Map;
		
		// set string
		this.value = jsonString;
	}
}
