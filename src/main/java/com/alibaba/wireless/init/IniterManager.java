/*
 * Static registry of Initer objects, filled by Initer constructors, that lets other code block on
 * a task by its name.
 */
package com.alibaba.wireless.init;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class IniterManager {
	
	protected static Map<String, Initer> initers = new HashMap<String , Initer>();
	protected static List<Initer> highInitList = new LinkedList<Initer>();
	protected static List<Initer> norInitList = new LinkedList<Initer>();
	
	public static void registerIniter(Initer initer){
		// A repeated task name replaces the map entry, while both objects stay in the list.
		initers.put(initer.getTaskName(), initer);
		norInitList.add(initer);
	}
	
	public static void registerIniter(Initer initer , int level){
		initers.put(initer.getTaskName(), initer);
		// Levels other than NOR and HIGH are kept only in the name map.
		switch (level) {
		case Initer.NOR:
			norInitList.add(initer);
			break;
		case Initer.HIGH:
			highInitList.add(initer);
			break;
		}
	}
	
	public static void checkInit(String taskName){
		Initer initer = initers.get(taskName);
		// An unknown name returns at once without waiting.
		if(initer != null){
			initer.checkInit();
		}
	}
}
