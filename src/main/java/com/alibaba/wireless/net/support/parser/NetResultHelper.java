/*
 * Turns raw mtop JSON bytes into a NetResult and forwards error checks to NetResult itself.
 */
package com.alibaba.wireless.net.support.parser;

import com.alibaba.wireless.net.NetResult;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * @desc NetResult的辅助工具类
 */
public class NetResultHelper {

	/**
	 * Lets MtopResponse parse the JSON, then copies the bytes, ret code, ret message and response
	 * code into a new NetResult. The response code is whatever the fresh MtopResponse holds after
	 * parsing, since none is set here.
	 */
	public static NetResult parse(byte[] bytedata){
		MtopResponse response = new MtopResponse();
		response.setBytedata(bytedata);
		response.parseJsonByte();
		NetResult result = new NetResult();
		result.setBytedata(response.getBytedata());
		result.setErrCode(response.getRetCode());
		result.setErrDescription(response.getRetMsg());
		result.setResponseCode(response.getResponseCode());
		return result;
	}

	public static boolean isNetworkError(NetResult netResult) {
		return netResult.isNetworkError();
	}

	public static boolean isSessionInvalid(NetResult netResult) {
		return netResult.isSessionInvalid();
	}
}
