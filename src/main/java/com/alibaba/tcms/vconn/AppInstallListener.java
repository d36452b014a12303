package com.alibaba.tcms.vconn;

import android.content.Context;

/**
 * 集成应用安装、卸载监听
 */
public interface AppInstallListener {
	void replaceApp(Context context, String packageName);

	void removeApp(Context context, String packageName);
}
