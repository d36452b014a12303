/*
 * Banner entry whose jumpUrl GoodsFeedsFrag opens on an OpenURLActionEvent.
 */
package com.alibaba.wireless.microsupply.business_v2.home.feeds;

import com.alibaba.wireless.mvvm.util.UIField;

public class GoodsFeedsBannerItemVM {

	@UIField
	public String imgUrl;

	@UIField
	public String jumpUrl;

}
