package com.alibaba.wireless.microsupply.supplier.detail.model;

import com.alibaba.wireless.microsupply.supplier.detail.helper.SingleOfferBenefit;

import java.util.List;

/**
 * Payload of the supplier proxy detail request. The counters are strings whose defaults ("0",
 * "0.00") are shown when they are not set.
 */
public class SupplierProxyPojo {
   public String wangWangSite; // 跳转旺旺路径
   public String microLoginId; // 跟进人（发展门店的人）
   /**
    * Epoch milliseconds as a decimal string. SupplierProxyModel parses it.
    */
   public String relationCreatedTime; // 成为代理时间
   public String supplierCompanyName; // 公司
   public String supplierLoginId; // 供货商id
   /**
    * -1 selects the normal-level styling in SupplierProxyModel.
    */
   public int groupId; // 等级分组id
   public String groupName;  // 等级名称
   public String goodsCountOf1m = "0"; // 近一个月的转发商品数
   public String orderCountOf1m = "0"; // 近一个月的拍下
   public String payAmountOf1m = "0.00"; // 近一个月的交易金额
   public List<SupplierProxyGoodsItem> offerList; // 商品列表;
   public long offset; // 商品列表偏移量
   public long offerCount;//商品数量

   public static class SupplierProxyGoodsItem {
      public String description; // 商品标题
      public double maxPrice; // 最高价格
      public double minPrice; // 最低价格
      public List<String> images; // 商品图片
      public int offerType; // 商品类型
      public long offerId; // 货源ID
      public long publishTime; // 发布时间
      public long saleCount; // 销量
      public int feedType;
      public SingleOfferBenefit benefit;//商品标签

   }

}
