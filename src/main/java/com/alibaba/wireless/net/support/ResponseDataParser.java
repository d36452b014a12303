package com.alibaba.wireless.net.support;

/**
 * 把网络返回的数据解析成请求的输出对象
 */
public interface ResponseDataParser {

	Object syncPaser(byte[] bytedata, Class classz);
}
