/*
 * Sets up the application process. On every start it runs the local bundle activators, chooses
 * whether logging uses TLog, and registers database tables. After that the work splits by process.
 * The main UI process registers the IApp service, the init flows and, in release builds, a crash
 * handler. It also registers activity callbacks that count visible activities to tell when the app
 * was entered from elsewhere. Other processes start log, trace, monitor and push setup instead.
 * Heavier init in both attachBaseContext and init waits until a privacy-consent flag in shared
 * preferences is true, and init runs at most once per process.
 */
package com.alibaba.wireless.microsupply;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.ali.user.mobile.register.ui.AliUserRegisterActivity;
import com.ali.user.mobile.webview.AliUserRegisterWebviewActivity;
import com.ali.user.mobile.webview.WebViewActivity;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.container.lifecycle.ActivityLifecycleManager;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.divine.support.store.DPathQueue;
import com.alibaba.wireless.divine.support.store.DiagnoseStore;
import com.alibaba.wireless.image.fresco.AlibabaFresco;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.init.InitFlow;
import com.alibaba.wireless.init.InitScheduler;
import com.alibaba.wireless.init.SwitchBootstrap;
import com.alibaba.wireless.microsupply.business.splash.SplashActivity;
import com.alibaba.wireless.microsupply.common.db.DBInit;
import com.alibaba.wireless.microsupply.common.developer.DeveloperSettingActivity;
import com.alibaba.wireless.microsupply.common.init.AppInitFlow;
import com.alibaba.wireless.microsupply.common.init.InitHelper;
import com.alibaba.wireless.microsupply.common.init.application.OnlineMonitorTask;
import com.alibaba.wireless.microsupply.common.init.application.UserTraceTask;
import com.alibaba.wireless.microsupply.common.init.support.AttachInitTask;
import com.alibaba.wireless.microsupply.common.init.support.HaInitTask;
import com.alibaba.wireless.microsupply.common.init.support.LogTask;
import com.alibaba.wireless.microsupply.feed.released.ReleaseSuccessActivity;
import com.alibaba.wireless.microsupply.home.HomeActivity;
import com.alibaba.wireless.microsupply.share.ShareHelper;
import com.alibaba.wireless.msg.init.AccsInit;
import com.alibaba.wireless.mx.plugin.AMPlugin;
import com.alibaba.wireless.mx.plugin.PluginMgr;
import com.alibaba.wireless.roc.util.CombineDependUtil;
import com.alibaba.wireless.share.SharePictureAndTextActivity;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.IlocalBundleActivator;
import com.alibaba.wireless.sharelibrary.app.IApp;
import com.alibaba.wireless.telescope.anr.AliSharedPreferencesWrapper;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.WWActivator;
import com.alibaba.wireless.weex.data.RocCache;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MainApplication extends AliBaseApplication {
	/**
	 * Set only after consent is confirmed, so a call to init made before consent leaves it false
	 * and a later call can still run.
	 */
	private static boolean inited = false;
	/**
	 * Taken when the instance is built; it is the start reference for the 5000 ms home delay and
	 * the 3000 ms cache-clear guard.
	 */
	public long mStartTime = System.currentTimeMillis();
	private Set<IlocalBundleActivator> mLocalBundleActivator;
	/**
	 * Only created in the UI process; the lifecycle callbacks forward every event to it.
	 */
	public ActivityLifecycleManager activityLifecycleManager;

	@Override
	public void onCreate() {
		super.onCreate();
		initParams();
		// createLocalBundle must run first: startLocalBundle skips a null set, so reversing them
		// would start no activator.
		createLocalBundle();
		startLocalBundle();

		if (Global.isDebug()) {
			Log.setUseTLog(false);
		} else {
			Log.setUseTLog(true);
		}

		DBInit.registerTables();

		if (isUIProcess(this)) {
			ToastUtil.initToastCompat();
			ApplicationBundleContext.getInstance().addService(IApp.class, new AppImpl());
			activityLifecycleManager = new ActivityLifecycleManager();
			// 注册init 流程
			Map<String, InitFlow> flows = AppInitFlow.createInitFlow();
			InitScheduler.getInstance().registerInitFlow(flows);
			InitScheduler.getInstance().setInitEventListener(AppInitFlow.getInitEventListener());
			// Returns without doing anything if consent is not yet recorded; because inited stays
			// false, init can be called again after consent.
			init(this);

			if (!Global.isDebug()) {
				// Release builds only: the stack trace goes into the first queued path, the
				// diagnose store is flushed, and then the process is killed with exit code 10.
				Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
					@Override
					public void uncaughtException(Thread thread, Throwable throwable) {
						// popHeader takes the head path off the queue; if the queue is empty
						// nothing is recorded and the process is still killed.
						DPath path = DPathQueue.instance().popHeader();
						if (path != null) {
							StringWriter writer = new StringWriter();
							throwable.printStackTrace(new PrintWriter(writer));
							path.d("threadName", thread.getName());
							path.d("UNCAUGHT_EXCEPTION", writer.toString());
							path.d("UNCAUGHT_EXCEPTION", writer.toString());
							path.exitJVM();
							DiagnoseStore.instance().flush();
						}
						android.os.Process.killProcess(android.os.Process.myPid());
						System.exit(10);
					}
				});
			}
			registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
				@Override
				public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
					activityLifecycleManager.onActivityCreated(activity, savedInstanceState);
				}

				@Override
				public void onActivityStarted(Activity activity) {
					// Splash screens are never counted, so a count of 1 means exactly one started
					// non-splash activity.
					if (activity != null && activity.getClass() != SplashActivity.class) {
						AppUtil.activityCount++;
					}
					activityLifecycleManager.onActivityStarted(activity);
				}
				@Override
				public void onActivityResumed(final Activity activity) {
					// Without consent, nothing below runs, including the forward to
					// activityLifecycleManager.
					if (!hasPermission(activity)) return;
					// A count of 1 on resume means the app has just come to the foreground from
					// outside. For example, opening HomeActivity from another app gives count 1,
					// so the flag is set. Opening a second screen starts the new activity before
					// the old one stops, which gives count 2 and clears the flag.
					if (1 == AppUtil.activityCount) {
						AppUtil.isFromOtherApp = true;
						if (activity != null) {
							Class signActivity = activity.getClass();
							// Splash, login, register, web view, share and release-success screens
							// never trigger token recognition.
							if (signActivity != SplashActivity.class && signActivity != UserLoginActivity.class && signActivity != AliUserRegisterActivity.class
									&& signActivity != AliUserRegisterWebviewActivity.class && signActivity != WebViewActivity.class &&signActivity != SharePictureAndTextActivity.class
									&& signActivity != ReleaseSuccessActivity.class) {
								long delay = 0;
								// HomeActivity resumed within 5000 ms of start waits 2000 ms. A
								// resume at 3200 ms gets delay 2000, and one at 6000 ms gets delay
								// 0.
								if (signActivity == HomeActivity.class && (System.currentTimeMillis() - mStartTime) <= 5000) {
									delay = 2000;
								}
								Handler_.getInstance().postDelayed(new Runnable() {
									@Override
									public void run() {
										ShareHelper.recognizeZhiToken(activity);
									}
								}, delay);
							}
						}
					} else if (2 == AppUtil.activityCount) {
						AppUtil.isFromOtherApp = false;
					}
					// Debug builds add the developer entry button to each resumed non-splash
					// activity.
					if (Global.isDebug()) {
						if (activity != null && (activity.getClass() != SplashActivity.class)) {
							addDebugTool(activity);
						}
					}

					activityLifecycleManager.onActivityResumed(activity);
				}

				@Override
				public void onActivityPaused(Activity activity) {
					activityLifecycleManager.onActivityPaused(activity);
				}

				@Override
				public void onActivityStopped(Activity activity) {
					// Mirrors the increment in onActivityStarted so the count stays balanced for
					// non-splash activities.
					if (activity != null && activity.getClass() != SplashActivity.class) {
						AppUtil.activityCount--;
					}
					activityLifecycleManager.onActivityStopped(activity);
				}

				@Override
				public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
					activityLifecycleManager.onActivitySaveInstanceState(activity, outState);
				}

				@Override
				public void onActivityDestroyed(Activity activity) {
					activityLifecycleManager.onActivityDestroyed(activity);
				}
			});

		} else {
			// Non-UI processes skip the lifecycle tracking and instead start logging, tracing,
			// monitoring and push init for that process.
			new LogTask().execute("");
			new UserTraceTask().execute("");
			new OnlineMonitorTask().execute("");
			AccsInit.initInMultiProcess(AliConfig.getENV_KEY());
			HaInitTask.setupTlog();
		}

	}

	/**
	 * Adds a 40 dp floating image to the activity's content view that opens
	 * DeveloperSettingActivity, but never on that settings screen itself.
	 */
	private void addDebugTool(final Activity activity) {
		if (activity.getClass() == DeveloperSettingActivity.class) return;

		ViewGroup group = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);

		// onActivityResumed calls this on every resume, so the tag check keeps a second button
		// from being added.
		if (group != null && group.findViewWithTag("debug_tool") == null) {
			final ImageView view = new AlibabaImageView(activity);
			view.setTag("debug_tool");

			final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DisplayUtil.dipToPixel(40),
					DisplayUtil.dipToPixel(40));

			params.gravity = Gravity.CENTER_VERTICAL;
			// The margin is 50 raw pixels, while the width and height are converted from dp.
			params.leftMargin = 50;
			view.setLayoutParams(params);

			view.setImageResource(com.alibaba.wireless.microsupply.launch.R.drawable.debug);
			view.setScaleType(ImageView.ScaleType.FIT_XY);

			group.addView(view);

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					Intent intent = new Intent(activity, DeveloperSettingActivity.class);
					activity.startActivity(intent);
				}
			});
		}
	}

	private void createLocalBundle() {
		mLocalBundleActivator = new HashSet<IlocalBundleActivator>();
		mLocalBundleActivator.add(new WWActivator());
	}

	private void startLocalBundle() {
		if (mLocalBundleActivator != null && mLocalBundleActivator.size() > 0) {
			for (IlocalBundleActivator activator : mLocalBundleActivator) {
				activator.localBundleInit();
			}
		}
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		AppUtil.setApplication(this);
		SwitchBootstrap.getInstance().clear(AppUtil.getApplication());
		if (isUIProcess(base)) {
			if (hasPermission(base)) {
				new AttachInitTask().onExecute("");
			}
		}
	}

	/**
	 * True only when the current process name equals the fixed main process name; push and other
	 * service processes get false.
	 */
	public static boolean isUIProcess(Context context) {
		String currentProcessName = Tools.currentProcessName(context);
		if ("com.alibaba.wireless.microsupply".equals(currentProcessName)) {
			return true;
		} else {
			return false;
		}
	}

	public void initParams() {

	}

	/**
	 * Registers a runnable with ServiceManager that asks the scheduler to init the "alisdk" job if
	 * needed, then starts InitHelper and the "application_init_action" flow.
	 */
	public static void init(Context context) {
		if (inited) {
			return;
		}
		if (!hasPermission(context)) return;
		inited = true;
		ServiceManager.registePreGetService(new Runnable() {
			@Override
			public void run() {
				InitScheduler.getInstance().initJobIfNeeded("alisdk");
			}
		});
		InitHelper.getInstance().init();
		InitScheduler.getInstance().execute("application_init_action");
	}

	private static boolean hasPermission(Context context) {
		// Defaults to false, so a fresh install with no stored answer is treated as not having
		// consented.
		return context.getSharedPreferences("privacy_protocol", MODE_PRIVATE).getBoolean("read_status", false);
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		if (isUIProcess(this)) {
			// Only levels at or above TRIM_MEMORY_MODERATE clear caches, for example MODERATE or
			// COMPLETE; UI_HIDDEN, BACKGROUND and the running levels do nothing.
			if (level >= TRIM_MEMORY_MODERATE) {
				clear();
			}
		}
	}

	private void clear() {
		// Any Throwable ends the remaining clears at that step but is only printed, so trimming
		// memory never crashes the app.
		try {
			// App启动三秒内不开始销毁缓存
			if ((System.currentTimeMillis() - mStartTime) <= 3000) return;
			AlibabaFresco.getCacheManager().clearMemoryCache();
			CombineDependUtil.destroy();
			AMPlugin plugin = PluginMgr.getInstance().getPlugin("common_mem");
			// The plugin is cleared only when it is registered and enabled.
			if (plugin != null && plugin.isEnable()) {
				plugin.clear();
			}
			RocCache.getInstance().clear();
			DiagnoseStore.instance().clear();
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
	}

	@Override
	public SharedPreferences getSharedPreferences(String name, int mode) {
		// Every preference file opened through this application comes back wrapped in
		// AliSharedPreferencesWrapper around the platform instance.
		SharedPreferences sharedPreferences = super.getSharedPreferences(name, mode);

		return new AliSharedPreferencesWrapper(name, sharedPreferences);
	}
}
