/*
 * Detail business subclass with no members of its own; its protected constructor hands null to the
 * base constructor.
 */
package com.taobao.taolive.sdk.business.detail;

import com.taobao.taolive.sdk.business.BaseDetailBusiness;

/**
 * 发表评论
 */
public class SendCommentsBusiness extends BaseDetailBusiness{

    protected SendCommentsBusiness() {
        super(null);
    }
}
