package com.alibaba.wireless.microsupply.business.feed.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * @说明： 对返回参数进行封装
 */
public class MtopAlibabaWirelessMicrosupplyFeedCreateResponseData implements IMTOPDataObject {
	//资源的Url
	public String imgUrl;

	//发布资源Id
	public String feedId;
}
