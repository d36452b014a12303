/*
 * Response wrapper for the authSign call that holds its payload as one data object, read through
 * getData.
 */
package com.alibaba.wireless.pay.support.auth.response;

import mtopsdk.mtop.domain.BaseOutDo;

public class AlipaySignServiceAuthSignResponse extends BaseOutDo {
  /**
   * Null until setData is called.
   */
  private AlipaySignServiceAuthSignResponseData data;

  public AlipaySignServiceAuthSignResponseData getData() {
    return this.data;
  }

  public void setData(AlipaySignServiceAuthSignResponseData data) {
    this.data = data;
  }


}
