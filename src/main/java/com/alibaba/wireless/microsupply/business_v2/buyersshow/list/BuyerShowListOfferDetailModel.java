/*
 * Serializable offer snapshot passed in the list activity's launch intent; it feeds the forward,
 * order, contact and store actions. The flags use 1 and 0, as their field comments note.
 */
package com.alibaba.wireless.microsupply.business_v2.buyersshow.list;

import java.io.Serializable;
import java.util.List;

public class BuyerShowListOfferDetailModel implements Serializable{
    public List<String> finalImageList;//转发图片
    public int isForward;//1:为转发,0:未转发
    public long offerId;
    public long feedId;
    public int feedType;//转发信息
    public Boolean submitEnable; //是否允许下单
    public int isDown;//1:为下架,0:在售
    public String image;//商品图
    public String price;
    public String description;
    public boolean hasOpenedBuyerShow; //是否开通买家秀
    public String offerVolume;
    public String loginId;
}
