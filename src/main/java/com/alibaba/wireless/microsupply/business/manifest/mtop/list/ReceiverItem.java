/*
 * Groups the offers sent to one receiving address with that address's recognized details, a total
 * price and freight fees keyed by string; offerViewItems and freightFees have no default value.
 */
package com.alibaba.wireless.microsupply.business.manifest.mtop.list;

import com.alibaba.wireless.microsupply.business.order.mtop.recognize.RecognizeResult;

import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ReceiverItem implements IMTOPDataObject {
    public double itemTotalPrice;
    public List<OfferItem> offerViewItems;
    public long maxProxyOrderlistId;
    public HashMap<String, Double> freightFees;
    public RecognizeResult addressInfoModel;
}
