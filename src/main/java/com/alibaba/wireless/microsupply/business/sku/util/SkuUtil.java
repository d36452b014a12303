/*
 * Builds the grouped SKU structure shown for an offer and checks the selected total before submit.
 * parseSku picks one of three shapes from the props and the SKU info map. If either is empty but
 * prices exist, it builds a single default group. One prop gives one group holding every value,
 * and two or more props give one group per first-dimension value whose items are the
 * second-dimension values. checkSku sums the selected counts across groups and compares the total
 * with the offer's bookable amount, returning a CheckResult that carries a message on failure.
 */
package com.alibaba.wireless.microsupply.business.sku.util;

import android.text.TextUtils;

import com.alibaba.wireless.microsupply.business.sku.model.PriceModel;
import com.alibaba.wireless.microsupply.business.sku.model.SkuBOInfoMap;
import com.alibaba.wireless.microsupply.business.sku.model.SkuBOModel;
import com.alibaba.wireless.microsupply.business.sku.model.SkuInfoModel;
import com.alibaba.wireless.microsupply.business.sku.model.SkuModel;
import com.alibaba.wireless.microsupply.business.sku.model.SkuOfferModel;
import com.alibaba.wireless.microsupply.business.sku.model.SkuValueModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SkuUtil {



    /**
     * Name used for both the group and its only item when the offer has no SKU dimensions.
     */
    public static final String NON_SKU_NAME = "默认";

    /**
     * Type codes set on groups and items: NON_SKU for the default shape, ONE_SKU for one dimension
     * and MUL_SKU for two.
     */
    public static final int NON_SKU = 0;

    public static final int ONE_SKU = 1;

    public static final int MUL_SKU = 2;

    /**
     * Message templates for the user. checkStorageCount fills MAX_NOT_MATCH with the bookable
     * amount and the offer unit.
     */
    public static final String BEGIN_COUNT_ZERO ="请选择规格和数量";
    public static final String MAX_NOT_MATCH ="最多采购%d%s";
    public static final String MIN_NOT_MATCH ="最少采购%d%s";
    public static final String STEP_NOT_MATCH ="本品按%s批发，数量必须是%d的整数倍";
    public static final String LIMIT_NOT_MATCH ="该商品限购%d%s";
    public static final String LIMIT_NOT_DISCOUNT ="该商品超出限购值%d%s，无法享受优惠";

    public static List<SkuBOModel> parseSku(List<SkuModel> skuModelList,
                                     Map<String, SkuInfoModel> skuInfoModelMap,
                                     Integer limitCount,
                                     long canBookeCount,long mkcBookedAmount,
                                     List<PriceModel> priceModelList){
        //默认sku
        List<SkuBOModel> skuBOModelList ;
        // If either input is null or empty, the code falls back to the default shape, which needs
        // at least one price. With no price the result is an empty list, never null.
        if ((skuModelList==null ||skuModelList.size() == 0 || skuInfoModelMap==null || skuInfoModelMap.size() == 0) ){
            if (priceModelList!=null&&priceModelList.size()!=0) {
                skuBOModelList = makeDefaultSku(limitCount,canBookeCount,mkcBookedAmount,priceModelList);
            } else {
                skuBOModelList = new ArrayList<>();
            }
        } else {
            if (skuModelList.size() == 1) {
                skuBOModelList = parseOneVectorSku(limitCount, skuModelList.get(0), skuInfoModelMap);
            } else {
                //只处理前两维的sku
                skuBOModelList = parseTwoVectorSku(limitCount, skuModelList.get(0), skuModelList.get(1), skuInfoModelMap);
            }
        }
        return skuBOModelList;
    }

    /**
     * Produces one MUL_SKU group per distinct first-dimension name, each with one item per
     * second-dimension value. For example, colors red and blue with sizes S and M give two groups,
     * each holding items S and M.
     */
    private static List<SkuBOModel> parseTwoVectorSku(Integer limitCount,
                                               SkuModel firstSkuModel, SkuModel secondSkuModel, Map<String, SkuInfoModel> skuInfoModelMap){
        List<SkuBOModel> outerSkuBOModelList = new ArrayList<>();
        for (SkuValueModel firstSkuValue : firstSkuModel.getValue()) {

            // Groups are matched by name, so a repeated first-dimension name reuses the earlier
            // group and appends its items there.
            SkuBOModel skuBOModel = getSkuData(outerSkuBOModelList,firstSkuValue.getName());
            if (skuBOModel==null){
                skuBOModel = new SkuBOModel();
                skuBOModel.setType(MUL_SKU);
                skuBOModel.setSkuName(firstSkuValue.getName());
                skuBOModel.setSkuValueModel(firstSkuValue);
                outerSkuBOModelList.add(skuBOModel);
            }

            for (SkuValueModel secondSkuValue : secondSkuModel.getValue()) {
                // Map keys join the two value names with the literal text "&gt;", not ">". For
                // example, values A and B look up "A&gt;B".
                String skuItemKey = firstSkuValue.getName() + "&gt;" + secondSkuValue.getName();

                SkuBOInfoMap skuBOInfoMap = new SkuBOInfoMap();
                skuBOInfoMap.setType(MUL_SKU);
                skuBOInfoMap.setSkuItemName(secondSkuValue.getName());
                SkuInfoModel skuInfoModel = skuInfoModelMap.get(skuItemKey);
                // A blank model keeps exactly one item per value pair, even for pairs missing from
                // the map.
                if (skuInfoModel==null){
                    skuInfoModel = new SkuInfoModel();//本身无库存没有当前项（skuInfoMap没有当前属性）
                }
                // The SkuInfoModel that was looked up is itself modified, so entries in
                // skuInfoModelMap carry the limit afterwards.
                skuInfoModel.setLimitCount(limitCount);
                skuInfoModel.resetBookCount();
                skuBOInfoMap.setSkuInfo(skuInfoModel);

                skuBOModel.addSkuItem(skuBOInfoMap);
            }
        }
        return outerSkuBOModelList;
    }

    /**
     * Produces a single ONE_SKU group named after the prop, with one item per value, looked up by
     * the bare value name.
     */
    private static List<SkuBOModel> parseOneVectorSku(Integer limitCount, SkuModel skuModel, Map<String, SkuInfoModel> skuInfoModelMap){

        List<SkuBOModel> skuBOModelList = new ArrayList<>();
        //只拷贝第一个skuProps的信息
        for (SkuValueModel value1 : skuModel.getValue()) {
            String key = value1.getName();
            SkuInfoModel skuInfoModel = skuInfoModelMap.get(key);
            // The lookup always uses the same prop name, so only the first pass creates the group
            // and every later value joins it.
            SkuBOModel skuBOModel = getSkuData(skuBOModelList,skuModel.getProp());
            if (skuBOModel==null){
                skuBOModel = new SkuBOModel();
                skuBOModel.setType(ONE_SKU);
                skuBOModel.setSkuName(skuModel.getProp());
                skuBOModelList.add(skuBOModel);
            }

            if (skuInfoModel==null){
                skuInfoModel = new SkuInfoModel();//本身无库存没有当前项（skuInfoMap没有当前属性）
            }
            skuInfoModel.setLimitCount(limitCount);
            skuInfoModel.resetBookCount();
            SkuBOInfoMap first = new SkuBOInfoMap();
            first.setSkuItemName(value1.getName());
            // Unlike the two-dimensional path, the value model is attached to each item rather
            // than to the group.
            first.setSkuValueModel(value1);
            first.setSkuInfo(skuInfoModel);
            first.setType(ONE_SKU);
            skuBOModel.addSkuItem(first);
        }
        return skuBOModelList;
    }

    /**
     * Linear search by group name; it returns null for a null list or when no group matches.
     */
    private static SkuBOModel getSkuData(List<SkuBOModel> skuBOModelList, String skuName){
        if (skuBOModelList == null){
            return null;
        }
        for (SkuBOModel skuBOModel : skuBOModelList) {
            if (skuBOModel.getSkuName().equals(skuName)){
                return skuBOModel;
            }
        }
        return null;
    }

    //无sku时默认生成一个skuModel
    private static List<SkuBOModel> makeDefaultSku(Integer limitCount,long canBookeCount,long mkcBookedAmount,List<PriceModel> priceModelList){
        SkuBOModel skuBOModel = new SkuBOModel();
        skuBOModel.setType(NON_SKU);
        skuBOModel.setSkuName(NON_SKU_NAME);
        SkuBOInfoMap skuItemre = new SkuBOInfoMap();
        skuItemre.setSkuItemName(NON_SKU_NAME);
        skuItemre.setType(NON_SKU);
        SkuInfoModel info = new SkuInfoModel();
        info.setCanBookCount(canBookeCount);
        info.setPrice(priceModelList.get(0).getDoublePrice());
        info.discntPrice = priceModelList.get(0).getDiscountPrice();
        info.setDiscountAmount(priceModelList.get(0).getDiscountAmount());
        info.setMkcBookCount(mkcBookedAmount);
        info.setLimitCount(limitCount);
        skuItemre.setSkuInfo(info);

        skuBOModel.addSkuItem(skuItemre);
        List<SkuBOModel> skuBOModelList = new ArrayList<>();
        skuBOModelList.add(skuBOModel);
        return skuBOModelList;
    }

    //提交再次检查sku信息
    public static CheckResult checkSku(List<SkuBOModel> skuBOModels,SkuOfferModel model){
        int totalCount = getTotalCount(skuBOModels);
        //总库存量 检查
        CheckResult result = checkStorageCount(totalCount,model);
        return result;
    }

    /**
     * Checks run in order: null model, then over the bookable amount, then nothing selected. For
     * example, a total of 12 against a canBookedAmount of 10 fails with the maximum message, and a
     * total of 0 fails with the nothing-selected message.
     */
    private static CheckResult checkStorageCount(int totalCount, SkuOfferModel skuOfferModel){
        CheckResult checkResult = new CheckResult();
        if (skuOfferModel==null){
            checkResult.result=false;
            checkResult.message = "没有选中的sku";
            return checkResult;
        }else if (totalCount>skuOfferModel.getCanBookedAmount()){
            checkResult.result=false;
            checkResult.message = String.format(MAX_NOT_MATCH,skuOfferModel.getCanBookedAmount(),skuOfferModel.getOfferUnit());
            return checkResult;
        }else if (totalCount<=0){
            checkResult.result=false;
            checkResult.message = "没有选中的sku";
            return checkResult;
        }
        checkResult.result = true;
        return checkResult;
    }

    /**
     * A null or empty list counts as 0; otherwise each group's selected total is added up.
     */
    private static int getTotalCount(List<SkuBOModel> skuData) {
        int totalCount = 0;
        if (skuData == null || skuData.size() == 0) {
            return totalCount;
        }

        for (SkuBOModel model : skuData) {
            totalCount += model.getTotalSelectedCount();
        }
        return totalCount;
    }

    /**
     * result tells whether the check passed; checkStorageCount sets a message only when it fails.
     */
    public final static class CheckResult{
        public boolean result;
        public String message;

        /**
         * Copies another result's outcome but keeps this message when the other one's message is
         * null or empty.
         */
        void wrap(CheckResult checkResult){
            result = checkResult.result;
            if (!TextUtils.isEmpty(checkResult.message)){
                message = checkResult.message;
            }
        }
    }

}
