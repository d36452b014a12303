/*
 * Builds the app's startup work as named groups of InitFlow objects, keyed by action name, and
 * chains them. The map holds five groups: application, idle, home, core and normal. When the
 * application group finishes, the shared listener starts the home, core and normal groups. Flows
 * can nest, as lightFlow and light2Flow are added to homeFlow as jobs. Each job is placed with an
 * integer slot through addInitJob, sometimes with two extra boolean flags.
 */
package com.alibaba.wireless.microsupply.common.init;

import android.os.Looper;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.init.InitEventListener;
import com.alibaba.wireless.init.InitFlow;
import com.alibaba.wireless.init.InitScheduler;
import com.alibaba.wireless.microsupply.common.init.application.AppRegistryInitTask;
import com.alibaba.wireless.microsupply.common.init.application.OnlineMonitorTask;
import com.alibaba.wireless.microsupply.common.init.application.SpacexPreInitTask;
import com.alibaba.wireless.microsupply.common.init.application.UserTraceTask;
import com.alibaba.wireless.microsupply.common.init.support.AccsInitTask;
import com.alibaba.wireless.microsupply.common.init.support.AliPrivacyInitTask;
import com.alibaba.wireless.microsupply.common.init.support.AlimemberTask;
import com.alibaba.wireless.microsupply.common.init.support.AlisdkInitTask;
import com.alibaba.wireless.microsupply.common.init.support.AusInitTask;
import com.alibaba.wireless.microsupply.common.init.support.CommonUiInitTask;
import com.alibaba.wireless.microsupply.common.init.support.ContainerTask;
import com.alibaba.wireless.microsupply.common.init.support.FeedbackInitTask;
import com.alibaba.wireless.microsupply.common.init.support.FlowGatewayInitTask;
import com.alibaba.wireless.microsupply.common.init.support.FlutterTask;
import com.alibaba.wireless.microsupply.common.init.support.HaInitTask;
import com.alibaba.wireless.microsupply.common.init.support.HttpdnsTask;
import com.alibaba.wireless.microsupply.common.init.support.LibProxyTask;
import com.alibaba.wireless.microsupply.common.init.support.LiveTask;
import com.alibaba.wireless.microsupply.common.init.support.LocateTask;
import com.alibaba.wireless.microsupply.common.init.support.LogTask;
import com.alibaba.wireless.microsupply.common.init.support.MTOPTask;
import com.alibaba.wireless.microsupply.common.init.support.MThunderSettingsInitTask;
import com.alibaba.wireless.microsupply.common.init.support.MotucrashTask;
import com.alibaba.wireless.microsupply.common.init.support.NavInitTask;
import com.alibaba.wireless.microsupply.common.init.support.PoplayerTask;
import com.alibaba.wireless.microsupply.common.init.support.RocTemplatePreloadInitTask;
import com.alibaba.wireless.microsupply.common.init.support.SpaceXInitTask;
import com.alibaba.wireless.microsupply.common.init.support.TouchInitTask;
import com.alibaba.wireless.microsupply.common.init.support.UpdateTask;
import com.alibaba.wireless.microsupply.common.init.support.ViewSyncTask;
import com.alibaba.wireless.microsupply.common.init.support.WWInitTask;
import com.alibaba.wireless.microsupply.common.init.support.WeexTask;
import com.alibaba.wireless.microsupply.common.init.support.WingTask;

import java.util.HashMap;
import java.util.Map;

public class AppInitFlow {
	/**
	 * Only completion of the application group starts further groups; a finish of any other group,
	 * including the three started here, does nothing. The idle group is never started from here.
	 */
	private static void initFinsh(String initGroup){
		// 启动下一组
		if(initGroup.equals("application_init_action")){
			InitScheduler.getInstance().execute("home_init_action");
			InitScheduler.getInstance().execute("core_init_action");
			InitScheduler.getInstance().execute("normal_init_action");
		};
	}

	public static InitFlow buildApplicationInitFlow() {
		InitFlow applicationFlow = new InitFlow("Application Flow");
		applicationFlow.setTimeout(-1);
		
		applicationFlow.addInitJob(1, new FlowGatewayInitTask());
		applicationFlow.addInitJob(2, new OnlineMonitorTask());
		applicationFlow.addInitJob(3, new UserTraceTask());
		applicationFlow.addInitJob(4, new SpacexPreInitTask());
		applicationFlow.addInitJob(5, new AppRegistryInitTask());
		
		return applicationFlow;
	}

	private static InitFlow buildIdleInitFlow() {
		InitFlow idleFlow = new InitFlow("Idle Flow");
		
		idleFlow.addInitJob(1, new RocTemplatePreloadInitTask());
		idleFlow.addInitJob(2, new MThunderSettingsInitTask());
		idleFlow.addInitJob(3, new FeedbackInitTask());
		idleFlow.addInitJob(4, new LocateTask());

		return idleFlow;
	}

	/**
	 * The keys put into this map must match the names passed to InitScheduler.execute in
	 * initFinsh; renaming one on either side breaks the chain after the application group.
	 */
	public static Map<String, InitFlow> createInitFlow() {
		HashMap<String, InitFlow> initFlows = new HashMap<String, InitFlow>();

		initFlows.put("application_init_action", buildApplicationInitFlow());
		initFlows.put("idle_init_action", buildIdleInitFlow());
		
		InitFlow homeFlow = new InitFlow("Home Flow");		
		// Slot 1 of homeFlow is filled later with lightFlow, and slot 3 is also given to
		// light2Flow, so AlisdkInitTask and light2Flow share that slot.
		homeFlow.addInitJob(2, new MTOPTask());
		homeFlow.addInitJob(3, new AlisdkInitTask());	
		
		InitFlow lightFlow = new InitFlow("Light Flow");		
		lightFlow.addInitJob(1, new LibProxyTask(),false,true);	
		lightFlow.addInitJob(2, new UpdateTask());	
		
		lightFlow.addInitJob(3, new HttpdnsTask());	
		lightFlow.addInitJob(4, new ViewSyncTask());			
		lightFlow.addInitJob(5, new CommonUiInitTask());	
		lightFlow.addInitJob(6, new ContainerTask());
		homeFlow.addInitJob(1, lightFlow);
		
		InitFlow light2Flow = new InitFlow("Light2 Flow");

		light2Flow.addInitJob(1, new LogTask());	
		light2Flow.addInitJob(2, new NavInitTask());	
		light2Flow.addInitJob(3, new AccsInitTask(),false,true);
		light2Flow.addInitJob(4, new SpaceXInitTask(),false,true);
		light2Flow.addInitJob(5, new AlimemberTask());
		light2Flow.addInitJob(6, new WWInitTask());
		
		light2Flow.addInitJob(7, new LiveTask(), false, false);
		light2Flow.addInitJob(8, new PoplayerTask());
		
		// HaInitTask and AusInitTask share slot 11 with different flags, and slots 9 and 10 stay
		// empty.
		light2Flow.addInitJob(11, new HaInitTask(), false, true);
		light2Flow.addInitJob(11, new AusInitTask(), false, false);

		homeFlow.addInitJob(3, light2Flow);
		
		InitFlow coreFlow = new InitFlow("Core Flow");
		// Only coreFlow and the application flow set a timeout; the other flows keep whatever
		// InitFlow uses by default.
		coreFlow.setTimeout(5000);
		// All three core jobs share slot 1 and use the same flag pair.
		coreFlow.addInitJob(1, new WingTask(),false,true);
        coreFlow.addInitJob(1, new WeexTask(),false,true);
        coreFlow.addInitJob(1, new FlutterTask(),false,true);
		initFlows.put("home_init_action", homeFlow);
		initFlows.put("core_init_action", coreFlow);
		
		InitFlow normalFlow = new InitFlow("Normal Flow");
		// The normal jobs all use the flag pair true,false, the reverse of the core jobs.
		normalFlow.addInitJob(1, new MotucrashTask(),true,false);
		normalFlow.addInitJob(2, new TouchInitTask(),true,false);
		normalFlow.addInitJob(3, new AliPrivacyInitTask(),true,false);
		initFlows.put("normal_init_action", normalFlow);
		
		return initFlows;
	}
	
	private static InitEventListener sInitEventListener = new InitEventListener() {
		
		@Override
		public void onInitStart(String initGroup) {
			
		}
		
		@Override
		public void onInitFinish(final String initGroup) {
			// When the finish callback arrives on the main thread, the scheduling of the next
			// groups is handed to AliThreadPool.runNow. On any other thread it is done directly.
			if(Thread.currentThread() == Looper.getMainLooper().getThread()){
				AliThreadPool.runNow(new Runnable(){
					@Override
					public void run() {
						initFinsh(initGroup);
					}
				});
			} else {
				initFinsh(initGroup);
			}
		}
	};
	
	public static InitEventListener getInitEventListener(){
		return sInitEventListener;
	}
}
