/*
 * Shared constants: the 5000 ms default flow timeout used by InitFlow, a log tag, default flow and
 * job names, and action keys.
 */
package com.alibaba.wireless.init;

public interface IConstants {

	int DEFAULT_TIMEOUT = 5 * 1000;

	String LOG_TAG = "INIT_SCHEDULER";

	String DEFAULT_FLOW_NAME = "Main Flow";

	String DEFAULT_JOB_NAME = "Job";

	//在这里添加初始化任务类型的action
	String HOME_INIT_ACTION = "home_init_action";

	String HOME_RENDER_ACTION = "home_render_action";

	String CORE_INIT_ACTION = "core_init_action";
	
	String SPLASH_DISMISS_ACTION = "splash_dismiss_action";
	
	String NORMAL_INIT_ACTION = "normal_init_action";
	
	String CHECK_INIT_ACTION = "check_init_action";

}
