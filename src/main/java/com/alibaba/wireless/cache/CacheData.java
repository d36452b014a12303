/*
 * Serializable holder whose one public field carries an arbitrary cached value.
 */
package com.alibaba.wireless.cache;

import java.io.Serializable;

public class CacheData implements Serializable{
	private static final long serialVersionUID = 1L;
	public Object data;
}
