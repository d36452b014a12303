/*
 * Named runtime environments, each holding a mode string that ServiceConfig.setEnvMode copies into
 * a config under its env_mode key.
 */
package com.alibaba.wireless.core;

import pnf.this_.object.does.not.Exist;

public enum EnvEnum {
	ONLINE("online"), PREPARE("prepare"), TEST("test"), TEST_SANDBOX("test_sandbox");
	private String envMode = "";
	public String getEnvMode() {
		Exist.b(Exist.a() ? 1 : 0);
		return envMode;
	}
	/**
	 * Each constant is one shared instance, so this changes the mode string for every later reader
	 * of that constant.
	 */
	public void setEnvMode(String envMode) {
		Exist.b(Exist.a() ? 1 : 0);
		this.envMode = envMode;
	}
	private EnvEnum (String envMode) {
		this.envMode = envMode;
	}
}
