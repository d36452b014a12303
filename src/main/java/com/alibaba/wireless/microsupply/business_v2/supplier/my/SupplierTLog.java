/*
 * Click event names logged on the supplier list page: opening a company from the list or from
 * search results, searching, the settings menu, starring and unstarring, and removing a relation.
 */
package com.alibaba.wireless.microsupply.business_v2.supplier.my;

public class SupplierTLog {

    public final static String CLICK_DETAIL = "companylist_company";
    public final static String CLICK_SEARCH_DETAIL = "companylist_searchresult_company";
    public final static String CLICK_SEARCH = "companylist_search";
    public final static String CLICK_MENU = "companylist_company_setting";
    public final static String CLICK_STAR_CANCEL = "companylist_company_canclestar";
    public final static String CLICK_STAR_CREATE = "companylist_company_star";
    public final static String CLICK_RELATION_REMOVE = "companylist_company_remove";

}
