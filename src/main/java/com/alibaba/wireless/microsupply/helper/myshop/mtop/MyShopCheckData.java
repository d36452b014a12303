/*
 * Response payload carrying the two shop flags that checkShop copies into MyShopHelper.
 */
package com.alibaba.wireless.microsupply.helper.myshop.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MyShopCheckData implements IMTOPDataObject {
    public boolean haveShop;
    public boolean canHaveShop;
}
