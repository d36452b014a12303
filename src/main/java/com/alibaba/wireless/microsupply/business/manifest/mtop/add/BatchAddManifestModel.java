/*
 * Top-level batch order request: one receiver address, the total amount, and one entry per
 * supplier order.
 */
package com.alibaba.wireless.microsupply.business.manifest.mtop.add;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 批量开单接口参数内容
 */
public class BatchAddManifestModel implements IMTOPDataObject {
    public AddressInfo microSupplyAddressInfoModel;// 收货地址信息
    public double totalPrice;// 批量开单，总金额
    public List<AddManifestItem> microSupplyProxyOrderlistInputModels;// 批量开单，填写信息列表
}
