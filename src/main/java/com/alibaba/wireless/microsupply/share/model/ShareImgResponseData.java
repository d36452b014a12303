/*
 * Payload describing an item to share: links, price range, texts, images, video, tabs and an
 * optional customForwardInfo in offer-data form.
 */
package com.alibaba.wireless.microsupply.share.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShareImgResponseData implements IMTOPDataObject {

	public String myShopUrl;
	public String linkUrl;
	public String minPrice;
	public String maxPrice;
	public String title;
	public String description;
	public String coverUrl;
	public ArrayList<String> imgList;
	public String videoUrl;
	public String firstProp;
	public String secondProp;
	public String feedId;
	public String videoId;
	public List<ShareTabModel> tabs;
	public ShareOfferResponseData customForwardInfo;

	/**
	 * With minPrice "10" and maxPrice "15" this gives true, and with "10" and "10" it gives false.
	 * An empty or null minPrice always gives false, while a null maxPrice beside "10" gives true.
	 */
	public boolean hasMultiPrice() {
		return !TextUtils.isEmpty(minPrice) && !minPrice.equals(maxPrice);
	}
}
