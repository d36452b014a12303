/*
 * Search result payload: a list of RecognizeResult entries that starts as an empty list, so it is
 * non-null unless replaced.
 */
package com.alibaba.wireless.microsupply.business.receivers.mtop;

import com.alibaba.wireless.microsupply.business.order.mtop.recognize.RecognizeResult;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SearchResponseData implements IMTOPDataObject{
    public List<RecognizeResult> result = new ArrayList<>();
}
