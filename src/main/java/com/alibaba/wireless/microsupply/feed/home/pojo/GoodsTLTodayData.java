/*
 * Daily summary counters sent with the goods timeline, stamped with the server's current time.
 */
package com.alibaba.wireless.microsupply.feed.home.pojo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GoodsTLTodayData implements IMTOPDataObject {

    // 服务端时间戳
    public long currentDate;

    // 添加了的SKU数
    public long newFeedCount;

    // 提报的SKU数
    public long newPubOfferCount;

}
