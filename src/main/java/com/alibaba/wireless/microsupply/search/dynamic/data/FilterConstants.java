/*
 * Collects the string keys and defaults shared by the search screens: intent extra names for the
 * keyword, request fields for sort order and price range, and filter and category keys.
 * SearchIntentUtil uses ZERO_DEFAULT to fill missing price and trade extras. SORT_TYPE_NORMAL
 * equals FilterManager's initial sort tab, so resetting to it restores the starting state.
 */
package com.alibaba.wireless.microsupply.search.dynamic.data;

public class FilterConstants {
    public static final String EMPTY = "";
    public static final String SEARCH_RESULT_URL = "http://search.m.1688.com/index.htm";
    public static final String SEARCH_INPUT_URL = "http://search.m.1688.com/input/index.htm";

    /**
     * Three alternative keyword extras; SearchIntentUtil.getKey reads them in the order KEY,
     * KEYWORD, KEYWORDS.
     */
    public static final String KEYWORDS = "keywords";
    public static final String KEYWORD = "keyword";
    public static final String KEY = "key";

    public static final String ZERO_DEFAULT = "0";
    public static final String ZERO_DEFAULT_DECIMAL = "0.00";

    public static final String SORT_TYPE = "sortType";
    public static final String SORT_TYPE_NORMAL = "normal";
    public static final String DESCEND_ORDER = "descendOrder";

    public static final String PRICE_L = "priceL";
    public static final String PRICE_H = "priceH";

    public static final String COMMON_FILTID = "commonFiltId";
    public static final String QUICK_FILTID = "quickFiltId";
    public static final String VERTICAL_PRODUCT_FLAG = "verticalProductFlag";

    //filter
    public static final String SALE = "sale";
    public static final String FEATURE = "feature";
    public static final String UNIQFIELD = "uniqfield";
    public static final String PROVINCE = "province";
    public static final String CITY = "city";
    public static final String TRADE = "trade";

    //zt_map
    public static final String CATEGORY = "category";
    public static final String TAGS = "tags";
}
