package com.alibaba.mobileim.contact;

/**
 * Shown implementations compare userId and appKey together; the same userId under another appKey
 * differs.
 */
public interface IYWContact {
	/**
	 * 恒定不变的userid，不带appkey后缀
	 * 
	 * @return: String： 恒定不变的userid，不带appkey后缀
	 * @see: IYWContact
	 */
	String getUserId();

	/**
	 * 用户可以修改的备注
	 * 
	 * @return: String 用户可以修改的备注
	 * @see: IYWContact
	 */
	String getShowName();

	/**
	 * avatar头像本地文件系统上文件path
	 * 
	 * @return: String: avatar头像本地文件系统上文件path
	 * @see: IYWContact
	 */
	String getAvatarPath();
	
	/**
	 * 联系人的应用标识
	 */
	String getAppKey();

}
