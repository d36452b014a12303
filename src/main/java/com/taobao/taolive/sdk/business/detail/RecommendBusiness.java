/*
 * Detail business subclass whose protected constructor only passes null to the base constructor.
 */
package com.taobao.taolive.sdk.business.detail;

import com.taobao.taolive.sdk.business.BaseDetailBusiness;

/**
 * 直播间推荐
 */
public class RecommendBusiness extends BaseDetailBusiness {

    protected RecommendBusiness() {
        super(null);
    }
}
