/*
 * Default feature switches for the SDK, supplied as an advice built from a Pointcut. Each method
 * returns a fixed value; all return true except enableMsgReadStatus, which returns false. A
 * subclass overrides a method to change the matching feature.
 */
package com.alibaba.mobileim.aop.custom;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;

/**
 * 用于SDK配置某些功能是否开启，需要实现某些功能时可重写该类中对应的函数<br>
 * 注：开发者不需要关注该类及方法，否则反而可能导致一些无法预料到的后果
 * 
 */
public class YWSDKGlobalConfig extends BaseAdvice{

	/**
	 * This single-Pointcut constructor has the shape AdviceObjectInitUtil.getInstance calls by
	 * reflection, so a subclass needs the same constructor to be created that way.
	 */
	public YWSDKGlobalConfig(Pointcut pointcut) {
		super(pointcut);
	}
	
	/**
	 * 是否使能群@ 的新窗口
	 * @return
	 */
	public boolean enableTheTribeAtRelatedCharacteristic(){
		return true;
	}
	
	/**
	 * 是否使能自动登录
	 * @return
	 */
	public boolean enableAutoLogin(){
		return true;
	}
	
	/**
	 * 是否使能黑名单
	 * @return
	 */
	public boolean enableBlackList(){
		return true;
	}
	
	/**
	 * 是否压缩联系人头像
	 * @return
	 */
	public boolean enableCompressContactHead(){
		return true;
	}
	
	/**
	 * 是否使能输入状态<br>
	 * @return
	 */
	public boolean enableInputStatus(){
		return true;
	}
	
	/**
	 * 是否使能消息已读状态（默认关闭）
	 * @return
	 */
	public boolean enableMsgReadStatus(){
		return false;
	}

	/**
	 * 是否在桌面图标上显示未读数
	 * @return
	 */
	public boolean enableShortcutBadger(){
		return true;
	}
}
