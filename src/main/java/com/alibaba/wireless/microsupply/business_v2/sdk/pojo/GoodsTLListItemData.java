/*
 * Describes one feed in the goods timeline: supplier login id, name and icon, cover and image
 * URLs, offer and feed ids, text and media type, sale count and price range, publish time,
 * forwarded, praised and starred flags, video id and URL, a SingleOfferBenefit, and offer type,
 * feed type, praise and related offer counts.
 */
package com.alibaba.wireless.microsupply.business_v2.sdk.pojo;

import com.alibaba.wireless.microsupply.helper.tag.SingleOfferBenefit;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GoodsTLListItemData implements IMTOPDataObject {
    public String supplierLoginId;
    public String supplierName;
    public String supplierIcon;
    public String coverImage;
    public List<String> images;
    public long offerId;
    public long feedId;
    public String description;
    public int mediaType;
    public long saleCount;
    public double maxPrice;
    public double minPrice;
    public long publishTime;
    public boolean beForwarded;
    public boolean bePraised;
    public boolean beStared;
    public long videoId;
    public String videoUrl;
    public SingleOfferBenefit benefit;
    public long offerType;
    public int feedType;
    public long praiseCount;
    public long relatedOfferCount;
}
