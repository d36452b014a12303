package com.alibaba.mobileim.xplugin.tribe.interfacex;

/**
 * The tribe manager of an account as the app and the tribe plugin see it
 * (YWAccount.getWXTribeManager hands it out); the operations are those of
 * gingko.presenter.tribe.ITribeManager.
 */
public interface IXTribeManager {
}
