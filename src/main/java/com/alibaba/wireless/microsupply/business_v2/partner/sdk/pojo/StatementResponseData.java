/*
 * Holds one statement page. orderList starts as an empty ArrayList, so it is non-null until it is
 * replaced.
 */
package com.alibaba.wireless.microsupply.business_v2.partner.sdk.pojo;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class StatementResponseData implements IMTOPDataObject {
    public boolean last;
    public List<StatementOrder> orderList = new ArrayList<StatementOrder>();
}
