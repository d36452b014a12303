/*
 * Describes one entry of a forward list: offer and feed ids, supplier login id, name and icon,
 * description, min and max price, a time value, and int flags for forwardFeed, mediaType, deletion
 * and being down.
 */
package com.alibaba.wireless.microsupply.business_v2.sdk.pojo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ForwardListItemData implements IMTOPDataObject {

    public static int GOODS = 0;
    public static int DYNAMIC = 1;
    public static int DYNAMIC_NEW = 2;

    /**
     * 媒体类型：0-图片，1-视频
     */
    public static int TYPE_PICTURE = 0;
    public static int TYPE_VIDEO = 1;

    public long id;
    public long offerId;
    public long feedId;
    public int forwardFeed;
    public int mediaType; //0:图片,1:视频
    public int isDelete;
    public int isDown;
    public String loginID;
    public String supplierName;
    public String supplierIcon;
    public String description;
    public double minPrice;
    public double maxPrice;
    public long time;
}
