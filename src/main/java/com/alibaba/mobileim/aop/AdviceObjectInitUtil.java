/*
 * Creates the advice object for a point cut. It asks AdviceBinder for the advice class name bound
 * to the enum value, loads that class by reflection and calls its constructor that takes a single
 * Pointcut. A missing binding, load failure or construction failure returns null instead of
 * throwing.
 */
package com.alibaba.mobileim.aop;

import com.alibaba.mobileim.lib.presenter.aop.AdviceBinder;

import android.text.TextUtils;

import java.lang.reflect.Constructor;

/**
 * 通过PointCut对象，初始化各个切面，为切面赋值
 *
 */
public class AdviceObjectInitUtil {
	/**
	 * 初始化切面，为切面赋值上对应 的pointCut对象
	 * @param pointEnum	切面入口的枚举值
	 * @param pointCut pointCut对象，一般是切点所对应的对象
	 * @return BaseAdvice 切面类
	 */
	public static BaseAdvice initAdvice(PointCutEnum pointEnum, Pointcut pointCut){
		BaseAdvice baseAdvice = null;
		String adviceName = AdviceBinder.getAdviceByPointCutName(pointEnum);
		// No class is bound to this point cut, so the result is null.
		if (TextUtils.isEmpty(adviceName)) {
			return baseAdvice;
		}
		
		Object pointObj = getInstance(adviceName, Pointcut.class, pointCut);
		// instanceof is false for null, so failed reflection also returns null, as does a class
		// that is not a BaseAdvice.
		if (pointObj instanceof BaseAdvice) {
			baseAdvice = (BaseAdvice)pointObj;
		}
		
		return baseAdvice;
	}
	
	private static Object getInstance(String strClassName, Class pointCutclass, Object pointCut) {
		Object o = null;
		Class c = null;
		Class[] classParas = { pointCutclass };
		Object[] paras = { pointCut };

		try {
			c = getclass(strClassName);
			// The constructor's declared parameter must be exactly Pointcut.class; setAccessible
			// allows a non-public constructor to be used.
			Constructor con = c.getDeclaredConstructor(classParas);
			con.setAccessible(true);
			o = con.newInstance(paras);
		} catch (Exception e) {
		}

		return o;
	}

	private static Class getclass(String strClassName) {
		Class c = null;
		try {
			c = Class.forName(strClassName);
		} catch (ClassNotFoundException e) {

		}

		return c;
	}
}
