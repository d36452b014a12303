/*
 * Builds the shopping landing page URL for a scanned barcode, choosing the base address by the
 * debug flag and logging the scan before MaBarBusinessHelper assembles the URL.
 */
package com.taobao.ma.bar.business.api;

import com.taobao.ma.bar.business.helper.MaBarBusinessHelper;
import com.taobao.ma.bar.common.constants.MaBarConstants;
import com.taobao.ma.common.usertrack.UTLogger;
import com.taobao.ma.core.Ma;
import com.taobao.ma.util.StringUtils;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一维码业务：购物业务
 *
 */

public class MaBarShoppingAPI {

    public static String getLandingPageUrl(String strCode) {
        if (StringUtils.isEmpty(strCode))
            return null;

        String baseUrl = Ma.getMaConfig().isDebug ? MaBarConstants.BARCODE_SHOPPING_URL_WAP : MaBarConstants.BARCODE_SHOPPING_URL_OL;

        Map<String, String> params = Collections.synchronizedMap(new LinkedHashMap<String, String>());
        // Tracking parameters go in first, so the barcode and type entries written after them
        // replace any same-named keys while insertion order is kept.
        params.putAll(Ma.getUtMap());
        params.put(MaBarConstants.UT_PARAM_KEY_BARCODE, strCode);
        params.put("type", "1");

        UTLogger.userTrack(MaBarConstants.UT_PARAM_KEY_BARCODE, strCode);

        return MaBarBusinessHelper.buildUrl(baseUrl, params);
    }
}
