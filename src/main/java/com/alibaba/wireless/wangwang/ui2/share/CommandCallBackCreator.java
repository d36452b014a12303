/*
 * Creates share callbacks by reflection and reads forwarded content from an intent; CALL_BACK and
 * ORIGINAL_DATA are the extra keys that share screens use for the callback class and the content.
 */
package com.alibaba.wireless.wangwang.ui2.share;

import android.content.Intent;

public final class CommandCallBackCreator {
	public static final String CALL_BACK="call_back";
	public static final String ORIGINAL_DATA="original_data";
	private CommandCallBackCreator(){}
	/**
	 * Null gives null; an interface or a class not implementing ICommandCallBack throws
	 * ClassCastException; a failed no-arg instantiation is printed and returns null.
	 */
	public static ICommandCallBack createCallBack(Class clz){
		if(clz==null){return null;}
		if(clz.isInterface()){throw new ClassCastException("只接受实现ICommandCallBack的类,不接受纯接口");}
		if(ICommandCallBack.class.isAssignableFrom(clz)){
			ICommandCallBack callback=null;
			try {
				callback=(ICommandCallBack) clz.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			return callback;
		}else{
			throw new ClassCastException("只接受实现ICommandCallBack的类");
		}
	}
	
	public static ExecuteOriginalData getExecuteOriginalData(Intent i){
		// A null intent yields an empty object, while an intent without the extra yields null.
		if(i==null){return new ExecuteOriginalData();}
		return (ExecuteOriginalData) i.getSerializableExtra(ORIGINAL_DATA);
	}
}
