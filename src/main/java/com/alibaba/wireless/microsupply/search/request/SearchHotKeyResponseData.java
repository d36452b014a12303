package com.alibaba.wireless.microsupply.search.request;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Payload of the hot search words answer: the words shown as the search bar's hint.
 */
public class SearchHotKeyResponseData implements IMTOPDataObject {

    public List<String> model;
}
