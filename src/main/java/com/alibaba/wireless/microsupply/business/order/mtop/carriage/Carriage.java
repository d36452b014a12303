/*
 * Response payload holding a single total freight fee as a double.
 */
package com.alibaba.wireless.microsupply.business.order.mtop.carriage;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Carriage implements IMTOPDataObject {
    public double totalFreightFee;
}
