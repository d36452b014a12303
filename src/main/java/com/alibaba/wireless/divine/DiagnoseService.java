package com.alibaba.wireless.divine;

import com.alibaba.wireless.core.Service;
import com.alibaba.wireless.divine.action.CollectDiagnoseInfoAction;
import com.alibaba.wireless.divine.action.RecoverAction;
import com.alibaba.wireless.divine.model.DModule;

/**
 * Diagnosis of the app's modules: modules record their work as paths of phases, and register
 * actions that repair them or collect what they hold.
 */
public interface DiagnoseService extends Service {

    DModule createModule(String moduleName);

    void registerRecoverAction(RecoverAction action);

    void registerCollectDiagnoseInfoAction(CollectDiagnoseInfoAction action);

    /**
     * Runs the registered actions the commands name, in order.
     */
    void executeCommand(java.util.List<com.alibaba.wireless.divine.model.DCommand> commands);
}
