package com.alibaba.mobileim.contact;

/**
 * 该接口为联系人操作的回调，包括联系人请求、联系人删除等操作<br>
 * 该接口被YWIMKit正确设置后，可以在相关时机回调
 * 特别注意，针对operate系列的回调都是被动触发，例如对方删除了我；对方向我发出加好友请求
 */
public interface IYWContactOperateNotifyListener {
	/**
	 * 回调接口
	 * 你删除了某人，回调接口
	 * @param contact 被删除的联系人
	 */
	public void onDeleteOKNotify(IYWContact contact);
	
	/**
	 * 回调接口
	 * 你的好友添加请求发送成功，回调接口
	 * @param contact 你请求添加好友的联系人
	 */
	public void onNotifyAddOK(IYWContact contact);
	
	/**
	 * 回调接口
	 * 对方向你发出加好友请求，回调接口
	 * @param contact 添加你的联系人
	 * @param verifyMessage 验证消息
	 */
	public void onVerifyAddRequest(IYWContact contact,String verifyMessage);
	
	/**
	 * 回调接口
	 * 你拒绝某人的好友申请，回调接口
	 * @param contact 被你拒绝的联系人
	 */
	public void onDenyVerifyRequest(IYWContact contact);
	
	/**
	 * 回调接口
	 * 你在其他端与某人已经成为好友关系的回调，回调接口
	 * @param contact 
	 */
	public void onSyncAddOKNotify(IYWContact contact);
	
	/**
	 * 回调接口
	 * 你接受某人的好友申请，回调接口
	 * @param contact 你接受的联系人
	 */
	public void onAcceptVerifyRequest(IYWContact contact);
}
