package com.alibaba.wireless.divine.action;

/**
 * A named repair a module offers, run with an argument (e.g. the group to load again).
 */
public interface RecoverAction {

    String getActionName();

    String getModuleName();

    boolean doRecover(String arg);
}
