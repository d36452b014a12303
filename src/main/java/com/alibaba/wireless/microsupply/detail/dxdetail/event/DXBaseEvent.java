/*
 * Base for events that carry an offer id, set at construction and readable through the field or
 * the getter.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.event;

public abstract class DXBaseEvent {
     public String offerId;

     public DXBaseEvent(String offerId){
         this.offerId=offerId;
     }

     public  String getOfferId(){
         return offerId;
     }
}
