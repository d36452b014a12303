/*
 * Serializable envelope whose single field lets CacheTool serialize any value with a schema built
 * for this class.
 */
package com.alibaba.wireless.cache.support;

import java.io.Serializable;

public class CacheData implements Serializable{
	private static final long serialVersionUID = 1L;
	public Object data;
}
