/*
 * Extends the public group interface with internal data such as cache type, role, display name,
 * check mode and bulletin, plus two lookups that take an IWxCallback.
 */
package com.alibaba.mobileim.gingko.model.tribe;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.presenter.contact.IContact;

import java.util.List;

/**
 * Description:群的内部接口
 */

public interface ITribe extends YWTribe{
	/** 群缓存 */
	int TYPE_CACHE_TRIBE = 0;//群到底是什么类型
	
	/**
	 * Constants in different groups share values: TYPE_SHOW_TRIBE and TYPE_OPEN are both 1, and
	 * TYPE_CACHE_TRIBE, TYPE_CLOSED and TYPE_REJ are all 0. Compare a value only against the
	 * constants of its own group.
	 */
	int TYPE_SHOW_TRIBE = 1;//是否应该显示这个群在 群列表中
	
	/** 开放入群 */
	int TYPE_OPEN = 1;
	/** 不开放入群 */
	int TYPE_CLOSED=0;
	/** 需要经过群验证再入群 */
	int TYPE_REC = 2;
	/** 直接拒绝已约请 */
	int TYPE_REJ = 0;
	/** 直接接收邀请并入群 */
	int TYPE_REC_AT = 1;
	/** 直接拒绝邀请 */
	int TYPE_REJ_AT = 0;
	/** 静默接收邀请 */
	int TYPE_REC_NOT_ALERT = 1;
	
	int getCacheType();//群的类型
	
	String getRole();//群里面的角色
	
	String getShowName();//群显示的名字，有可能角色和群名字一样
	
	String getMyTribeNick();//群昵称
	
	int getCheckMode();//检查模式
	
	List<IContact> getTribeContacts(IWxCallback callback);
	
	ITribe getTribeIntroduction(IWxCallback callback);//群引言
	
	String getFormalIconUrl();//正式群头像，就是跳出对话框的网址
	
	/**
	 * 群公告
	 */
	String getTribeBulletin();


	@Override
	String getTribeIcon();

	String getTribeDesc();
	
	@Override
	int getMemberCount();

	@Override
	String getMasterId();

	@Override
	String getTribeName();

	@Override
	long getTribeId();

}
