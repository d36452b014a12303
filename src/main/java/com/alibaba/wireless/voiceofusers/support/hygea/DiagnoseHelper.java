/*
 * Static helpers that read diagnose data, either from the DiagnoseStore singleton or from the
 * collect-action registry of the registered DiagnoseService. getCollectionActionDiagnoseInfo pulls
 * the private map of module to action name to action by reflection. getCollectDiagnoseInfoByModule
 * takes such a map and runs every action of one module. Both collect methods return null instead
 * of an empty result.
 */
package com.alibaba.wireless.voiceofusers.support.hygea;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.divine.DiagnoseService;
import com.alibaba.wireless.divine.action.CollectDiagnoseInfoAction;
import com.alibaba.wireless.divine.support.DiagnoseServiceSupport;
import com.alibaba.wireless.divine.support.store.DiagnoseStore;
import com.alibaba.wireless.voiceofusers.monitor.impl.DiagnoseMonitor;
import com.alibaba.wireless.voiceofusers.support.utils.FDLogger;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class DiagnoseHelper {
    /**
     * 获取诊断数据
     */
    public static Map getDiagnoseInfo(String sceneId) {
        return DiagnoseStore.instance().getDiagnoseInfo(sceneId);
    }

    /**
     * 获取内存诊断数据
     */
    public static Map getMemoryDiagnoseInfo(String sceneId) {
        return DiagnoseStore.instance().getMemoryDiagnoseInfo(sceneId);
    }

    /**
     * 获取收集诊断数据
     */
    public static Map getCollectDiagnoseInfoByModule(String moduleId, Map<String, Map<String, CollectDiagnoseInfoAction>> actionMap) {
        // A null or empty map yields null right away.
        if (actionMap == null || actionMap.size() == 0) {
            return null;
        }
        HashMap allDiagnoseInfo = new HashMap();
        // Scans the keys for an exact match with moduleId and stops after it. Each action is
        // called with an empty argument, and its result is stored under action.getActionName(),
        // not under the map key. If two actions report the same name, only the later result
        // remains.
        for (String module : actionMap.keySet()) {
            Map<String, CollectDiagnoseInfoAction> value = actionMap.get(module);
            if (!module.equals(moduleId)) {
                continue;
            }
            for (String actionName : value.keySet()) {
                CollectDiagnoseInfoAction action = value.get(actionName);
                Map collectDiagnoseInfo = action.collectDiagnoseInfo("");
                allDiagnoseInfo.put(action.getActionName(), collectDiagnoseInfo);
            }
            break;
        }
        // A missing module or a module with no actions also ends here, so callers only need a null
        // test.
        if (allDiagnoseInfo.size() == 0) {
            allDiagnoseInfo = null;
        }
        return allDiagnoseInfo;
    }

    public static Map<String, Map<String, CollectDiagnoseInfoAction>> getCollectionActionDiagnoseInfo() {
        DiagnoseService diagnoseService = ServiceManager.get(DiagnoseService.class);
        // Only the DiagnoseServiceSupport implementation is read. A missing service fails
        // instanceof, and so does any other implementation, and both give null.
        if (diagnoseService instanceof DiagnoseServiceSupport) {
            DiagnoseServiceSupport diagnoseServiceSupport = (DiagnoseServiceSupport) diagnoseService;
            try {
                Field field = DiagnoseServiceSupport.class.getDeclaredField("collectDiagnoseInfoActionMap");
                field.setAccessible(true);
                // The result is the map object the service itself holds, because no copy is made
                // here.
                Map<String, Map<String, CollectDiagnoseInfoAction>> actionMap = (Map) field.get(diagnoseServiceSupport);
                return actionMap;
            } catch (Throwable e) {
                // Reflection failures are logged and the method falls through to null.
                FDLogger.printExc(DiagnoseMonitor.class, e);
            }
        }
        return null;
    }
}
