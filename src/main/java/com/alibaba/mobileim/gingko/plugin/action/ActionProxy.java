/*
 * Front end for running an action. callAction runs doAction either inline or on a new thread.
 * doAction pushes the Context into the pipeline executor and passes on the URI, callback,
 * return-Intent flag and object parameter. Each instance builds its own executor around an
 * ActionBridge bound to the shared ActionRuleManager.
 */
package com.alibaba.mobileim.gingko.plugin.action;

import android.content.Context;
import android.text.TextUtils;

/**
 * action的外观代理类
 */
public class ActionProxy {
	private static ActionRuleManager ruleManager = ActionRuleManager
			.getInstance();
	private PipelineActionExecutor pipelineExecutor;

	private ActionProxy() {
		this.pipelineExecutor = new PipelineActionExecutor(new ActionBridge(
				ruleManager));
	}
	
	public void setContext(Context ctx){
		pipelineExecutor.getActionBridge().setContext(ctx);
	}

	public static synchronized ActionProxy getInstance() {
		return new ActionProxy();
	}
	/**
	 * 调用某个任务
	 * 
	 * @param actionparam
	 */
	public void callAction(final ActionParam actionparam) {
		callAction(actionparam, null);
	}

	/**
	 * 调用某个任务
	 * 
	 * @param actionparam
	 * @param callback
	 */
	public void callAction(final ActionParam actionparam,
			final IActionCallback callback) {
		// An async call starts a new plain thread each time, so doAction runs off the calling
		// thread.
		if (actionparam.isAsync()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					doAction(actionparam, callback);
				}
			}).start();
		} else {
			doAction(actionparam, callback);
		}

	}

	private void doAction(ActionParam actionParam, IActionCallback mCallback) {
		Context context = actionParam.getContext();
		if (context != null) {
			this.pipelineExecutor.setContext(context);
		}
		String mUri = actionParam.getUri();
		// An empty or null URI makes the call do nothing.
		if (!TextUtils.isEmpty(mUri)) {
			// Without a callback there is nowhere to deliver an Intent, so the return-Intent flag
			// is forced off.
			if (mCallback == null) {
				actionParam.setReturnIntent(false);
			}
			this.pipelineExecutor.pipelineCallAction(mUri, mCallback,
					actionParam.isReturnIntent(), actionParam.getObjectParam());
		}
	}

}
