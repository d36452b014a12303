package com.alibaba.tcms.env;

/**
 * 用于描述SDK环境类型的枚举变量
 */
public enum YWEnvType {
	/**
	 * SDK的默认环境
	 */
	ONLINE(0),
	/**
	 * 测试环境
	 */
	TEST(1),
	/**
	 * 预发布环境
	 */
	PRE(2),

	/**
	 * 日环境
	 */
	DAILY(3),

	/**
	 * 沙盒环境
	 */
	SANDBOX(4);

	/**
	 * 指定环境参数
	 *
	 * @param value 指定环境参数值
	 */
	YWEnvType(int value) {
		// These codes must match TcmsEnvType, because YWEnvManager converts between the two enums
		// by value.
		this.value = value;
	}

	/**
	 * 为指定的value指定对应的环境类型，当value参数不合法时，抛出IllegalArgumentException异常
	 *
	 * @param value 指定环境类型
	 * @return 由value参数指定环境类型
	 */
	public static YWEnvType valueOf(int value) {
		switch (value) {
		case 0:
			return ONLINE;
		case 1:
			return TEST;
		case 2:
			return PRE;
		case 3:
			return DAILY;
		case 4:
			return SANDBOX;
		default:
			throw new IllegalArgumentException("bad YWEnvType type:" + value);
		}
	}

	private final int value;

	/**
	 * 获取当前的环境类型值
	 *
	 * @return 当前环境类型值
	 */
	public int getValue() {
		return value;
	}
}
