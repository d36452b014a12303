/*
 * Builds a static table of MTOP API definitions keyed by API name and hands it to the MVVM MTOP
 * support through the IMtopApiRegister interface. The string constants give each API's full name.
 * init passes them to apiDefine, which wraps a name, a version and the ECode and session flags in
 * an MtopApi, stores it in the shared static map and returns it so init can put starting entries
 * such as paging fields on it. getRegisterApis fills the map on its first call while the map is
 * empty and then returns that same map, and instance() gives one shared object.
 */
package com.alibaba.wireless.microsupply.common;

import com.alibaba.wireless.mvvm.support.mtop.IMtopApiRegister;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance is created eagerly and kept in instance, but the map and apiDefine are static, so
 * every object and every caller of apiDefine share one table.
 */
public class MtopApiConst implements IMtopApiRegister {
  //采购单接口定义
  public static final String FORWARD_API = "com.alibaba.china.microsupply.mtop.api.forwardInfo";
  /**
   * Each constant is used verbatim as a map key, so a lookup by name finds a definition only if
   * apiDefine was called with that exact string.
   */
  public static final String GET_IMGS_API = "com.alibaba.china.microsupply.mtop.api.myImgList";
  public static final String ORDER_STATUS_API = "com.alibaba.china.microsupply.mtop.api.getOrderStatus";
  public static final String RECEIVERS_DELETE_API = "com.alibaba.china.microsupply.mtop.api.deleteReceiverAddress";
  public static final String RECEIVERS_ADD_API = "com.alibaba.china.microsupply.mtop.api.addReceiverAddress";
  public static final String RECEIVERS_MODIFY_API = "com.alibaba.china.microsupply.mtop.api.modifyReceiverAddress";
  public static final String RECEIVERS_SEARCH_API = "com.alibaba.china.microsupply.mtop.api.searchReceiverAddress";
  public static final String SENDERS_API = "com.alibaba.china.microsupply.mtop.api.getHistorySupplierAddress";
  public static final String RECOGNIZE_API = "com.alibaba.china.microsupply.mtop.api.recognizeAddress";
  public static final String CARRIAGE_API = "mtop.alibaba.wireless.microsupply.order.calcfee";
  public static final String MAKE_ORDER_API = "mtop.alibaba.wireless.microsupply.order.make";

  //供应商接口定义
  public static final String SUPPLIER_LIST_API = "com.alibaba.china.microsupply.mtop.api.getSupplierList";
  public static final String SUPPLIER_PUSH_DETAIL_API = "mtop.alibaba.wireless.microsupply.supplier.getdetail";

  public static final String SUPPLIER_DETAIL_API = "mtop.alibaba.wireless.microsupply.supplier.detail";
  public static final String RECEIVERS_API = "com.alibaba.china.microsupply.mtop.api.getReceiverAddressList";


  //消息接口定义
  public static final String SUPPLIER_ALLOW_PUSH_API = "mtop.alibaba.wireless.microsupply.message.allowpushmsg";
  public static final String SUPPLIER_DENY_PUSH_API = "mtop.alibaba.wireless.microsupply.message.denypushmsg";


  //推荐供应商接口定义
  public static final String REC_SUPPLIER_SHOW = "mtop.alibaba.wireless.microsupply.relation.exsits";
  public static final String REC_SUPPLIER_LIST = "mtop.alibaba.wireless.microsupply.supplier.list";
  public static final String REC_SUPPLIER_FOLLOW = "mtop.alibaba.wireless.microsupply.relation.batchadd";


  //优惠券
  public static final String CARD_LIST = "mtop.alibaba.wireless.microsupply.coupon.queryDiscountCouponList";
  public static final String COUPONS_LIST = "mtop.alibaba.wireless.microsupply.coupon.couponlist";
  public static final String COUPONS_APPLY = "mtop.alibaba.wireless.microsupply.coupon.applycoupon";

  public static final String MY_FOLLOW_API = "com.alibaba.china.microsupply.mtop.api.myFollowSupplierInfos";
  public static final String MY_FOLLOW_SEARCH_API = "mtop.alibaba.wireless.microsupply.feed.search";

  public static final String MY_FORWARD_API = "com.alibaba.china.microsupply.mtop.api.myForwardSupplierInfos";
  public static final String MY_FORWARD_DELETE_API = "com.alibaba.china.microsupply.mtop.api.deleteOfferForward";
  public static final String MY_FORWARD_SEARCH_API = "mtop.alibaba.wireless.microsupply.forward.search";
  public static final String MY_SKU_API = "com.alibaba.china.microsupply.mtop.api.chooseSku";
  public static final String MY_MULTI_SKU_API = "mtop.alibaba.wireless.microsupply.multiskus.choose";
  public static final String GET_MKC_API = "mtop.alibaba.wireless.microsupply.benefits.get";
  public static final String OFFER_DETAIL_API = "com.alibaba.china.microsupply.mtop.api.productDetail";

  public static final String SUPPLIER_STAR_V2 = "mtop.alibaba.wireless.microsupply.supplier.setstar";
  public static final String SUPPLIER_GROUPPROXY_API = "mtop.alibaba.wireless.microsupply.group.getgroupinfo";
  public static final String NEW_CUSTOMER = "mtop.alibaba.wireless.microsupply.home.buoyConfig";

  // 拼货相关
  public static final String MANIFEST_ADD = "mtop.alibaba.wireless.microsupply.proxyorderlist.add";
  public static final String MANIFEST_MODIFY = "mtop.alibaba.wireless.microsupply.proxyorderlist.listmodify";
  public static final String MANIFEST_MODIFY_ITEM = "mtop.alibaba.wireless.microsupply.proxyorderlist.singlemodify";
  public static final String MANIFEST_LIST = "mtop.alibaba.wireless.microsupply.proxyorderlist.list";

  //建立关系
  public static final String BUILD_RELATION_API = "mtop.alibaba.wireless.microsupply.relations.build";
  public static final String BUILD_RELATION_API_OFFER = "mtop.alibaba.wireless.microsupply.relations.buildbyoffer";
  public static final String RELIEVE_RELATION_API = "mtop.alibaba.wireless.microsupply.relations.remove";
  public static final String DYNAMIC_DETAIL = "mtop.alibaba.wireless.microsupply.feed.detail";

  public static final String SEARCH_GOODS = "mtop.wireless.video.searchoffers";
  public static final String SUPPLIER_QUERY_CATS = "mtop.alibaba.wireless.microsupply.category.querycats";
  public static final String SUPPLIER_CAT_SEARCH = "mtop.alibaba.wireless.microsupply.category.suppliercatsearch";
  public static final String SUPPLIER_QR_CODE = "mtop.alibaba.wireless.microsupply.supplier.qrcode";


  public static final String HAS_LIVING_SUPPLIERS = "mtop.alibaba.wireless.microsupply.livevideo.isliving";
  public static final String SUPPLIER_RIGHTS = "mtop.alibaba.wireless.microsupply.order.getrightsfromsupplier";


  public static final String SUPPLIER_GROUPPROXY_API_V2 = "mtop.alibaba.wireless.microsupply.group.getRightsInfo";


  //联盟
  public static final String PARTNER_INCOME_LIST_SUPPLIER = "mtop.alibaba.wireless.microsupply.partner.incomelistforone";
  public static final String PARTNER_INCOME_LIST_GOODS = "mtop.alibaba.wireless.microsupply.partner.commissionoffers";
  public static final String PARTNER_STATEMENT_LIST_SUPPLIER = "mtop.alibaba.wireless.microsupply.partner.reconciliation";
  public static final String PARTNER_MAIN = "mtop.alibaba.wireless.microsupply.partner.collectincomes";
  public static final String PARTNER_SUPPLIER = "mtop.alibaba.wireless.microsupply.partner.collectsingleincome";

  public static final String SUPPLIER_LIST_API_V2 = "mtop.alibaba.wireless.microsupply.supplier.homelist";
  public static final String MY_FORWARD_API_V2 = "mtop.alibaba.wireless.microsupply.home.list";
  public static final String FEEDS_PRAISE_V2 = "mtop.alibaba.wireless.microsupply.content.praise";

  public static final String OFFER_DETAIL = "mtop.1688.wosc.cyb.offerdetailservice.queryOfferDetail";
  public static final String BUYER_SHOW_RECENT = "mtop.alibaba.wireless.microsupply.buyershow.offerdetail";
  public static final String BUYER_SHOW_IMAGES  = "mtop.alibaba.wireless.microsupply.buyershow.getimages";

  public static final String BUYER_SHOW_LIST = "mtop.alibaba.wireless.microsupply.buyershow.list";
  public static final String BUYER_SHOW_DELETE = "mtop.alibaba.wireless.microsupply.buyershow.delete";
  public static final String BUYER_SHOW_PUBLISH = "mtop.alibaba.wireless.microsupply.buyershow.upload";

  public static final String BUYER_SHOW_AUTH = "mtop.alibaba.wireless.microsupply.buyershow.uploadauth";

  public static final String MY_SHOP_CHECK = "mtop.alibaba.wireless.microsupply.shop.status";
  public static final String MY_SHOP_GET_URL = "mtop.alibaba.wireless.microsupply.shop.getUrl";

  public static final String DISTRIBUTION_MODE_SETTING_GET = "mtop.alibaba.wireless.microsupply.buyer.listmode";
  public static final String DISTRIBUTION_MODE_SETTING_SET = "mtop.alibaba.wireless.microsupply.buyer.setmode";

  public static final String FEED_MARKETING_SCENES = "mtop.alibaba.wireless.microsupply.feed.getmarkettingscenes";
  public static final String FEED_INTELLIGENT_DESC = "mtop.alibaba.wireless.microsupply.feed.getintelligentdescs";

  public static final String RED_ENVELOP_GET_BALANCE = "mtop.alibaba.wireless.microsupply.redenvelop.getBalance";
  /**
   * Shared registry from API name to definition. getRegisterApis treats an empty map as not yet
   * initialised and returns this same map object rather than a copy.
   */
  private static Map<String, MtopApi> mtopApiMap = new HashMap<String, MtopApi>();

  public static final String GET_HOME_HEADER_RESOURCE = "mtop.alibaba.wireless.microsupply.home.headResources";

  /**
   * Created once during class loading, so instance() never returns null.
   */
  private static MtopApiConst instance = new MtopApiConst();

  /**
   * Returns the object created at class load; calling getRegisterApis on it fills the map on first
   * use.
   */
  static public MtopApiConst instance() {
    return instance;
  }
  public static final String GET_ALIPAY_ZHITOKEN = "mtop.alibaba.wireless.microsupply.order.createAlipayZhiToken";
  public static final String GET_ALIPAY_ZHITOKEN_DIALOG = "mtop.alibaba.wireless.microsupply.order.popAlipayZhiToken";

  /**
   * Registers every API this class uses and sets starting entries on the paged ones. apiDefine
   * replaces any earlier entry with the same name, so calling init again rebuilds each listed
   * definition and drops entries that callers put on the older objects.
   */
  public void init() {
    MtopApi api;
    // This name has no constant, so callers must use the literal string. cid, methodName and
    // params start as empty strings, and it needs the session but no ECode.
    MtopApi myShopURLApi = apiDefine("mtop.taobao.widgetService.getJsonComponent", false, true);
    myShopURLApi.put("cid", "");
    myShopURLApi.put("methodName", "");
    myShopURLApi.put("params", "");
    // Non-paged APIs get only the name, version 1.0 and both flags, with nothing put on them.
    apiDefine(OFFER_DETAIL_API, true, true);
    apiDefine(GET_MKC_API, true, true);
    // Offset-paged list: offsetId starts at 0 as a long and pageSize at 10. The boxed type follows
    // the literal, so 0L becomes a Long while 10 becomes an Integer.
    api = apiDefine(SUPPLIER_DETAIL_API, true, true);
    api.put("offsetId", 0L);
    api.put("pageSize", 10);
    // Page-numbered list starting at page 0 with 20 per page, while SUPPLIER_CAT_SEARCH below
    // counts pages from 1.
    api = apiDefine(SUPPLIER_LIST_API, true, true);
    api.put("page", 0);
    api.put("pageSize", 20);
    apiDefine(SUPPLIER_PUSH_DETAIL_API, true, true);
    apiDefine(SUPPLIER_ALLOW_PUSH_API, true, true);
    apiDefine(SUPPLIER_DENY_PUSH_API, true, true);


    apiDefine(REC_SUPPLIER_SHOW, true, true);
    api = apiDefine(REC_SUPPLIER_LIST, true, true);
    api.put("page", 0);
    api.put("pageSize", 10);
    apiDefine(REC_SUPPLIER_FOLLOW, true, true);

    // Coupon lists count from pageIndex 0, ten per page.
    api = apiDefine(CARD_LIST, true, true);
    api.put("pageIndex", 0);
    api.put("pageSize", 10);
    // The four-argument form sets the version, here 1.1 instead of the 1.0 that the three-argument
    // form passes.
    api = apiDefine(COUPONS_LIST, "1.1", true, true);
    api.put("pageIndex", 0);
    api.put("pageSize", 10);
    apiDefine(COUPONS_APPLY, true, true);

    api = apiDefine(MY_FOLLOW_API, true, true);
    api.put("offsetId", 0L);
    api.put("pageSize", 10);
    // This search pages by offset rather than offsetId, and MY_FORWARD_SEARCH_API below pages by
    // offsetTime, so the key name differs per API.
    api = apiDefine(MY_FOLLOW_SEARCH_API, "1.1", true, true);
    api.put("offset", 0L);
    api.put("pageSize", 10);

    apiDefine(FORWARD_API, true, true);

    // The forward list repeats the follow list's offsetId 0 and pageSize 10.
    api = apiDefine(MY_FORWARD_API, true, true);
    api.put("offsetId", 0L);
    api.put("pageSize", 10);
    api = apiDefine(MY_FORWARD_SEARCH_API, true, true);
    api.put("offsetTime", 0L);
    api.put("pageSize", 10);
    apiDefine(MY_FORWARD_DELETE_API, true, true);
    apiDefine(MY_SKU_API, true, true);
    apiDefine(MY_MULTI_SKU_API, true, true);
    apiDefine(SENDERS_API, true, true);
    apiDefine(RECOGNIZE_API, true, true);
    // CARRIAGE_API and MAKE_ORDER_API are both registered at version 1.1.
    apiDefine(CARRIAGE_API, "1.1", true, true);
    apiDefine(MAKE_ORDER_API, "1.1", true, true);
    // Receiver addresses page by offsetId with 20 per page, double the size used by most offset
    // lists here.
    api = apiDefine(RECEIVERS_API, true, true);
    api.put("offsetId", 0L);
    api.put("pageSize", 20);
    apiDefine(RECEIVERS_ADD_API, true, true);
    apiDefine(RECEIVERS_DELETE_API, true, true);
    apiDefine(RECEIVERS_MODIFY_API, true, true);
    apiDefine(RECEIVERS_SEARCH_API, true, true);
    apiDefine(ORDER_STATUS_API, true, true);
    // Version 1.1 with needECode false, unlike most entries, which pass true for both flags.
    apiDefine(BUILD_RELATION_API, "1.1", false, true);
    apiDefine(BUILD_RELATION_API_OFFER,  false, true);
    apiDefine(RELIEVE_RELATION_API, true, true);
    apiDefine(GET_IMGS_API, false, true);
    apiDefine(MANIFEST_ADD, "1.1", true, true);
    apiDefine(MANIFEST_MODIFY, true, true);
    apiDefine(MANIFEST_MODIFY_ITEM, true, true);
    // This list names its size field limit rather than pageSize.
    api = apiDefine(MANIFEST_LIST, true, true);
    api.put("offsetId", 0L);
    api.put("limit", 10);
    apiDefine(DYNAMIC_DETAIL, true, true);
    apiDefine(SEARCH_GOODS, true, true);

    apiDefine(SUPPLIER_QUERY_CATS, true, true);
    // Sorted descending, with pages counted from 1 and ten per page.
    api = apiDefine(SUPPLIER_CAT_SEARCH, true, true);
    api.put("descendOrder", true);
    api.put("pageNo", 1);
    api.put("pageSize", 10);
    apiDefine(SUPPLIER_QR_CODE, true, true);

    apiDefine(HAS_LIVING_SUPPLIERS, true, true);

    apiDefine(SUPPLIER_GROUPPROXY_API, true, true);
    apiDefine(SUPPLIER_GROUPPROXY_API_V2, true, true);

    apiDefine(SUPPLIER_RIGHTS, true, true);

    apiDefine(PARTNER_INCOME_LIST_SUPPLIER, true, true);
    apiDefine(PARTNER_INCOME_LIST_GOODS, true, true);
    apiDefine(PARTNER_STATEMENT_LIST_SUPPLIER, true, true);
    apiDefine(PARTNER_MAIN, true, true);
    apiDefine(PARTNER_SUPPLIER, true, true);

    // Version 1.1 again. The V2 suffix is only in the constant name, not in the registered string.
    apiDefine(SUPPLIER_LIST_API_V2, "1.1",  true, true);
    apiDefine(MY_FORWARD_API_V2, "1.1", true, true);
    apiDefine(SUPPLIER_STAR_V2, true, true);
    apiDefine(FEEDS_PRAISE_V2, true, true);

    apiDefine(OFFER_DETAIL, true, true);
    apiDefine(BUYER_SHOW_RECENT, true, true);
    apiDefine(BUYER_SHOW_IMAGES, true, true);

    apiDefine(BUYER_SHOW_LIST, true, true);
    apiDefine(BUYER_SHOW_DELETE, true, true);
    apiDefine(BUYER_SHOW_PUBLISH, true, true);
    apiDefine(BUYER_SHOW_AUTH, true, true);

    apiDefine(MY_SHOP_CHECK, true, true);
    apiDefine(MY_SHOP_GET_URL, true, true);

    apiDefine(FEED_MARKETING_SCENES, true, true);
    apiDefine(FEED_INTELLIGENT_DESC, true, true);
    apiDefine(DISTRIBUTION_MODE_SETTING_GET, true, true);
    apiDefine(DISTRIBUTION_MODE_SETTING_SET, true, true);
    apiDefine(RED_ENVELOP_GET_BALANCE, true, true);
    apiDefine(GET_HOME_HEADER_RESOURCE, true, true);
    // The order of definition does not matter for lookup, but a name defined twice keeps only its
    // last definition.
    apiDefine(GET_ALIPAY_ZHITOKEN_DIALOG, true, true);
    apiDefine(GET_ALIPAY_ZHITOKEN, true, true);
    apiDefine(NEW_CUSTOMER, true, true);
  }

  /**
   * Shortest form: version 1.0, no ECode and no session, so apiDefine(name) equals apiDefine(name,
   * "1.0", false, false).
   */
  public static MtopApi apiDefine(String qualifiedApiName) {
    return apiDefine(qualifiedApiName, "1.0", false, false);
  }



  /**
   * Fixes the version at 1.0. Most calls in init use this form with true, true.
   */
  public static MtopApi apiDefine(String qualifiedApiName, boolean needECode, boolean needSession) {
    return apiDefine(qualifiedApiName, "1.0", needECode, needSession);
  }

  /**
   * Builds a fresh MtopApi on each call and stores it under its API_NAME. HashMap.put replaces an
   * existing entry, so defining X twice leaves the second object in the map, while the first is
   * still returned to its own caller. A null name is stored under the null key, which HashMap
   * allows.
   */
  public static MtopApi apiDefine(String qualifiedApiName, String apiVersion, boolean needECode, boolean needSession) {
    MtopApi mtopApi = new MtopApi();
    mtopApi.API_NAME = qualifiedApiName;
    mtopApi.VERSION = apiVersion;
    mtopApi.NEED_ECODE = needECode;
    mtopApi.NEED_SESSION = needSession;
    mtopApiMap.put(mtopApi.API_NAME, mtopApi);
    return mtopApi;
  }

  @Override
  public synchronized Map<String, MtopApi> getRegisterApis() {
    if (mtopApiMap.isEmpty()) {
      init();
    }
    return mtopApiMap;
  }

  @Override
  public void registerMtopApi(String apiName, String version) {
  }
}
