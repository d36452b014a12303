/*
 * Builds the medicine landing page URL for a locally recognised barcode, picking the base address
 * by the debug flag, adding the tracking parameters and the code, and logging the scan.
 */
package com.taobao.ma.bar.business.api;

import com.taobao.ma.analyze.helper.MaAnalyzeHelper;
import com.taobao.ma.bar.business.helper.MaBarBusinessHelper;
import com.taobao.ma.bar.common.constants.MaBarConstants;
import com.taobao.ma.common.usertrack.UTLogger;
import com.taobao.ma.core.Ma;
import com.taobao.ma.util.StringUtils;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一维码业务：买药业务
 */
public class MaBarMedicineAPI {

    /**
     * 获取本地识别出来的一维码落地页
     */
    public static String getMedicinePageUrl(String strCode) {
        // Empty codes, and codes MaAnalyzeHelper does not accept as medicine codes, produce null
        // instead of a URL.
        if (StringUtils.isEmpty(strCode) || !MaAnalyzeHelper.isMedicineCode(strCode))
            return null;

        String baseUrl = Ma.getMaConfig().isDebug ? MaBarConstants.BARCODE_SHOPPING_URL_WAP : MaBarConstants.BARCODE_SHOPPING_URL_OL;

        Map<String, String> params = Collections.synchronizedMap(new LinkedHashMap<String, String>());
        params.putAll(Ma.getUtMap());
        params.put(MaBarConstants.UT_PARAM_KEY_BARCODE, strCode);
        // Type 2 marks the medicine flow, while the shopping API sends 1 to the same base URL.
        params.put("type", "2");

        UTLogger.userTrack(MaBarConstants.UT_PARAM_KEY_BARCODE, strCode);

        return MaBarBusinessHelper.buildUrl(baseUrl, params);
    }
}
