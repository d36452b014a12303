/*
 * Turns one supplier-detail response into bindable fields for a supplier card and a paged product
 * list. build picks a grey or gold colour and icon set by groupId, fills the name, agency date and
 * 30-day figure fields, then wraps each new product as a view model in list. It then requests tags
 * for those products through AsyncTagHelper, and onTagsReceive later attaches each tag to the
 * matching item by offerId. getLaunchWWHint reuses the figures of the last built response.
 */
package com.alibaba.wireless.microsupply.supplier.detail.model;

import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.wireless.microsupply.supplier.R;
import com.alibaba.wireless.microsupply.supplier.detail.helper.AsyncTagHelper;
import com.alibaba.wireless.microsupply.supplier.detail.helper.SingleOfferBenefit;
import com.alibaba.wireless.microsupply.supplier.detail.helper.TagResponse;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.ut.UTLog;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SupplierProxyModel {
   @UIField
   public int cardGroupBackground; //group卡背景
   @UIField
   public int colorLevel; // 等级颜色
   @UIField
   public int iconLevelBackground;
   @UIField
   public String txtCompanyName; // 公司名
   @UIField
   public String txtGroupName; // 等级
   @UIField
   public String txtCreateDate; // 创建时间
   @UIField
   public String txtUserName; // 跟进人
   @UIField
   public String lineODNum; // 近30天转发
   @UIField
   public String lineOrderNum; // 近30下单
   @UIField
   public String lineDealNum; // 近30天交易
   @UIField
   public int lineODIcon; // 近30天转发icon
   @UIField
   public int lineDealIcon;
   @UIField
   public int lineOrderIcon;
   @UIField
   public int lineTextColor; // 近30天的line的颜色

   @UIField
   public int cardTextColor01;
   @UIField
   public int cardTextColor02;
   // 商品列表
   public long offset;
   /**
    * Product view models. They are replaced on a first load, appended to on later loads, and
    * walked again when tags arrive.
    */
   public OBListField list = new OBListField();
   /**
    * Last response passed to build, read by getLaunchWWHint.
    */
   public SupplierProxyPojo data;

   @UIField
   public boolean offerCountTitleVisible;//是否显示商品提示

   @UIField
   public String offerCount;//商品数量

   /**
    * A null item leaves every field as it was. An offset argument of 0 means a first load; any
    * other value means a load-more on top of the current list.
    */
   public void build(SupplierProxyPojo item, long offset) {
      if(item == null) {
         return;
      }
      this.data = item;

      this.offset = item.offset;
      // groupId -1 selects the grey scheme; every other id, including 0, selects the gold one.
      if (item.groupId == -1) {
         // 普通级别颜色
         lineTextColor = Color.parseColor("#9c9da0");
         colorLevel = Color.parseColor("#9c9da0");
         cardGroupBackground = R.drawable.bg_supplier_group;
         iconLevelBackground = R.drawable.icon_level;
         lineDealIcon = R.drawable.icon_supplier_deal;
         lineODIcon = R.drawable.icon_supplier_forwad;
         lineOrderIcon = R.drawable.icon_supplier_order;
         cardTextColor01 = Color.parseColor("#7b7f8e");
         cardTextColor02 = Color.parseColor("#888c9c");
      } else {
         // 其他级别颜色
         lineTextColor = Color.parseColor("#da8f3e");
         colorLevel = Color.parseColor("#a08761");
         cardGroupBackground = R.drawable.bg_supplier_group_gold;
         iconLevelBackground = R.drawable.icon_level_gold;
         lineODIcon = R.drawable.icon_supplier_forwad_gold;
         lineOrderIcon = R.drawable.icon_supplier_order_gold;
         lineDealIcon = R.drawable.icon_supplier_deal_gold;
         cardTextColor01 = Color.parseColor("#ffffff");
         cardTextColor02 = Color.parseColor("#f8f0df");
      }
      // 将响应数据映射到pojo到界面
      txtCompanyName = item.supplierCompanyName;
      txtGroupName = item.groupName;
      txtUserName = item.microLoginId;
      txtCreateDate = "";
      // relationCreatedTime is read as epoch milliseconds. A non-numeric value lands in the catch
      // and leaves txtCreateDate empty.
      if(!TextUtils.isEmpty(item.relationCreatedTime)) {
         try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(Long.parseLong(item.relationCreatedTime));
            txtCreateDate = "成为代理日期" + new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
         }catch (Exception e) {

         }
      }
      lineODNum = item.goodsCountOf1m + " 件";
      lineOrderNum = item.orderCountOf1m + " 笔";
      // Counts are shown as given, while the amount goes through formatPrice, so "12.5" reads
      // "12.50 元".
      lineDealNum = formatPrice(item.payAmountOf1m) + " 元";

      // 将列表数据添加到商品列表中
      if(item.offerList != null && !item.offerList.isEmpty()) {
         List<ViewModelPOJO> localList = new ArrayList<ViewModelPOJO>();
         int index =0;
         // On a load-more, positions below the current list size are skipped, so offerList is
         // expected to hold the earlier products too. With 20 shown and 30 received, only indexes
         // 20 to 29 are added; with 20 received, none are.
         if( offset != 0) {
             // 如果不是首次加载，则只加载新增的商品
            index = this.list.get().size();
         }
         for(; index < item.offerList.size();index++) {
            SupplierProxyPojo.SupplierProxyGoodsItem goodsItem = item.offerList.get(index);
            localList.add(POJOBuilder.build(new SupplierProxyGoodsItemVM(goodsItem)));
         }

         // set swaps the whole list, while addAll keeps what is already shown.
         if(offset == 0) {
            list.set(localList);
         } else {
            list.addAll(localList);
         }

         //添加标签
         getOffersTag(localList);
         // offerCount is only rewritten when positive; otherwise just the title flag is cleared.
         if(item.offerCount > 0) {
            offerCountTitleVisible = true;
            UTLog.viewExpose("tgoffer_disp");
            offerCount = " / " + (item.offerCount) + "件";
         } else {
            offerCountTitleVisible = false;
         }


      } else {
         // A missing or empty product page hides the count title and leaves the list untouched.
         offerCountTitleVisible = false;
      }
   }

   /**
    * Formats a numeric string with two decimals, so "3" becomes "3.00". Null, empty or unparsable
    * input is returned unchanged.
    */
   private String formatPrice(String str) {
      try {
         if (!TextUtils.isEmpty(str)) {
            DecimalFormat format = new DecimalFormat("##0.00");
            str = String.valueOf(format.format(Double.parseDouble(str)));
         }
      } catch (Throwable throwable) {
      }
      return str;
   }

   /**
    * Uses the same units and price format as the card. Returns an empty string before any build.
    */
   public String getLaunchWWHint() {
      if(data == null) {
         return "";
      }
      return String.format("我30天内转发了店内%s商品，下单%s，交易%s，能申请更高代理吗？", data.goodsCountOf1m + "件",data.orderCountOf1m + "笔", formatPrice(data.payAmountOf1m) + "元");
   }

   /**
    * Collects the offerIds of the given items and requests their tags asynchronously; a failed
    * request changes nothing. Every item must wrap a SupplierProxyGoodsItemVM or the cast fails.
    */
   private void getOffersTag(List<ViewModelPOJO> pojos) {
      List<Long> idList = new ArrayList<Long>();
      for(ViewModelPOJO pojo : pojos) {
         idList.add(((SupplierProxyGoodsItemVM)pojo.getPojo()).getData().offerId);
      }
      AsyncTagHelper.asyncSetTag(idList, new AsyncTagHelper.TagCallBack() {
         @Override
         public void success(TagResponse response) {
            onTagsReceive(response);
         }

         @Override
         public void fail() {

         }
      });
   }

   /**
    * Returns early on a null or empty tag map. Otherwise each list entry wrapping a
    * SupplierProxyGoodsItemVM looks up its offerId in the map, and items without a match keep
    * their current benefit.
    */
   public void onTagsReceive(TagResponse tagResponse) {

      if(tagResponse == null || tagResponse.getData() == null || tagResponse.getData().size() == 0) {
         return;
      }

      if(list.get() != null) {
         SupplierProxyGoodsItemVM itemData;
         SingleOfferBenefit benefit;
         for(Object obj : list.get()) {
            if(obj instanceof ViewModelPOJO) {
               if(((ViewModelPOJO) obj).getPojo() == null) {
                  continue;
               }
               if(!(((ViewModelPOJO) obj).getPojo() instanceof SupplierProxyGoodsItemVM)) {
                  continue;
               }
               itemData = (SupplierProxyGoodsItemVM)( ((ViewModelPOJO) obj).getPojo());
               //找到标签了么
               benefit = tagResponse.getData().get(itemData.getData().offerId);
               if(benefit != null) {
                  //  找到了标签
                  itemData.setBenefit(benefit);
               }

            }
         }
      }

   }
}
