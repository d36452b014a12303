/*
 * Holds the process-wide current environment type as a singleton and maps it to the TCMEnv
 * implementation carrying that environment's server addresses. The type is persisted as its
 * ordinal under "TCMS_ENV" in default SharedPreferences. In debug builds the first getter that
 * takes a non-null context reloads it once from there; otherwise the in-memory value is used,
 * ONLINE by default.
 */
package com.alibaba.tcms.env;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.tcms.utils.ProcessUtil;
import com.alibaba.tcms.utils.PushLog;
import com.alibaba.wxlib.log.BaseLog;
import com.alibaba.wxlib.store.PersistManager;
import com.alibaba.wxlib.util.SysUtil;

public class EnvManager {
	private static final String TAG = "EnvManager";
	public static final EnvManager instance = new EnvManager();

	private EnvManager() {

	}

	public static EnvManager getInstance() {
		return instance;
	}

	/**
	 * Guards initEnv so the stored value is read at most once per process; after that, only
	 * setEnvType and resetEnvType change envType.
	 */
	private boolean init = false;
	private TcmsEnvType envType = TcmsEnvType.ONLINE;

	public void setEnvType(TcmsEnvType envType) {
		this.envType = envType;
		// Uses SysUtil.sApp rather than a passed context, so that field must be set before this is
		// called.
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SysUtil.sApp);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("TCMS_ENV", envType.ordinal());
		editor.commit();
	}

	public TcmsEnvType getCurrentEnvType(Context context) {
		initEnv(context);
		return envType;
	}

	public TcmsEnvType getCurrentEnvType() {
		return envType;
	}

	public TCMEnv getEnv(Context context) {
		initEnv(context);
		BaseLog.d(TAG, "getEnv:" + envType);

		TCMEnv env;
		// ONLINE maps to OpenIMOnlineEnv rather than OnlineEnv, and DAILY as well as any unmatched
		// type yields DevEnv.
		if (this.envType == TcmsEnvType.ONLINE) {
			env = new OpenIMOnlineEnv();
		} else if (this.envType == TcmsEnvType.TEST) {
			env = new TestEnv();
		} else if (this.envType == TcmsEnvType.PRE) {
			env = new PreEnv();
		} else if (this.envType == TcmsEnvType.DAILY) {
			env = new DevEnv();
		} else if (this.envType == TcmsEnvType.SANDBOX) {
			env = new SandBoxEnv();
		} else {
			env = new DevEnv();
		}
		return env;
	}

	public void resetEnvType(Context context, TcmsEnvType env) {
		// 加进程判断，只有主进程才能执行TCMS操作
		String curProcessName = ProcessUtil.getCurProcessName(context);
		// A name containing ":" marks a secondary process: "com.x:push" returns here, while
		// "com.x" goes on to switch.
		if (TextUtils.isEmpty(curProcessName) || curProcessName.contains(":")) {
			PushLog.d(EnvManager.class.getSimpleName(), curProcessName + " is not main process, don't init tcms.");
			return ;
		}
		BaseLog.d(TAG, "resetEnvType, from:" + this.envType.ordinal() + " to " + env.ordinal());
		this.envType = env;
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// 恢复clientid，Env可能有切换，如果保存sp中的key保存就deviceid应该清除
		PersistManager.getInstance().putString(context, "push_device_id_key_v1", "");
		PersistManager.getInstance().putString(context, "push_tcms_client_id_key", "");
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// clear() removes every key in the default preferences, including stored IP lists, before
		// TCMS_ENV is written in the same commit.
		editor.clear();  //Env变更，弃用老环境中的缓存中的Ticket等内容
		editor.putInt("TCMS_ENV", env.ordinal());
		editor.commit();
	}

	private void initEnv(Context context) {
		if (SysUtil.isDebug()) {
			if (context != null && !init) {
				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
				// A stored ordinal outside 0..4 makes TcmsEnvType.valueOf throw
				// IllegalArgumentException.
				int i = sharedPreferences.getInt("TCMS_ENV", 0);
				this.envType = TcmsEnvType.valueOf(i);
				init = true;
			}
		}
	}
}
