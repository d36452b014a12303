/*
 * Holds recover actions and info-collecting actions in two maps, keyed first by module name and
 * then by action name, and runs them when commands arrive. The register methods fill the maps
 * under this object's lock. executeCommand looks up each command's action under the same lock and
 * then runs it outside the lock. Collect-type commands have their collected info written to the
 * Android log; every other type goes to a recover action with the command's argument. The
 * lifecycle methods are empty, so no call order is required.
 */
package com.alibaba.wireless.divine.support;

import android.content.Context;

import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.divine.DiagnoseService;
import com.alibaba.wireless.divine.action.CollectDiagnoseInfoAction;
import com.alibaba.wireless.divine.action.RecoverAction;
import com.alibaba.wireless.divine.model.DModule;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the registered actions by module and action name.
 */
public class DiagnoseServiceSupport implements DiagnoseService {

    /**
     * Maps module name to action name to action; a module's inner map is created when its first
     * action is registered.
     */
    private final Map<String, Map<String, RecoverAction>> recoverActionMap = new HashMap<String, Map<String, RecoverAction>>();
    private final Map<String, Map<String, CollectDiagnoseInfoAction>> collectDiagnoseInfoActionMap = new HashMap<String, Map<String, CollectDiagnoseInfoAction>>();

    @Override
    public DModule createModule(String moduleName) {
        return new DModule(moduleName);
    }

    @Override
    public synchronized void registerRecoverAction(RecoverAction action) {
        Map<String, RecoverAction> actions = recoverActionMap.get(action.getModuleName());
        if (actions == null) {
            actions = new HashMap<String, RecoverAction>();
            recoverActionMap.put(action.getModuleName(), actions);
        }
        // A second action with the same module and action name replaces the first one.
        actions.put(action.getActionName(), action);
    }

    @Override
    public synchronized void registerCollectDiagnoseInfoAction(CollectDiagnoseInfoAction action) {
        Map<String, CollectDiagnoseInfoAction> actions = collectDiagnoseInfoActionMap.get(action.getModuleName());
        if (actions == null) {
            actions = new HashMap<String, CollectDiagnoseInfoAction>();
            collectDiagnoseInfoActionMap.put(action.getModuleName(), actions);
        }
        actions.put(action.getActionName(), action);
    }

    @Override
    public void executeCommand(java.util.List<com.alibaba.wireless.divine.model.DCommand> commands) {
        for (com.alibaba.wireless.divine.model.DCommand command : commands) {
            if (com.alibaba.wireless.divine.model.DCommand.TYPE_COLLECT.equals(command.getType())) {
                CollectDiagnoseInfoAction action;
                // Only the lookup is locked, and the action runs after the lock is released, so a
                // slow action does not hold up registration or other lookups.
                synchronized (this) {
                    Map<String, CollectDiagnoseInfoAction> actions = collectDiagnoseInfoActionMap.get(command.getModuleName());
                    action = actions == null ? null : actions.get(command.getActionName());
                }
                // A command whose module or action was never registered is skipped without notice.
                if (action != null) {
                    android.util.Log.i("DiagnoseService", command.getModuleName() + "/" + command.getActionName() + ": "
                            + action.collectDiagnoseInfo(command.getModuleName()));
                }
            } else {
                // Any type other than the collect type, including null, is treated as a recover
                // command.
                RecoverAction action;
                synchronized (this) {
                    Map<String, RecoverAction> actions = recoverActionMap.get(command.getModuleName());
                    action = actions == null ? null : actions.get(command.getActionName());
                }
                if (action != null) {
                    action.doRecover(command.getArg());
                }
            }
        }
    }

    /**
     * These lifecycle hooks are empty because the maps need no setup or teardown.
     */
    @Override
    public void init(Context context, ServiceConfig env) {
    }

    @Override
    public void destory() {
    }

    @Override
    public void lazyInit() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void resume() {
    }
}
