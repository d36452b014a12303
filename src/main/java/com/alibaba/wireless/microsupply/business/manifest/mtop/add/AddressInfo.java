/*
 * Request payload for the receiver address, copied field by field from a recognized address
 * result. areaCode falls back step by step to a narrower available code.
 */
package com.alibaba.wireless.microsupply.business.manifest.mtop.add;

import com.alibaba.wireless.microsupply.business.order.mtop.recognize.RecognizeResult;

import mtopsdk.mtop.domain.IMTOPDataObject;

@SuppressWarnings("ALL")
public class AddressInfo implements IMTOPDataObject {
    public String personalName;
    public String mobileNO;
    public String province;
    public long provinceCode;
    public String city;
    public long cityCode;
    public String district;
    public long districtCode;
    public String addressDetail;
    public String divisionZip;
    public long addressId;
    public long areaCode;// city 或者 area
    public String senderInfo;

    public AddressInfo(RecognizeResult address) {
        personalName = address.personalName;
        mobileNO = address.mobileNO;
        province = address.province;
        provinceCode = address.provinceCode;
        city = address.city;
        cityCode = address.cityCode;
        district = address.district;
        districtCode = address.districtCode;
        addressDetail = address.addressDetail;
        divisionZip = address.divisionZip;
        addressId = address.addressId;
        areaCode = address.areaCode;
        senderInfo = address.senderInfo;
        // When areaCode is 0 the district code is used, and when that is 0 too the city code is
        // used. For example, areaCode 0, districtCode 0 and cityCode 5 give areaCode 5; if all
        // three are 0 it stays 0.
        if (areaCode == 0) {
            areaCode = districtCode;
            if (areaCode == 0) {
                areaCode = cityCode;
            }
        }
    }
}
