package com.alibaba.mobileim.contact;

/**
 * 更新本地数据库时候使用的Contact对象，承载必要的显示
 * 1.昵称
 * 2.头像
 * 等信息
 * 用户2度开发的时候，可继承该接口，实现扩展信息的字段化存储
 */
public interface IYWDBContact extends IYWContact{
	/**
	 * Values are sparse (0, 1, 5); compare against these constants, not a range.
	 */
	public static final int TYPE_STRANGER_YW = 0; //陌生人
	public static final int TYPE_FRIEND_YW = 1; //朋友
	public static final int TYPE_BLOCK_YW = 5; //黑名单
	
    /**
     * Only the online value is defined; 0 is also the default of an unset int, as in
     * YWOnlineContact.
     */
    public static final int ONLINESTATUS_ONLINE_YW = 0;//在线
	
	/**
	 * 设置首字，一般为昵称首字，或者备注首字，或者自定义首字
	 */
	public String getFirstChar();

	/**
	 * 设置是否英文首字
	 * 若不调用该接口设置是否是英文，则组件会进行默认判断
	 * 该接口设置的值，最终会影响联系人索引列表的A-Z环节中，是否有本联系人进入#索引环节
	 * A-Z索引环节的入口方法为ContactsCache.getContactIndexList，可自行修改
	 */
	public boolean isFirstCharEnglish();
	
	/**
	 * 传递全拼形式，例如 upinyin,zhongguo
	 * 若不设置getPinyins，getShortPinyins两个方法
	 * 则组件会进行默认的拼音处理，该拼音处理包含在jars文件中，可在IMKit中toolsjar
	 * sdk.jar中找到PinyinUtil类，提供了生成聊天页拼音、联系人列表拼音与混合程序中
	 * 联系人搜索相关方法
	 */
	public String[] getPinyins();
	/**
	 * 获取简拼形式，例如upz
	 * 若不设置getPinyins，getShortPinyins两个方法
	 * 则组件会进行默认的拼音处理，该拼音处理包含在jars文件中，可在IMKit中toolsjar
	 * sdk.jar中找到PinyinUtil类，提供了生成聊天页拼音、联系人列表拼音与混合程序中
	 * 联系人搜索相关方法
	 */
	public String[] getShortPinyins();
}
