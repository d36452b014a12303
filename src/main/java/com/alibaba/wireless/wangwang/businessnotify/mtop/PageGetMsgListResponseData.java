/*
 * One page of supplier messages, held as a public list of PageGetMsgModel entries.
 */
package com.alibaba.wireless.wangwang.businessnotify.mtop;

import com.alibaba.wireless.wangwang.businessnotify.model.PageGetMsgModel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PageGetMsgListResponseData implements IMTOPDataObject{
    public List<PageGetMsgModel> modelList;
}
