/*
 * Receives data pushed for a config group and reparses it as a list of diagnose commands. It flags
 * each command as a batch command and passes the whole list to the DiagnoseService, which is
 * fetched once in the constructor.
 */
package com.alibaba.wireless.microsupply.common.init.support;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.divine.DiagnoseService;
import com.alibaba.wireless.divine.model.DCommand;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;

import java.util.List;

public class DiagnoseCommandListener implements SpacexBizGroupListener {

    /**
     * These group and key names are not read anywhere inside this class.
     */
    public static final String DIAGNOSE_COMMAND_GROUP = "hygeaAndroidGroup";
    public static final String DIAGNOSE_COMMAND_DATA_KEY = "BatchCmd";

    private DiagnoseService diagnoseService;

    public DiagnoseCommandListener() {
        diagnoseService = ServiceManager.get(DiagnoseService.class);
    }

    @Override
    public void onDataChange(JSON data) {
        if (data == null) {
            return;
        }

        List<DCommand> commandList = null;
        try {
            // Round-trips through a JSON string to get typed DCommand objects. A parse failure is
            // logged and leaves the list null, so nothing runs. An empty list still reaches
            // executeCommand.
            commandList = JSON.parseObject(data.toJSONString(), new TypeReference<List<DCommand>>() {});
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "commandList parse error!");
        }

        if (commandList == null) {
            return;
        }

        for (DCommand c : commandList) {
            c.setBatchCommand(true);
        }

        diagnoseService.executeCommand(commandList);
    }

}
