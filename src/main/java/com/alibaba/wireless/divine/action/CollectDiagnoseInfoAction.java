package com.alibaba.wireless.divine.action;

import java.util.Map;

/**
 * A named report of a module's state.
 */
public interface CollectDiagnoseInfoAction {

    String getActionName();

    String getModuleName();

    Map collectDiagnoseInfo(String module);
}
