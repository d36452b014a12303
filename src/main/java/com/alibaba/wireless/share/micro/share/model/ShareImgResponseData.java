/*
 * MTOP response data object whose only content is the string list imgList.
 */
package com.alibaba.wireless.share.micro.share.model;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShareImgResponseData implements IMTOPDataObject{

    public ArrayList<String> imgList;



}
