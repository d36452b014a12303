/*
 * Response wrapper for the getAlipayUserId call that holds its payload in one data field.
 */
package com.alibaba.wireless.pay.support.auth.response;

import mtopsdk.mtop.domain.BaseOutDo;

public class AlipaySignServiceGetAlipayUserIdResponse extends BaseOutDo {
  /**
   * Null until setData is called.
   */
  private AlipaySignServiceGetAlipayUserIdResponseData data;

  public AlipaySignServiceGetAlipayUserIdResponseData getData() {
    return this.data;
  }

  public void setData(AlipaySignServiceGetAlipayUserIdResponseData data) {
    this.data = data;
  }


}
