/*
 * One page of forward list items, with a last-page flag and the user identity value.
 */
package com.alibaba.wireless.microsupply.feed.home.pojo;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ForwardListResponseData implements IMTOPDataObject {

    public List<ForwardListItemData> forwardList;
    public boolean isLastPage;
    //上传用户身份信息
    public int identify;
}
