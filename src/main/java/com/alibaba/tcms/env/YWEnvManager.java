/*
 * Converts between YWEnvType and TcmsEnvType through their shared integer values and delegates to
 * the EnvManager singleton. prepare persists the choice; getEnv(Context) may first load the stored
 * value in debug builds, while getEnv() returns only the in-memory value.
 */
package com.alibaba.tcms.env;

import android.content.Context;

/**
 * 设置SDK的运行环境
 */
public class YWEnvManager {

	private YWEnvManager() {
	}

	/**
	 * 设置 SDK运行环境。默认为{@code YWEnvType.ONLINE}
	 *
	 * @param envType 要设置的环境类型
	 */
	public static void prepare(Context context, YWEnvType envType) {
		EnvManager.getInstance().setEnvType(TcmsEnvType.valueOf(envType.getValue()));
	}

	/**
	 * @return 获取SDK当前的运行环境
	 */
	public static YWEnvType getEnv(Context context) {
		return YWEnvType.valueOf(EnvManager.getInstance().getCurrentEnvType(context).getValue());
	}

	/**
	 * @return 获取SDK当前的运行环境
	 */
	public static YWEnvType getEnv() {
		return YWEnvType.valueOf(EnvManager.getInstance().getCurrentEnvType().getValue());
	}
}
