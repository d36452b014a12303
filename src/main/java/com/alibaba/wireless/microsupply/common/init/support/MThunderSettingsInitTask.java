/*
 * Keeps PreloadSettings in step with the "plugin_reload_config_new" entry of the roc config group.
 * It registers a listener for later changes, then applies the value SpacexService already holds.
 * Because registration comes before the first read, a change that arrives between the two calls
 * still reaches PreloadSettings.
 */
package com.alibaba.wireless.microsupply.common.init.support;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.microsupply.common.init.BaseInitJob;
import com.alibaba.wireless.model.impl.PreloadSettings;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.SpacexService;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

public class MThunderSettingsInitTask extends BaseInitJob {

    public MThunderSettingsInitTask() {
        super("MThunderSettingsInitTask");
    }

    @Override
    public void onExecute(String process) {
        SpacexService spacexService = SpacexServiceSupport.instance();
        spacexService.registBizGroupListener(
                "microsupply.configcenter.roc",
                "plugin_reload_config_new",
                new SpacexBizGroupListener() {
                    @Override
                    public void onDataChange(JSON value) {
                        // Values that are not JSON objects, such as arrays, are ignored.
                        if (value instanceof JSONObject) {
                            onDataChanged((JSONObject)value);
                        }
                    }
                });

        onDataChanged((JSONObject)spacexService.getData(
                "microsupply.configcenter.roc",
                "plugin_reload_config_new"));
    }

    private void onDataChanged(JSONObject jsonObject) {
        // Throwable is caught so that bad config can't break start-up or the listener callback;
        // the error is only printed.
        try {
            PreloadSettings.getInstance().setup(jsonObject);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
