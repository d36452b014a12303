/*
 * One page of forwarded offers as MyForwardOffer items, with a flag telling whether it is the last
 * page and the user identity value.
 */
package com.alibaba.wireless.microsupply.feed.home.mtop;

import com.alibaba.wireless.microsupply.feed.home.model.MyForwardOffer;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ForwardResponseData implements IMTOPDataObject {


    public List<MyForwardOffer> forwardList;
    public boolean isLastPage;
    //上传用户身份信息
    public int identify;
}
