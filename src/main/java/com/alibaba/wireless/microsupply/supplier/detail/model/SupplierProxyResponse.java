/*
 * Wraps the supplier-detail payload as an MTOP response, exposing it as a SupplierProxyPojo
 * through getData.
 */
package com.alibaba.wireless.microsupply.supplier.detail.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class SupplierProxyResponse extends BaseOutDo {
   private SupplierProxyPojo data;

   @Override
   public SupplierProxyPojo getData() {
      return data;
   }

   public void setData(SupplierProxyPojo data) {
      this.data = data;
   }
}
