/*
 * Holds the event names logged for clicks on the supplier list and its search list: opening
 * search, opening a supplier's detail, the per-supplier menu and its remove action, and starring
 * or unstarring a supplier.
 */
package com.alibaba.wireless.microsupply.supplier.my;

public class SupplierTLog {

    //供应商中心-我的供应商-点击打开“供应商-快/搜”页面
    public static final String CLICK_SEARCH = "companylist_search";
    //供应商中心-我的供应商-在“供应商-快/搜”列表页，点击进入“供应商-快/搜-详情”
    public static final String CLICK_SEARCH_DETAIL = "companylist_searchresult_company";
    //供应商中心-我的供应商-在“供应商-快/搜”列表页(不分组)，内的某供应商，点击“...”
    public static final String CLICK_MENU = "companylist_company_setting";
    //供应商中心-我的供应商-在“供应商-快/搜”列表页(不分组)，内的某供应商，在“...”弹窗内，点击“取消供应商关系”
    public static final String CLICK_RELATION_REMOVE = "companylist_company_remove";
    //供应商中心-我的供应商-在“供应商-快/搜”列表页，点击进入“供应商-快/搜-详情”
    public static final String CLICK_DETAIL = "companylist_company";
    //供应商中心-我的供应商-在“供应商-快/搜”列表页（分组），内的某供应商，点击星标
    public static final String CLICK_STAR_CREATE = "companylist_company_star";
    //供应商中心-我的供应商-在“供应商-快/搜”列表页（分组），内的某供应商，点击去星标
    public static final String CLICK_STAR_CANCEL = "companylist_company_canclestar";
}
