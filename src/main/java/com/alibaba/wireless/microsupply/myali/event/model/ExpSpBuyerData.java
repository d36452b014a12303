/*
 * Payload of the card activation: the result text, the message for the user and the URL to open.
 */
package com.alibaba.wireless.microsupply.myali.event.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ExpSpBuyerData implements IMTOPDataObject {
    public String result;
    public String msg;
    public String spCenterUrl;
}
