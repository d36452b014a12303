/*
 * An offer-id event that adds nothing beyond its base class.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.event;

public class DXOfferRefreshEvent extends DXBaseEvent {
    public DXOfferRefreshEvent(String offerId) {
        super(offerId);
    }
}
