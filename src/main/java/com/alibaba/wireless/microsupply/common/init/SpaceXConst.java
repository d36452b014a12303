/*
 * Holds constant keys naming configuration-center business groups, and an array listing config
 * group names; it has no behaviour of its own.
 */
package com.alibaba.wireless.microsupply.common.init;

public class SpaceXConst {

    public static final String CHANEL_DEFINE_BIZ_GROUP = "microsupply.configcenter.channelDefine";
    public static final String NAV_URL_SPACEX_BIZ_GROUP = "microsupply.configcenter.urlRules";
    public static final String ONLINE_SETTINGS = "microsupply.configcenter.settings";

    public static final String PROMOTION_BIZ_GROUP = "microsupply.configcenter.Promotion";
    public static final String IMAGE_STRATEGY_SPACEX_BIZ_GROUP = "microsupply.configcenter.QualityStrategy";
    public static final String SPM_SPACEX_BIZ_GROUP = "microsupply.configcenter.SpmInfo";


    /**
     * Only the array reference is final, so other code could still overwrite its single element.
     */
    public static final String[] ORANGE_CONFIG_GROUP_NAMES = new String[] {
        "microsupply_sync_config"
    };

}
