/*
 * Singleton ResponseDataParser that turns mtop JSON bytes into an instance of a caller-given
 * output class.
 */
package com.alibaba.wireless.net.support.parser;

import com.alibaba.wireless.net.support.ResponseDataParser;

import mtopsdk.mtop.util.MtopConvert;

public class ResponseDataParserSupport implements ResponseDataParser{
	
	private static ResponseDataParserSupport instance = new ResponseDataParserSupport();
	
	/**
	 * Private, so instance() is the only way to obtain the parser.
	 */
	private ResponseDataParserSupport(){
		
	}
	
	public static ResponseDataParserSupport instance(){
		return instance;
	}
	
	/**
	 * 解析result.bytedata成 DO对象
	 */
	@Override
	public Object syncPaser(final byte[] bytedata, final Class classz) {		
		// The whole conversion is delegated to mtopsdk's MtopConvert.
		return MtopConvert.jsonToOutputDO(bytedata, classz);
	}
}
