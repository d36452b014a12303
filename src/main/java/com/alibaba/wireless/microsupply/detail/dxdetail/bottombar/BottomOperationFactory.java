/*
 * Maps bottom-bar operation type strings to handler instances. The map is filled once in a static
 * initializer, and createHandler only looks a type up. The same instance is returned on every call
 * for a type, so handlers must not keep per-call state.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.bottombar;

import java.util.HashMap;
import java.util.Map;

public class BottomOperationFactory {

    public static final String TYPE_ORDER = "order";
    public static final String TYPE_DISTRIBUTE = "distribution";
    public static final String TYPE_SEND_TAOBAO = "sendTaobao";
    public static final String TYPE_NAV = "nav";
    public static final String TYPE_UPGRADE = "upgrade";
    /**
     * Filled only by the static block below and never changed afterwards.
     */
    private static Map<String, IBottomOperationHandler> handlerMap = new HashMap<>();

    static {
        handlerMap.put(TYPE_ORDER, new OrderOperationHandler());
        handlerMap.put(TYPE_DISTRIBUTE, new ForwardOperationHandler());
        handlerMap.put(TYPE_SEND_TAOBAO, new ConsignOperationHandler());
        handlerMap.put(TYPE_NAV, new NavOperationHandler());
        handlerMap.put(TYPE_UPGRADE, new UpgradeOperationHandler());
    }

    private BottomOperationFactory() {
    }

    public static IBottomOperationHandler createHandler(String type) {
        // Returns null for a null or unknown type, so callers must check the result.
        return handlerMap.get(type);
    }
}
