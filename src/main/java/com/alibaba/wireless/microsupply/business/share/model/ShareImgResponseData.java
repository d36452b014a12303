/*
 * MTOP payload carrying a list of image strings, which stays null until it is populated.
 */
package com.alibaba.wireless.microsupply.business.share.model;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShareImgResponseData implements IMTOPDataObject {

    public ArrayList<String> imgList;
}
