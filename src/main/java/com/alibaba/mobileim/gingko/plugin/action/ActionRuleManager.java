/*
 * Process-wide registry that maps handler names to handler objects; ActionBridge looks handlers up
 * here by the URL host. getInstance creates the single instance lazily under the class lock.
 */
package com.alibaba.mobileim.gingko.plugin.action;

import java.util.HashMap;
import java.util.Map;

public class ActionRuleManager {
	private static ActionRuleManager sManager;

	public static synchronized ActionRuleManager getInstance() {
		if (sManager == null) {
			sManager = new ActionRuleManager();
		}
		return sManager;
	}

	/**
	 * Binding a name again replaces the earlier handler, and a name that was never bound yields
	 * null from getActionParser.
	 */
	private Map<String, Object> actionObjMap = new HashMap<String, Object>();

	/**
	 * 添加规则
	 * 
	 * @param schemaObj
	 * @param obj
	 */
	@Deprecated
	public void blindActionParser(String schemaObj, Object obj) {
		this.actionObjMap.put(schemaObj, obj);
	}
	
	public void bindActionParser(String schemaObj, Object obj) {
		this.actionObjMap.put(schemaObj, obj);
	}
	
	public boolean containsAction(String key) {
		return actionObjMap.containsKey(key);
	}

	public void removeActionParser(String key){
		this.actionObjMap.remove(key);
	}

	/**
	 * 根据传入的sourceUrl来获得处理的parser
	 * 
	 * @param scheme
	 */
	public Object getActionParser(String scheme) {
		return actionObjMap.get(scheme);
	}
	
	public class SecurityLevel {
		public final static int DEFAULT = 0;
		public final static int LOW = 1;
		public final static int MEDIUM = 2;
		public final static int HIGH = 3;
		public static final int SEVERE = 4;
	}
}
