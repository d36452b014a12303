/*
 * Payload of a token-generation response: a success flag and the token.
 */
package com.alibaba.wireless.microsupply.share.alipayzhitoken.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ZhiTokenGenDialogResponseData implements IMTOPDataObject{

    public boolean success;
    public String zhiToken;

}
