/*
 * Plain public-field payload of a token response: success and existence flags, contract strings, a
 * lower limit held as text, and the token. toString prints all five fields and labels
 * zhiTokenConstracts as zhiTokenContracts.
 */
package com.alibaba.wireless.microsupply.share.alipayzhitoken.mtop;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ZhiTokenDialogResponseData implements IMTOPDataObject{

    public boolean success;
    public boolean exsitsZhiToken;
    public List<String> zhiTokenConstracts;
    public String receiveAmountLowerLimit;
    public String zhiToken;


    @Override
    public String toString() {
        return "ZhiTokenDialogResponseData{" +
                "success=" + success +
                ", exsitsZhiToken=" + exsitsZhiToken +
                ", zhiTokenContracts=" + zhiTokenConstracts +
                ", receiveAmountLowerLimit='" + receiveAmountLowerLimit + '\'' +
                ", zhiToken='" + zhiToken + '\'' +
                '}';
    }
}
