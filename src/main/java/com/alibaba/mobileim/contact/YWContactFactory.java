package com.alibaba.mobileim.contact;

/**
 * 旺旺联系人Contact创建方法
 *
 */
public class YWContactFactory {

	/**
	 * 通过id和所属应用key构造应用用户的联系人
	 *
	 * @param targetUserId 应用用户id
	 * @param targetAppKey 应用唯一标示key
	 * @return 返回一个contact
	 */
	public static IYWContact createAPPContact(String targetUserId,String targetAppKey){
		// Same object as createAPPContactImpl, returned as the interface.
		YWAppContactImpl contactImpl = new YWAppContactImpl(new YWAppContactImpl.YWAppContactImplBuilder(targetUserId,targetAppKey));
		return contactImpl;
	}

	/**
	 * 通过id和所属应用key构造应用用户的联系人
	 *
	 * @param targetUserId 应用用户id
	 * @param targetAppKey 应用唯一标示key
	 * @return 返回一个加强型联系人对象
	 */
	public static YWAppContactImpl createAPPContactImpl(String targetUserId,String targetAppKey){
		// Arguments are not checked; null ids are kept and count as equal to other null ids.
		YWAppContactImpl contactImpl = new YWAppContactImpl(new YWAppContactImpl.YWAppContactImplBuilder(targetUserId,targetAppKey));
		return contactImpl;
	}
	
}
