/*
 * Holds one statement page. orderList starts as an empty ArrayList, so a newly built object hands
 * out no null list until something assigns one.
 */
package com.alibaba.wireless.microsupply.partner.sdk.pojo;

import com.alibaba.wireless.microsupply.business_v2.partner.sdk.pojo.StatementOrder;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class StatementResponseData implements IMTOPDataObject {

    public List<StatementOrder> orderList = new ArrayList<>();

    public boolean last;
}
