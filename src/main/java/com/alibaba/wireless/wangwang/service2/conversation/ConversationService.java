package com.alibaba.wireless.wangwang.service2.conversation;

import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.mobileim.channel.event.ILoginCallback;
import com.alibaba.mobileim.contact.IYWOnlineContact;
import com.alibaba.mobileim.contact.YWAppContactImpl;
import com.alibaba.mobileim.conversation.IYWConversationListener;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWCustomConversationUpdateModel;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.lib.presenter.conversation.Conversation;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.DefaultLoginListener;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.listener.RangeDataChangeListener;
import com.alibaba.wireless.wangwang.model.AgooConversationModel;
import com.alibaba.wireless.wangwang.model.ConversationModel;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.TSYKit;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.service2.callback.WXCallBack;
import com.alibaba.wireless.wangwang.service2.event.ConversationChangeEvent;
import com.alibaba.wireless.msg.model.AgooMessage;
import com.alibaba.wireless.wangwang.sysmsg.db.AgooConversationDAO;
import com.alibaba.wireless.wangwang.sysmsg.enums.ChannelStoreTypeEnum;
import com.alibaba.wireless.msg.util.TypeUtil;
import com.alibaba.wireless.msg.db.MessageDAO;
import com.alibaba.wireless.msg.model.ChannelDefine;
import com.alibaba.wireless.msg.model.SystemMessage;
import com.alibaba.wireless.msg.pull.GetAllChannelsResponse;
import com.alibaba.wireless.msg.support.MessageCenterBO;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.wangwang.util.WWBroadcasts;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ConversationService implements ILoginCallback, IConversationService{
	private volatile static ConversationService instance;
	private ReadWriteLock lock = new ReentrantReadWriteLock();
	private ArrayMap<String,ConversationModel> conversationList = new ArrayMap();
	private CountDownLatch begin = null;
	private boolean canLoad = true;

	public static ConversationService getInstance(){
		if(instance == null){
			synchronized (ConversationService.class){
				if(instance == null){
					instance = new ConversationService();
				}
			}
		}
		return instance;
	}
	private void notifyDataChanged(){
		EventBus.getDefault().post(new ConversationChangeEvent());
	}

	private void notifyDataChanged(boolean needMonitor){
		EventBus.getDefault().post(new ConversationChangeEvent(needMonitor));
	}

	@Override
	public void addAgooConversation(SystemMessage msg) {
		addOneConversation(msg, true, 0);
		notifyDataChanged();
		WWBroadcasts.sendUnReadCountMsgBroadcast();
	}

	private void addOneConversation(SystemMessage msg,boolean isNew,int unReadCount){
		if(conversationList == null){
			conversationList = new ArrayMap();
		}
		boolean isPersist = false;
		String displayMode = ConversationModel.DISPLAY_MODE_NUMBER;
		ChannelDefine channelDefine = MessageCenterBO.instance().getChannelDefineById(msg.getChannelId());
		if (channelDefine != null && TypeUtil.isContainType(ChannelStoreTypeEnum.PERSIST.toString(), channelDefine.getStoreType())) {
			isPersist = true;
		}

		if (channelDefine != null) {
			displayMode = channelDefine.getDisplayMode();
		}

		if (isPersist) {
			AgooConversationModel conversationModel = AgooConversationModel.transferSysMsgToConversation(msg);
			ConversationModel old = getItem(conversationModel.getConversationId());
			if (old != null) {
				conversationModel.setUnReadCount(old.getUnReadCount() + 1);
				conversationModel.setTop(old.getTop());
				removeItem(conversationModel.getConversationId());
			} else {
				conversationModel.setUnReadCount(1);
			}
			if(!isNew){
				conversationModel.setUnReadCount(unReadCount);
			}
			conversationModel.setDisplayMode(displayMode);
			putItem(conversationModel.getConversationId(), conversationModel);
		} else {
			addCustomConversation(msg, displayMode,isNew,unReadCount);
		}
	}

	private void addCustomConversation(SystemMessage msg, String displayMode, boolean isNew, int unReadCount) {
		IYWConversationService conversationService = TSYKit.getInstance().getYWConversationService();
		if(conversationService != null) {
			Conversation conversation = (Conversation) conversationService.getCustomConversationByConversationId(msg.getChannelId());
			YWCustomConversationUpdateModel mCustomConversation = new YWCustomConversationUpdateModel();
			mCustomConversation.setIdentity(msg.getChannelId());
			mCustomConversation.setContent(msg.getTitle());
			mCustomConversation.setLastestTime(msg.getTimeModified()*1000L);
			HashMap<String, String> extraData = new HashMap<String, String>();
			extraData.put("displayMode",displayMode);
			extraData.put("conversationName",msg.getChannelName());
			extraData.put("headPath",msg.getNotifyIconUrl());
			mCustomConversation.setExtraData(JSON.toJSONString(extraData));

			if (conversation != null) {
				mCustomConversation.setUnreadCount(conversation.getConversationModel().getUnreadCount() + 1);
			} else {
				mCustomConversation.setUnreadCount(1);
			}
			if(!isNew){
				mCustomConversation.setUnreadCount(unReadCount);
			}
			conversationService.updateOrCreateCustomConversation(mCustomConversation);
		}
	}

	@Override
	public List<ConversationModel> getConversationList() {
		lock.readLock().lock();
		List<ConversationModel> result;
		try {
			result = new ArrayList<ConversationModel>(conversationList.values());
		} finally {
			lock.readLock().unlock();
		}
		Collections.sort(result);// 排序
		return result;
	}

	@Override
	public ConversationModel getConversationById(String converId) {
		return getItem(converId);
	}

	@Override
	public void refreshRecentContactList() {
		AppMonitor.Stat.begin("WangWang", "RecentContactList", "onDataResponseTime1");
		AppMonitor.Stat.begin("WangWang", "RecentContactList", "onDataResponseTime2");
		List<AgooConversationModel> channelMessages = AgooConversationDAO.instance().findAllChannelMessage();
		if(channelMessages != null && !channelMessages.isEmpty()) {
			for(AgooConversationModel m : channelMessages) {
				putItem(m.getConversationId(), m);
			}
		}
		if (WXAliContext.isLogin()) {
			synchronized (this){
				if(canLoad) {
					await(2);
					getConversationFromRemote();
					pullSysMsg();
				}
			}
		} else {
			notifyDataChanged(true);
			WWBroadcasts.sendUnReadCountMsgBroadcast();
		}
	}

	private void await(int nums) {
		begin = new CountDownLatch(nums);
		canLoad = false;
		AliThreadPool.runNow(new Runnable() {
			public void run() {
				try {
					begin.await(30, TimeUnit.SECONDS);
					AppMonitor.Stat.begin("WangWang", "RecentContactList", "onDataRenderTime");
					canLoad = true;
					notifyDataChanged(true);
					WWBroadcasts.sendUnReadCountMsgBroadcast();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void getConversationFromLocal(){
		IYWConversationService conversationService = TSYKit.getInstance().getYWConversationService();
		if (conversationService != null) {
			List<YWConversation> conversations = conversationService.getConversationList();
			changeYWConversationToConversation(conversations);
			getInfoFromContact();
		}
	}

	private void changeYWConversationToConversation(List<YWConversation> list) {
		if(!CollectionUtil.isEmpty(list)) {
			for (YWConversation conv : list) {
				ConversationModel con = getItem(conv.getConversationId());
				if(con != null){
					con.setProxy((Conversation)conv);
				} else {
					con = ConversationModel.transferConversationToConversation((Conversation) conv);
					if (con != null) {
						putItem(con.getConversationId(), con);
					}
				}

			}
		}
	}

	private void getInfoFromContact(){
		lock.readLock().lock();
		try{
			for(ConversationModel convel:conversationList.values()){
				if(convel.getConversationType() == YWConversationType.P2P){
					String userId = convel.getConversationId();
					UserModel userModel = WWServiceManager.getContactService().getUserByUserId(userId);
					if(userModel == null){
						convel.setType(0);
					}else {
						convel.setHeadPath(userModel.getHeadPath());
						convel.setType(userModel.getType());
					}
				}else if(convel.getConversationType() == YWConversationType.Tribe){
					YWTribeConversationBody tribeBody = (YWTribeConversationBody) convel.getProxy().getConversationBody();
					YWTribe tribe = tribeBody.getTribe();
					convel.setHeadPath(tribe.getTribeIcon());
					convel.setRecType(tribe.getMsgRecType());
				}
			}
		}finally {
			lock.readLock().unlock();
		}
	}

	private void getConversationFromRemote(){
		IYWConversationService conversationService = TSYKit.getInstance().getYWConversationService();
		if (conversationService == null) {
			begin.countDown();
		}else {
			conversationService.syncRecentConversations(new WXCallBack() {
				@Override
				public void onSuccess(Object... result) {
					AppMonitor.Stat.end("WangWang", "RecentContactList", "onDataResponseTime1");
					AppMonitor.Stat.begin("WangWang", "RecentContactList", "onDataMergeTime1");
					getConversationFromLocal();
					begin.countDown();
					AppMonitor.Stat.end("WangWang", "RecentContactList", "onDataMergeTime1");
				}

				@Override
				public void onError(int errCode, String info) {
					begin.countDown();
				}
			});
		}
	}

	private void pullSysMsg() {
		MessageCenterBO.instance().getAllChannelsFromRemote(LoginStorage.getInstance().getUserId(), new NetDataListener() {
			public void onProgress(String s, int i, int i2) {}

			public void onDataArrive(NetResult result) {
				AppMonitor.Stat.end("WangWang", "RecentContactList", "onDataResponseTime2");
				AppMonitor.Stat.begin("WangWang", "RecentContactList", "onDataMergeTime2");
				if (result == null || result.isSessionInvalid()) {
					AliMemberHelper.getService().addLoginListener(new DefaultLoginListener(true));
					AliMemberHelper.getService().login(true);
					begin.countDown();
					AppMonitor.Alarm.commitFail("WangWang", "RecentContactList", "onError", "SESSION过期");
				} else {
					if(result.getData() != null && result.isApiSuccess()) {
						final GetAllChannelsResponse response = (GetAllChannelsResponse) result.getData();
						final List<AgooMessage> channelMessages = response.getResult();
						if (channelMessages != null && !channelMessages.isEmpty()) {
							Handler_.getInstance().post(new Runnable() {
								public void run() {
									for (AgooMessage m : channelMessages) {
										SystemMessage message = m.getMessage();
										if (message != null) {
											message.setChannelName(m.getChannelName());
											message.setNotifyIconUrl(m.getChannelIconUrl());
											message.setTimeModified(message.getTimeModified() / 1000L);
											addOneConversation(m.getMessage(), false, m.getUnreadCount());
										}
									}
								}
							});
						}
					}
					begin.countDown();
					AppMonitor.Stat.end("WangWang", "RecentContactList", "onDataMergeTime2");
				}
			}
		});
	}

	@Override
	public void updateOnlineStatus(List<String> list, final RangeDataChangeListener<ConversationModel> listener) {
		List<String> needFreshList = new ArrayList<String>();
		for(String uid : list){
			ConversationModel con = getItem(uid);
			if(con != null && con.getConversationType() == YWConversationType.P2P){
				long now = System.currentTimeMillis();
				long timeStamp = con.getOnLineStatusTimeStamp();
				long dura = now - timeStamp;
				if(dura > 5*60*1000){
					needFreshList.add(uid);
				}
			}
		}
		if(needFreshList.size() != 0){
			AppMonitor.Stat.begin("WangWang", "getContactOnline", "requestTime");
			WWServiceManager.getContactService().getUsersOnlineStatus(needFreshList, new WXCallBack(){
				@Override
				public void onSuccess(Object... obj){
					AppMonitor.Stat.end("WangWang", "getContactOnline", "requestTime");
					if(obj != null && obj.length >= 1){
						Map<YWAppContactImpl,IYWOnlineContact> contacts = (Map<YWAppContactImpl,IYWOnlineContact>) obj[0];
						if(contacts != null && !contacts.isEmpty()) {
							long nowT = System.currentTimeMillis();
							for (Map.Entry<YWAppContactImpl, IYWOnlineContact> entry : contacts.entrySet()) {
								YWAppContactImpl contact = entry.getKey();
								String uid = AccountInfoTools.getPrefix(contact.getAppKey()).replace("cntaobao","cnhhupan") + contact.getUserId();
								ConversationModel con = getItem(uid);
								if(con != null){
									con.setOnLineStatusTimeStamp(nowT);
									con.setOnLineStatus(entry.getValue().getOnlineStatus());
								}
							}
							if(listener != null) {
								listener.notifyRangeChange(null);
							}
						}
					}
				}

				@Override
				public void onError(int code, String info) {
					super.onError(code, info);
					AppMonitor.Alarm.commitFail("WangWang","RecentContactOnlineStatus","onError", code + info);
				}
			});
		}
	}

	@Override
	public void getUserProfiles(final List<String> list,final RangeDataChangeListener<UserModel> listener) {
		if(list != null && list.size() != 0){
			WWServiceManager.getContactService().getUsersProfiles(list, new RangeDataChangeListener() {
				int count = 0;

				@Override
				public void notifyItemChange(Object obj) {
					UserModel user = (UserModel) obj;
					notifyItemChange(user);
				}

				public void notifyItemChange(UserModel userModel) {
					ConversationModel con = getItem(userModel.getFullUserId());
					if(con != null &&
									(!userModel.getHeadPath().equals(con.getHeadPath())
									|| userModel.getType() != con.getType())){
						updateConversation(userModel);
						if(listener != null) {
							listener.notifyItemChange(userModel);
						}
						count++;
					}
				}

				@Override
				public void notifyRangeChange(List list) {
					if(listener != null && count>0){
						if(listener != null) {
							listener.notifyRangeChange(list);
						}
					}
				}
			});
		}
	}

	private void updateConversation(UserModel userModel) {
		if(userModel != null) {
			ConversationModel model = getConversationById(userModel.getFullUserId());
			if(model != null && model.getConversationType() == YWConversationType.P2P) {
				model.setHeadPath(userModel.getHeadPath());
				model.setType(userModel.getType());
			}
		}
	}

	@Override
	public synchronized void removeConversation(String conversationId) {
		ConversationModel conv = getConversationById(conversationId);
		if(conv != null) {
			if(conv instanceof AgooConversationModel){
				AgooConversationDAO.instance().deleteMessageByChannelId(conversationId);
				MessageDAO.instance().deleteMessageByChannelId(conversationId);
			}else{
				IYWConversationService conversationService = TSYKit.getInstance().getYWConversationService();
				if(conversationService == null){
					return;
				}
				conversationService.deleteConversation(getConversationById(conversationId).getProxy());
			}

			if (conv.getConversationType() == YWConversationType.Custom) {
				List<String> channelIds = new ArrayList<String>();
				channelIds.add(conversationId);
				MessageCenterBO.instance().removeMessageByChannelIds(LoginStorage.getInstance().getUserId(), channelIds);
			}
			removeItem(conversationId);
			notifyDataChanged();
			WWBroadcasts.sendUnReadCountMsgBroadcast();
		}
	}

	@Override
	public void setConversationTopType(String conversationId, boolean type) {
		ConversationModel conversationModel = getConversationById(conversationId);
		if(conversationModel == null){
			ToastUtil.showToast("尚未与该用户进行过对话，不能置顶。");
		}else {
			if(conversationModel instanceof AgooConversationModel){
				if(type){
					long setTopTime = System.currentTimeMillis();
					((AgooConversationModel)conversationModel).setTop(setTopTime);
				}else{
					((AgooConversationModel)conversationModel).setTop(0L);
				}
				AgooConversationModel channelMessage = AgooConversationDAO.instance().findMessageByChannelId(conversationModel.getConversationId());
				channelMessage.setTop(conversationModel.getTop());
				AgooConversationDAO.instance().saveWithTop(channelMessage);
			}else{
				IYWConversationService conversationService = TSYKit.getInstance().getYWConversationService();
				if(conversationService == null){
					return;
				}
				if(type) {
					conversationService.setTopConversation(conversationModel.getProxy());
				}else{
					conversationService.removeTopConversation(conversationModel.getProxy());
				}
			}
			notifyDataChanged();
		}
	}

	@Override
	public boolean judgeConversationTop(String conversationId) {
		ConversationModel conv = getConversationById(conversationId);
		if(conv == null){
			return false;
		}
		return conv.isTop();
	}

	@Override
	public void setConversationRecType(String tribeId,int type) {
		// Tribe conversations are keyed by "tribe" followed by the tribe id
		ConversationModel model = getConversationById("tribe" + tribeId);
		if (model != null && model.getConversationType() == YWConversationType.Tribe) {
			model.setRecType(type);
			notifyDataChanged();
			WWBroadcasts.sendUnReadCountMsgBroadcast();
		}
	}

	@Override
	public void markReaded(String conversationId) {
		ConversationModel conv = getConversationById(conversationId);
		if(conv != null) {
			if(conv instanceof AgooConversationModel){
				((AgooConversationModel)conv).setUnReadCount(0);
				AgooConversationDAO.instance().clearUnreadCount(conversationId);
			}else{
				IYWConversationService conversationService = TSYKit.getInstance().getYWConversationService();
				if(conversationService == null){
					return;
				}
				conversationService.markReaded(conv.getProxy());
			}
			if(conv.getConversationType() == YWConversationType.Custom) {
				if(!"sysfrdreq".equals(conversationId) && !"sysTribe".equals(conversationId)){
					MessageCenterBO.instance().updateMessagesReadStatusOfChannel(LoginStorage.getInstance().getUserId(), conversationId);
				}
			}
			notifyDataChanged();
			WWBroadcasts.sendUnReadCountMsgBroadcast();
		}
	}

	@Override
	public int getNormalUnread() {
		int result = 0;
		lock.readLock().lock();
		try{
			IYWConversationService conversationService = TSYKit.getInstance().getYWConversationService();
			if(conversationService != null) {
				List<YWConversation> list = conversationService.getConversationList();
				if(!CollectionUtil.isEmpty(list)) {
					for (YWConversation conv : list) {
						if(conv instanceof Conversation){
							Conversation con = (Conversation) conv;
							ConversationModel conversation = ConversationModel.transferConversationToConversation(con);
							if(conversation != null && ConversationModel.DISPLAY_MODE_NUMBER.equals(conversation.getDisplayMode())) {
								result += conversation.getUnReadCount();
							}
						}
					}
				}
			}
		}finally {
			lock.readLock().unlock();
		}
		return result;
	}

	@Override
	public int getPointUnread() {
		int result = 0;
		lock.readLock().lock();
		try{
			IYWConversationService conversationService = TSYKit.getInstance().getYWConversationService();
			if(conversationService != null) {
				List<YWConversation> list = conversationService.getConversationList();
				if(!CollectionUtil.isEmpty(list)) {
					for (YWConversation conv : list) {
						if(conv instanceof Conversation){
							Conversation con = (Conversation) conv;
							ConversationModel conversation = ConversationModel.transferConversationToConversation(con);
							if(conversation != null && ConversationModel.DISPLAY_MODE_POINT.equals(conversation.getDisplayMode())) {
								result += conversation.getUnReadCount();
							}
						}
					}
				}
			}
		}finally {
			lock.readLock().unlock();
		}
		return result;
    }
	@Override
    public void clearRecentContact(){
        if (this.conversationList != null && !this.conversationList.isEmpty()) {
			List<String> channelIds = new ArrayList<String>();
			lock.readLock().lock();
			try {
				for (ConversationModel c : conversationList.values()) {
					String cid = c.getConversationId();
					if (YWConversationType.Custom == c.getConversationType() && !(isPersistSysMsg(c))) {
						channelIds.add(cid);
					}
				}
			} finally {
				lock.readLock().unlock();
			}
			AgooConversationDAO.instance().clearAllMessages();
			MessageCenterBO.instance().removeMessageByChannelIds(LoginStorage.getInstance().getUserId(), channelIds);
			IYWConversationService conversationService = TSYKit.getInstance().getYWConversationService();
			if(conversationService != null){
				conversationService.deleteAllConversation();
				clearConversationList();
				WWBroadcasts.sendUnReadCountMsgBroadcast();
				notifyDataChanged();
			}
        }
    }

	private boolean isPersistSysMsg(ConversationModel converstionModel) {
		String cid = converstionModel.getConversationId();
		if (YWConversationType.Custom == converstionModel.getConversationType()) {
			ChannelDefine channelDefine = MessageCenterBO.instance().getChannelDefineById(cid);
			// Channels without a known definition are treated as non-persistent
			if (channelDefine != null && TypeUtil.isContainType(ChannelStoreTypeEnum.PERSIST.toString(), channelDefine.getStoreType())) {
				return true;
			}
		}
		return false;
	}

	private ConversationModel getItem(String uid) {
		lock.readLock().lock();
		ConversationModel conversationModel;
		try {
			conversationModel = conversationList.get(uid);
		} finally {
			lock.readLock().unlock();
		}
		return conversationModel;
	}

	private void removeItem(String uid){
		lock.writeLock().lock();
		try {
			conversationList.remove(uid);
		} finally {
			lock.writeLock().unlock();
		}
	}

	private void putItem(String uid, ConversationModel conversationModel) {
		lock.writeLock().lock();
		try {
			conversationList.put(uid, conversationModel);
		} finally {
			lock.writeLock().unlock();
		}
	}

	private void clearItems(){
		lock.writeLock().lock();
		try {
			conversationList.clear();
		} finally {
			lock.writeLock().unlock();
		}
	}

	private synchronized void clearConversationList(){
		if(conversationList != null && !conversationList.isEmpty())
			clearItems();
	}



	@Override
	public void onServerAddressNotify(String s) {

	}

	@Override
	public void onFail(int i) {

	}

	@Override
	public void onLoginSuccess(String userId, String unitId) {
		IYWConversationService conversationService = TSYKit.getInstance().getYWConversationService();
		if(conversationService != null){
			clearConversationList();
			conversationService.addConversationListener(conversationListener);
			refreshRecentContactList();
		}
	}

	@Override
	public void onVersionNotify(String s, String s1) {

	}

	@Override
	public void onForceDisconnect(byte b, String s, String s1) {
		IYWConversationService conversationService = TSYKit.getInstance().getYWConversationService();
		if(conversationService != null) {
			conversationService.removeConversationListener(conversationListener);
		}
	}

	@Override
	public void onOtherPlatformLoginStateChange(int i, int i1, int i2) {

	}

	@Override
	public void onLogining() {

	}

	@Override
	public void onReLoginSuccess() {

	}

	@Override
	public void onLogout() {
		IYWConversationService conversationService = TSYKit.getInstance().getYWConversationService();
		if(conversationService != null){
			clearConversationList();
			conversationService.removeConversationListener(conversationListener);
			refreshRecentContactList();
		}
	}

	@Override
	public void onEServiceStatusUpdate(byte b) {

	}

	private IYWConversationListener conversationListener = new IYWConversationListener() {
		@Override
		public void onItemUpdated() {
			getConversationFromLocal();
			notifyDataChanged();
			WWBroadcasts.sendUnReadCountMsgBroadcast();
		}
	};
}
