/*
 * Payload whose result field holds the URL that gotoTargetPage navigates to.
 */
package com.alibaba.wireless.microsupply.helper.myshop.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MyShopGetUrlData implements IMTOPDataObject {
    public String result;
}
