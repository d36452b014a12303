/*
 * One goods entry in an order submission: cart, offer and spec ids, flow and subflow names, and a
 * quantity. All are public fields of an IMTOPDataObject.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SubmitSkuItemModel implements IMTOPDataObject {
    public String cartId;
    public String offerId;
    public String specId;
    public String flow;
    public String subflow;
    public long quantity;

    /**
     * With this constructor, subflow stays null.
     */
    public SubmitSkuItemModel(String cartId, String offerId, String specId, String flow, long quantity) {
        this.cartId = cartId;
        this.offerId = offerId;
        this.specId = specId;
        this.flow = flow;
        this.quantity = quantity;
    }

    /**
     * Sets the same fields plus subflow; note that subFlow comes before quantity in the argument
     * list.
     */
    public SubmitSkuItemModel(String cartId, String offerId, String specId, String flow, String subFlow, long quantity) {
        this.cartId = cartId;
        this.offerId = offerId;
        this.specId = specId;
        this.flow = flow;
        this.quantity = quantity;
        this.subflow = subFlow;
    }
}
