/*
 * Gives each remote MTOP call the app uses a name constant, and builds one shared registry that
 * maps each name to an MtopApi descriptor. The descriptor holds a version, the NEED_ECODE and
 * NEED_SESSION flags, and any default parameters. getRegisterApis fills the static map by running
 * init only when the map is empty, then returns that same map object. init calls the apiDefine
 * overloads, each of which builds a fresh descriptor, stores it under its name and hands it back
 * so the caller can preset parameters. Defining a name again replaces the earlier entry.
 */
package com.alibaba.wireless.microsupply.common.init;

import com.alibaba.wireless.mvvm.support.mtop.IMtopApiRegister;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers its calls through the IMtopApiRegister contract; the registry itself is static, so
 * every instance sees the same map.
 */
public class MtopApiConst implements IMtopApiRegister {

    // 零售小铺一件代发数据清单
    public final static String MANIFEST_LIST = "mtop.alibaba.wireless.microsupply.proxyorderlist.list";
    // 新增发货清单
    public final static String MANIFEST_ADD = "mtop.alibaba.wireless.microsupply.proxyorderlist.add";
    /**
     * The list-level and single-item manifest modify calls are both registered in init with
     * version 1.0, ecode and session.
     */
    public final static String MANIFEST_MODIFY = "mtop.alibaba.wireless.microsupply.proxyorderlist.listmodify";
    public final static String MANIFEST_MODIFY_ITEM = "mtop.alibaba.wireless.microsupply.proxyorderlist.singlemodify";
    // 获取商品规格
    public final static String OFFER_DETAIL_API = "com.alibaba.china.microsupply.mtop.api.productDetail";
    // 可选sku
    public final static String MY_SKU_API = "com.alibaba.china.microsupply.mtop.api.chooseSku";
    // 多sku选择
    public final static String MY_MULTI_SKU_API = "mtop.alibaba.wireless.microsupply.multiskus.choose";
    // 转发商品
    public final static String FORWARD_API = "com.alibaba.china.microsupply.mtop.api.forwardInfo";
    // 历史发货地址
    public final static String SENDERS_API = "com.alibaba.china.microsupply.mtop.api.getHistorySupplierAddress";
    // 计算运费
    public final static String CARRIAGE_API = "mtop.alibaba.wireless.microsupply.order.calcfee";
    // 提交采购请求
    public final static String MAKE_ORDER_API = "mtop.alibaba.wireless.microsupply.order.make";
    // 查询订单状态
    public final static String ORDER_STATUS_API = "com.alibaba.china.microsupply.mtop.api.getOrderStatus";
    // 获取收获地址
    public final static String RECEIVERS_API = "com.alibaba.china.microsupply.mtop.api.getReceiverAddressList";
    /**
     * init registers the search, add, delete and modify receiver-address calls with version 1.0,
     * ecode and session; none of them gets preset parameters.
     */
    public final static String RECEIVERS_SEARCH_API = "com.alibaba.china.microsupply.mtop.api.searchReceiverAddress";
    public final static String RECEIVERS_ADD_API = "com.alibaba.china.microsupply.mtop.api.addReceiverAddress";
    public final static String RECEIVERS_DELETE_API = "com.alibaba.china.microsupply.mtop.api.deleteReceiverAddress";
    public final static String RECEIVERS_MODIFY_API = "com.alibaba.china.microsupply.mtop.api.modifyReceiverAddress";
    // 识别收货地址
    public final static String RECOGNIZE_API = "com.alibaba.china.microsupply.mtop.api.recognizeAddress";
    // 代销关系（授权）
    public final static String BUILD_RELATION_API = "mtop.alibaba.wireless.microsupply.relations.build";
    /**
     * Registered at version 1.0 without ecode but with session, while relations.build is
     * registered at version 1.1 with the same flags.
     */
    public final static String BUILD_RELATION_API_OFFER = "mtop.alibaba.wireless.microsupply.relations.buildbyoffer";
    // 代销关系（解除授权）
    public final static String RELIEVE_RELATION_API = "mtop.alibaba.wireless.microsupply.relations.remove";
    // 代销图片列表
    public final static String GET_IMGS_API = "com.alibaba.china.microsupply.mtop.api.myImgList";
    // 会长收益
    public static final String PARTNER_MAIN = "mtop.alibaba.wireless.microsupply.partner.collectincomes";
    /**
     * init registers every partner income and statement call with the three-argument overload, so
     * each uses version 1.0 with ecode and session.
     */
    public static final String PARTNER_SUPPLIER = "mtop.alibaba.wireless.microsupply.partner.collectsingleincome";
    public static final String PARTNER_INCOME_LIST_SUPPLIER = "mtop.alibaba.wireless.microsupply.partner.incomelistforone";
    public static final String PARTNER_INCOME_LIST_GOODS = "mtop.alibaba.wireless.microsupply.partner.commissionoffers";
    public static final String PARTNER_STATEMENT_LIST_SUPPLIER = "mtop.alibaba.wireless.microsupply.partner.reconciliation";
    //供应商列表
    public final static String SUPPLIER_LIST_API_V2 = "mtop.alibaba.wireless.microsupply.supplier.homelist";
    /**
     * init gives this older supplier list page 0 and pageSize 20 as defaults, while
     * SUPPLIER_LIST_API_V2 gets version 1.1 and no defaults.
     */
    public final static String SUPPLIER_LIST_API = "com.alibaba.china.microsupply.mtop.api.getSupplierList";
    //商品详情、买家秀与供应商详情
    public final static String OFFER_DETAIL = "mtop.1688.wosc.cyb.offerdetailservice.queryOfferDetail";
    public final static String BUYER_SHOW_RECENT = "mtop.alibaba.wireless.microsupply.buyershow.offerdetail";
    public final static String BUYER_SHOW_IMAGES = "mtop.alibaba.wireless.microsupply.buyershow.getimages";
    public static final String BUYER_SHOW_LIST = "mtop.alibaba.wireless.microsupply.buyershow.list";
    public final static String BUYER_SHOW_DELETE = "mtop.alibaba.wireless.microsupply.buyershow.delete";
    public final static String BUYER_SHOW_PUBLISH = "mtop.alibaba.wireless.microsupply.buyershow.upload";
    public final static String BUYER_SHOW_AUTH = "mtop.alibaba.wireless.microsupply.buyershow.uploadauth";
    /**
     * init presets offsetId 0L and pageSize 10 on this call, so its paging starts from offset
     * zero.
     */
    public final static String SUPPLIER_DETAIL_API = "mtop.alibaba.wireless.microsupply.supplier.detail";
    //查询分类
    public final static String SUPPLIER_QUERY_CATS = "mtop.alibaba.wireless.microsupply.category.querycats";
    //挑选分类商品
    public final static String SUPPLIER_CAT_SEARCH = "mtop.alibaba.wireless.microsupply.category.suppliercatsearch";

    // 推送
    public final static String SUPPLIER_PUSH_DETAIL_API = "mtop.alibaba.wireless.microsupply.supplier.getdetail";
    /**
     * The allow-push and deny-push calls are registered as a pair with identical flags.
     */
    public final static String SUPPLIER_ALLOW_PUSH_API = "mtop.alibaba.wireless.microsupply.message.allowpushmsg";
    public final static String SUPPLIER_DENY_PUSH_API = "mtop.alibaba.wireless.microsupply.message.denypushmsg";
    /*
     * 供应商二维码
     */
    final public static String SUPPLIER_QR_CODE = "mtop.alibaba.wireless.microsupply.supplier.qrcode";
    /*
     * 零售小铺邀请供应商
     */
    final public static String REC_SUPPLIER_SHOW = "mtop.alibaba.wireless.microsupply.relation.exsits";
    /**
     * init presets page 0 and pageSize 10 on this list.
     */
    final public static String REC_SUPPLIER_LIST = "mtop.alibaba.wireless.microsupply.supplier.list";
    final public static String REC_SUPPLIER_FOLLOW = "mtop.alibaba.wireless.microsupply.relation.batchadd";
    /*
     * 获取优惠券
     */
    final public static String CARD_LIST = "mtop.alibaba.wireless.microsupply.coupon.queryDiscountCouponList";
    /**
     * Registered at version 1.1 through the four-argument overload, with pageIndex 0 and pageSize
     * 10 as defaults.
     */
    final public static String COUPONS_LIST = "mtop.alibaba.wireless.microsupply.coupon.couponlist";
    final public static String COUPONS_APPLY = "mtop.alibaba.wireless.microsupply.coupon.applycoupon";
    /*
     * 一件代发商品详情
     */
    final public static String DYNAMIC_DETAIL = "mtop.alibaba.wireless.microsupply.feed.detail";
    final public static String GET_MKC_API = "mtop.alibaba.wireless.microsupply.benefits.get";

    //我关注的供应商
    final public static String MY_FOLLOW_API = "com.alibaba.china.microsupply.mtop.api.myFollowSupplierInfos";
    /**
     * Pages by "offset" rather than "offsetId" and is registered at version 1.1.
     */
    final public static String MY_FOLLOW_SEARCH_API = "mtop.alibaba.wireless.microsupply.feed.search";

    //我提供的数据源
    final public static String MY_FORWARD_API_V2 = "mtop.alibaba.wireless.microsupply.home.list";

    final public static String MY_FORWARD_API = "com.alibaba.china.microsupply.mtop.api.myForwardSupplierInfos";
    final public static String MY_FORWARD_DELETE_API = "com.alibaba.china.microsupply.mtop.api.deleteOfferForward";
    /**
     * Pages by "offsetTime", which starts at 0L.
     */
    final public static String MY_FORWARD_SEARCH_API = "mtop.alibaba.wireless.microsupply.forward.search";

    //首页头部资源
    final public static String GET_HOME_HEADER_RESOURCE = "mtop.alibaba.wireless.microsupply.home.headResources";

    //直播数据后台
    final public static String HAS_LIVING_SUPPLIERS = "mtop.alibaba.wireless.microsupply.livevideo.isliving";
    final public static String SEARCH_GOODS = "mtop.wireless.video.searchoffers";

    final public static String GET_ALIPAY_ZHITOKEN = "mtop.alibaba.wireless.microsupply.order.createAlipayZhiToken";
    final public static String GET_ALIPAY_ZHITOKEN_DIALOG = "mtop.alibaba.wireless.microsupply.order.popAlipayZhiToken";

    //小铺主页红点
    final public static String NEW_CUSTOMER = "mtop.alibaba.wireless.microsupply.home.buoyConfig";
    //店铺状态
    final public static String MY_SHOP_CHECK = "mtop.alibaba.wireless.microsupply.shop.status";
    //获取店铺信息
    final public static String MY_SHOP_GET_URL = "mtop.alibaba.wireless.microsupply.shop.getUrl";

    /**
     * Like most names here, init registers this with the three-argument overload, so it uses
     * version 1.0 with ecode and session.
     */
    final public static String RED_ENVELOP_GET_BALANCE = "mtop.alibaba.wireless.microsupply.redenvelop.getBalance";
    final public static String SUPPLIER_GROUPPROXY_API = "mtop.alibaba.wireless.microsupply.group.getgroupinfo";
    final public static String SUPPLIER_GROUPPROXY_API_V2 = "mtop.alibaba.wireless.microsupply.group.getRightsInfo";
    final public static String SUPPLIER_RIGHTS = "mtop.alibaba.wireless.microsupply.order.getrightsfromsupplier";

    final public static String SUPPLIER_STAR_V2 = "mtop.alibaba.wireless.microsupply.supplier.setstar";
    final public static String FEEDS_PRAISE_V2 = "mtop.alibaba.wireless.microsupply.content.praise";

    final public static String FEED_MARKETING_SCENES = "mtop.alibaba.wireless.microsupply.feed.getmarkettingscenes";
    final public static String FEED_INTELLIGENT_DESC = "mtop.alibaba.wireless.microsupply.feed.getintelligentdescs";

    final public static String DISTRIBUTION_MODE_SETTING_SET = "mtop.alibaba.wireless.microsupply.buyer.setmode";
    final public static String DISTRIBUTION_MODE_SETTING_GET = "mtop.alibaba.wireless.microsupply.buyer.listmode";

    /**
     * The map is keyed by API name; init and apiDefine only add or replace entries and never clear
     * the map.
     */
    private static Map<String, MtopApi> mtopApiMap = new HashMap<String, MtopApi>();
    /**
     * Created eagerly when the class loads, so instance() never returns null.
     */
    private static MtopApiConst instance = new MtopApiConst();

    /**
     * Returns the same object on every call; the lock in getRegisterApis is held on this object.
     */
    public static MtopApiConst instance() {
        return instance;
    }

    // 处理所有的mtopApi
    public void init() {



        // Each apiDefine call here adds one entry. A later call with an already used name would
        // replace the earlier descriptor, so in practice the order only matters for duplicates.
        // Calling init again rebuilds every listed entry as a fresh descriptor.
        apiDefine(OFFER_DETAIL_API, true, true);

        apiDefine(GET_MKC_API, true, true);

        // 0L is a long literal and 10 an int literal, so the offset and page-size defaults keep
        // different numeric types.
        MtopApi supplierDetail = apiDefine(MtopApiConst.SUPPLIER_DETAIL_API, true, true);
        supplierDetail.put("offsetId", 0L);
        supplierDetail.put("pageSize", 10);

        MtopApi supplierList = apiDefine(MtopApiConst.SUPPLIER_LIST_API, true, true);
        supplierList.put("page", 0);
        supplierList.put("pageSize", 20);

        apiDefine(SUPPLIER_PUSH_DETAIL_API, true, true);

        apiDefine(SUPPLIER_ALLOW_PUSH_API, true, true);
        apiDefine(SUPPLIER_DENY_PUSH_API, true, true);

        apiDefine(REC_SUPPLIER_SHOW,true,true);

        MtopApi recSuppliers = apiDefine(REC_SUPPLIER_LIST,true,true);
        recSuppliers.put("page",0);
        recSuppliers.put("pageSize",10);

        apiDefine(REC_SUPPLIER_FOLLOW,true,true);

        MtopApi queryCoupons = apiDefine(CARD_LIST,true,true);
        queryCoupons.put("pageIndex",0);
        queryCoupons.put("pageSize",10);
        // This overload sets version "1.1"; the three-argument form would register the call at
        // "1.0".
        MtopApi couponList = apiDefine(COUPONS_LIST,"1.1",true,true);
        couponList.put("pageIndex",0);
        couponList.put("pageSize",10);
        apiDefine(COUPONS_APPLY,true,true);
        MtopApi followOffers = apiDefine(MY_FOLLOW_API,true,true);
        followOffers.put("offsetId",0L);
        followOffers.put("pageSize",10);

        // This search pages by "offset", unlike the follow list above, which pages by "offsetId".
        MtopApi searchOffers = apiDefine(MY_FOLLOW_SEARCH_API,"1.1",true,true);
        searchOffers.put("offset",0L);
        searchOffers.put("pageSize",10);

        apiDefine(FORWARD_API,true,true);

        MtopApi myForwardOffers = apiDefine(MY_FORWARD_API,true,true);
        myForwardOffers.put("offsetId",0L);
        myForwardOffers.put("pageSize",10);

        // This search pages by "offsetTime" instead of an offset id.
        MtopApi myForwardOffersSearch = apiDefine(MY_FORWARD_SEARCH_API,true,true);
        myForwardOffersSearch.put("offsetTime",0L);
        myForwardOffersSearch.put("pageSize",10);

        apiDefine(MY_FORWARD_DELETE_API,true,true);

        apiDefine(MY_SKU_API, true, true);


        apiDefine(MY_MULTI_SKU_API, true, true);

        apiDefine(SENDERS_API, true, true);

        apiDefine(RECOGNIZE_API, true, true);

        apiDefine(CARRIAGE_API,"1.1",true,true);

        apiDefine(MAKE_ORDER_API,"1.1",true,true);

        MtopApi receivers = apiDefine(RECEIVERS_API, true, true);
        receivers.put("offsetId", 0L);
        receivers.put("pageSize", 20);
        apiDefine(RECEIVERS_ADD_API, true, true);
        apiDefine(RECEIVERS_DELETE_API, true, true);
        apiDefine(RECEIVERS_MODIFY_API, true, true);
        apiDefine(RECEIVERS_SEARCH_API, true, true);

        apiDefine(ORDER_STATUS_API, true, true);

        // Registered at version 1.1 with NEED_ECODE false and NEED_SESSION true.
        apiDefine(BUILD_RELATION_API, "1.1", false, true);

        apiDefine(BUILD_RELATION_API_OFFER, false, true);

        apiDefine(RELIEVE_RELATION_API, true, true);

        // One of the few calls registered without ecode; it still needs a session.
        apiDefine(GET_IMGS_API, false, true);

        apiDefine(MANIFEST_ADD, "1.1", true, true);
        apiDefine(MANIFEST_MODIFY, true, true);
        apiDefine(MANIFEST_MODIFY_ITEM, true, true);

        // This list caps its page with "limit", not "pageSize", so callers must override that key
        // to change the page size.
        MtopApi manifestList = apiDefine(MANIFEST_LIST, true, true);
        manifestList.put("offsetId", 0L);
        manifestList.put("limit", 10);

        apiDefine(DYNAMIC_DETAIL, true, true);

        apiDefine(SEARCH_GOODS,true,true);

        apiDefine(SUPPLIER_QUERY_CATS,true,true);

        // Paging here starts at pageNo 1, where the other lists start at 0; descendOrder is preset
        // to true.
        MtopApi catSearch = apiDefine(SUPPLIER_CAT_SEARCH,true,true);
        catSearch.put("descendOrder",true);
        catSearch.put("pageNo",1);
        catSearch.put("pageSize",10);

        apiDefine(SUPPLIER_QR_CODE,true,true);
        apiDefine(HAS_LIVING_SUPPLIERS,true,true);

        apiDefine(SUPPLIER_GROUPPROXY_API,true,true);
        apiDefine(SUPPLIER_GROUPPROXY_API_V2,true,true);
        apiDefine(SUPPLIER_RIGHTS,true,true);

        apiDefine(PARTNER_INCOME_LIST_SUPPLIER,true,true);
        apiDefine(PARTNER_INCOME_LIST_GOODS,true,true);
        apiDefine(PARTNER_STATEMENT_LIST_SUPPLIER,true,true);
        apiDefine(PARTNER_MAIN,true,true);
        apiDefine(PARTNER_SUPPLIER,true,true);

        apiDefine(SUPPLIER_LIST_API_V2,"1.1",true,true);
        apiDefine(MY_FORWARD_API_V2,"1.1",true,true);

        apiDefine(SUPPLIER_STAR_V2,true,true);
        apiDefine(FEEDS_PRAISE_V2,true,true);
        apiDefine(OFFER_DETAIL,true,true);
        apiDefine(BUYER_SHOW_RECENT,true,true);

        apiDefine(BUYER_SHOW_IMAGES,true,true);
        apiDefine(BUYER_SHOW_LIST,true,true);
        apiDefine(BUYER_SHOW_DELETE,true,true);
        apiDefine(BUYER_SHOW_PUBLISH,true,true);
        apiDefine(BUYER_SHOW_AUTH,true,true);
        apiDefine(MY_SHOP_CHECK, true, true);
        apiDefine(MY_SHOP_GET_URL, true, true);

        apiDefine(FEED_MARKETING_SCENES, true, true);

        apiDefine(FEED_INTELLIGENT_DESC, true, true);

        apiDefine(DISTRIBUTION_MODE_SETTING_GET, true, true);

        apiDefine(DISTRIBUTION_MODE_SETTING_SET, true, true);

        apiDefine(RED_ENVELOP_GET_BALANCE, true, true);

        apiDefine(GET_HOME_HEADER_RESOURCE,true,true);

        apiDefine(GET_ALIPAY_ZHITOKEN_DIALOG, true, true);

        apiDefine(GET_ALIPAY_ZHITOKEN, true, true);

        apiDefine(NEW_CUSTOMER, true, true);

        // Registered under a literal name rather than a constant, without ecode but with session,
        // and with three parameter keys preset. The variant on the next line needs ecode.
        MtopApi api = apiDefine("mtop.taobao.widgetService.getJsonComponent", false, true);
        api.put("cid", "");
        api.put("methodName", "");
        api.put("params", "");
        apiDefine("mtop.taobao.widgetService.getJsonComponentRequireLoginForWirelessWithWUA", true, true);

        // the page config that the roc test screen asks with its mock answer (assets/mock)
        apiDefine("mtop.ali.smartui.getpageconfig");

        // a live viewer's icon, that the live room's avatar row asks for
        apiDefine("mtop.1688.wbc.liveuserservice.queryuserimage");
    }

    /**
     * Registers with the lowest defaults: version "1.0", no ecode and no session.
     */
    public static MtopApi apiDefine(String apiName) {
        return apiDefine(apiName, "1.0", false, false);
    }

    /**
     * Uses version "1.0" and passes the two flags through unchanged.
     */
    public static MtopApi apiDefine(String apiName, boolean NEED_ECODE, boolean NEED_SESSION) {
        return apiDefine(apiName, "1.0", NEED_ECODE, NEED_SESSION);
    }

    /**
     * All overloads end here. Each call creates a new descriptor, so a descriptor returned earlier
     * for the same name stays with its caller but is no longer in the map. The returned object is
     * the one stored in the map, so parameters put on it become that call's defaults.
     */
    public static MtopApi apiDefine(String apiName, String version, boolean NEED_ECODE, boolean NEED_SESSION) {
        MtopApi api = new MtopApi();
        api.API_NAME = apiName;
        api.VERSION = version;
        api.NEED_ECODE = NEED_ECODE;
        api.NEED_SESSION = NEED_SESSION;
        mtopApiMap.put(apiName, api);
        return api;
    }

    /**
     * Synchronized on this object, so two callers sharing the singleton cannot both run init. The
     * empty check means init is skipped whenever anything is already in the map. For example, a
     * static apiDefine call made before the first getRegisterApis leaves the map non-empty, and
     * the calls listed in init are then never registered.
     */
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
