/*
 * Serializable cache entry that pairs an etag with its cached NetResult, response headers and the
 * time it was stored.
 */
package com.alibaba.wireless.net.support.etag;

import com.alibaba.wireless.net.NetResult;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class AliEtag implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public String etag;
	public Map<String, List<String>> header;
	public NetResult netResult;
	public long createTime;
	
}
