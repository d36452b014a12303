package com.alibaba.mobileim.channel.itf.subscribemsg;

/**
 * The business part of a subscription message: its template, texts, icon, item and expiry.
 */
class Business {
    int mTmpId;
    String mTitle = "";
    String mSummary = "";
    String mBizType = "";
    String mIcon = "";
    int mBizMode;
    String mActionJson;
    int mExpTime;
    String mItemId = "";
    String mBody = "";
}
