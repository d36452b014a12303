/*
 * Configures the SpaceX config service before it starts (the "spacexPre" job): it sets the app
 * name, a built-in default config list used as the Orange configuration fallback, and the config
 * group names from SpaceXConst. This task only stores settings on SpacexConfig and makes no
 * network calls; later readers such as UserTraceTask fetch groups like
 * "microsupply.configcenter.SpmInfo" from SpaceX by the bizGroup names listed here.
 */
package com.alibaba.wireless.microsupply.common.init.application;

import com.alibaba.wireless.microsupply.common.init.BaseInitJob;
import com.alibaba.wireless.microsupply.common.init.SpaceXConst;
import com.alibaba.wireless.spacex.SpacexConfig;

public class SpacexPreInitTask extends BaseInitJob {

    public SpacexPreInitTask() {
        super("spacexPre");
    }

    @Override
    public void onExecute(String scene) {

        // JSON array of twelve config-group descriptors, each with a bizGroup name, a
        // requestGroup, and empty mtop, type, url and version fields. Every entry uses
        // requestGroup "2" except "microsupply.configcenter.devuser.test", which uses "4". Adding
        // a group means adding an object with the same fields to this array.
        String defaultOrangeConf = "[{\"bizGroup\":\"microsupply.configcenter.QualityStrategy\",\"mtop\":\"\",\"requestGroup\":\"2\",\"timeStamp\":\"1508484779587\",\"type\":\"\",\"url\":\"\",\"version\":\"\"},{\"bizGroup\":\"microsupply.configcenter.urlRules\",\"mtop\":\"\",\"requestGroup\":\"2\",\"timeStamp\":\"1508484779587\",\"type\":\"\",\"url\":\"\",\"version\":\"\"},{\"bizGroup\":\"microsupply.configcenter.channelDefine\",\"mtop\":\"\",\"requestGroup\":\"2\",\"timeStamp\":\"1508484779587\",\"type\":\"\",\"url\":\"\",\"version\":\"\"},{\"bizGroup\":\"microsupply.configcenter.settings\",\"mtop\":\"\",\"requestGroup\":\"2\",\"timeStamp\":\"1508484779587\",\"type\":\"\",\"url\":\"\",\"version\":\"\"},{\"bizGroup\":\"microsupply.configcenter.SpmInfo\",\"mtop\":\"\",\"requestGroup\":\"2\",\"timeStamp\":\"1508484779587\",\"type\":\"\",\"url\":\"\",\"version\":\"\"},{\"bizGroup\":\"microsupply.configcenter.devuser.test\",\"mtop\":\"\",\"requestGroup\":\"4\",\"timeStamp\":\"1508484779587\",\"type\":\"\",\"url\":\"\",\"version\":\"\"},{\"bizGroup\":\"microsupply.configcenter.Promotion\",\"mtop\":\"\",\"requestGroup\":\"2\",\"timeStamp\":\"1508484779587\",\"type\":\"\",\"url\":\"\",\"version\":\"\"},{\"bizGroup\":\"microsupply_ab_group\",\"mtop\":\"\",\"requestGroup\":\"2\",\"timeStamp\":\"1508484779587\",\"type\":\"\",\"url\":\"\",\"version\":\"\"},{\"bizGroup\":\"alibaba_ab_group\",\"mtop\":\"\",\"requestGroup\":\"2\",\"timeStamp\":\"1508484779587\",\"type\":\"\",\"url\":\"\",\"version\":\"\"},{\"bizGroup\":\"microsupply.configcenter.roc\",\"mtop\":\"\",\"requestGroup\":\"2\",\"timeStamp\":\"1508484779587\",\"type\":\"\",\"url\":\"\",\"version\":\"\"},{\"bizGroup\":\"ms_wv_wrapper\",\"mtop\":\"\",\"requestGroup\":\"2\",\"timeStamp\":\"1508484779587\",\"type\":\"\",\"url\":\"\",\"version\":\"\"},{\"bizGroup\":\"microsupply.configcenter.quality\",\"mtop\":\"\",\"requestGroup\":\"2\",\"timeStamp\":\"1508484779587\",\"type\":\"\",\"url\":\"\",\"version\":\"\"}]";

        // These three setters run on every execution and each replaces the value it stored before,
        // so running the task again reapplies the same configuration.
        SpacexConfig.setAppName("microsupply");
        SpacexConfig.setDefaultOrangeConf(defaultOrangeConf);
        SpacexConfig.setOrangeConfigGroupNames(SpaceXConst.ORANGE_CONFIG_GROUP_NAMES);
    }

}
