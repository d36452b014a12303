/*
 * Result payload of feed creation, holding the new feed id and an image URL as public fields.
 */
package com.alibaba.wireless.microsupply.feed.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlibabaWirelessMicrosupplyFeedCreateResponseData implements IMTOPDataObject {

	public String feedId;
	public String imgUrl;
}
