/*
 * Carries a personal info response as public fields with no accessors: the login id, one model
 * each for personal, buyer, seller, purchase, supplier and XiaoerPersonalInfoModel data, the phone
 * fields and two integer tags.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import com.alibaba.wireless.wangwang.ui2.detail.model.BuyerPersonalInfoModel;
import com.alibaba.wireless.wangwang.ui2.detail.model.PersonalInfoModel;
import com.alibaba.wireless.wangwang.ui2.detail.model.PurchaseInfoModel;
import com.alibaba.wireless.wangwang.ui2.detail.model.SellerPersonalInfoModel;
import com.alibaba.wireless.wangwang.ui2.detail.model.SupplierInfoModel;
import com.alibaba.wireless.wangwang.ui2.detail.model.XiaoerPersonalInfoModel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

@SuppressWarnings("unused")
public class MtopAliWwWwpersonalinfoResponseData implements IMTOPDataObject {
    public String loginId;
    public PersonalInfoModel personalInfoModel;
    public BuyerPersonalInfoModel buyerPersonalInfoModel;
    public SellerPersonalInfoModel sellerPersonalInfoModel;
    public PurchaseInfoModel purchaseInfoModel;
    public SupplierInfoModel supplierInfoModel;
    public XiaoerPersonalInfoModel xiaoerPersonalInfoModel;
    /**
     * Primitive fields default to false and 0 and the rest to null, so a value missing from the
     * response cannot be told apart from a real false or 0.
     */
    public boolean virtualPhoneNum;
    public List<String> phoneNum;
    public int loginUserTag;
    public int personalTag;
    public String phoneProtectText;
}
