/*
 * Client-side facade for the message center: each remote method looks up a preconfigured MtopApi
 * and listener from RequestConstants by API name, falls back to a fresh MtopApi and a default
 * listener, fills in parameters and responseClass, and sends the call through MessageRequest.
 * Channel definitions are cached in channelList, loaded lazily from ChannelDefineDAO or, off the
 * main thread, from the server. The helpers that decide display mode, store type and persistence
 * all read through getChannelDefineById.
 */
package com.alibaba.wireless.msg.support;

import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.msg.db.ChannelDefineDAO;
import com.alibaba.wireless.msg.db.MessageDAO;
import com.alibaba.wireless.msg.model.ChannelDefine;
import com.alibaba.wireless.msg.model.MessageContext;
import com.alibaba.wireless.msg.model.SystemMessage;
import com.alibaba.wireless.msg.pull.DeleteMessageByChannelIdsResponse;
import com.alibaba.wireless.msg.pull.DeleteMessageByIdsResponse;
import com.alibaba.wireless.msg.pull.GetAllChannelDefinesResponse;
import com.alibaba.wireless.msg.pull.GetAllChannelsResponse;
import com.alibaba.wireless.msg.pull.GetAllMessagesOfChannelResponse;
import com.alibaba.wireless.msg.pull.UpdateMsgsReadStatusOfChannelResponse;
import com.alibaba.wireless.msg.request.MessageRequest;
import com.alibaba.wireless.msg.request.RequestConstants;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.Handler_;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterBO {
	/**
	 * Created eagerly when the class loads; the private constructor leaves this as the only
	 * instance.
	 */
	private static MessageCenterBO instance = new MessageCenterBO();
	/**
	 * Cache of channel definitions read by getChannelDefineById; a load that finds nothing can
	 * replace it with null, and readers check for that.
	 */
	private List<ChannelDefine> channelList = new ArrayList<ChannelDefine>();
	
	private MessageCenterBO(){
		
	}
	
	public static MessageCenterBO instance(){
		return instance;
	}
	
	
	/**
	 * Fetches the user's channels asynchronously; an empty userId sends nothing. A listener
	 * registered in RequestConstants under the API name takes precedence over the one passed in,
	 * which then never hears of the result.
	 */
	public void getAllChannelsFromRemote(String userId, final NetDataListener listener)
	{
		if(TextUtils.isEmpty(userId))
			return;
		MtopApi mtopApi = RequestConstants.getInstance().getMtopWithKey("mtop.ali.Channel.getAllChannels");
		if(mtopApi == null){
			mtopApi = new MtopApi();
			mtopApi.API_NAME = "mtop.ali.Channel.getAllChannels";
		}
		
		mtopApi.put("userId", userId);	
		mtopApi.responseClass = GetAllChannelsResponse.class;
		
		NetDataListener mlistener = RequestConstants.getInstance().getNetDataListenerWithKey("mtop.ali.Channel.getAllChannels");
		
		MessageRequest.async(mtopApi, mlistener!=null? mlistener:listener);
	}
	
	/**
	 * Refreshes channelList: forceRemote goes straight to the server, otherwise the local DAO is
	 * tried first and the server is asked only when the DAO returns null or empty. A remote load
	 * made on the main thread yields null, leaving channelList null.
	 */
	public void getAllChannelDefines(boolean forceRemote){		
		if(forceRemote){
			channelList = getChannelDefineFromRemote();
		}else{
			List<ChannelDefine> list = ChannelDefineDAO.instance().getAllChannelDefines();
			if(list!=null && !list.isEmpty()){
				channelList = list;
			}else{
				channelList = getChannelDefineFromRemote();
			}
		}
	}
	
	/**
	 * Linear search by channel define id, loading the cache first if it is null or empty. For
	 * example, on the main thread with an empty database the load leaves channelList null and this
	 * returns null; a null id never matches because equals(null) is false.
	 */
	public ChannelDefine getChannelDefineById(String id){
		if(channelList == null || channelList.isEmpty()){
			Log.d("accs","channelList null");
			getAllChannelDefines(false);
		}

		if(channelList !=null && !channelList.isEmpty()){
			for(ChannelDefine cDefine:channelList){
				if(cDefine.getChannelDefineId() !=null && cDefine.getChannelDefineId().equals(id)){
					return cDefine;
				}
			}
		}
		return null;
	}
	
	
	/**
	 * Blocking fetch of all channel definitions that saves a non-empty result to ChannelDefineDAO
	 * before returning it; it returns null without sending anything on the main thread, and also
	 * whenever the response is missing or empty.
	 */
	private List<ChannelDefine> getChannelDefineFromRemote(){
		if(Looper.myLooper() == Looper.getMainLooper()){
			return null;
		}
		
		MtopApi mtopApi = RequestConstants.getInstance().getMtopWithKey("mtop.ali.Channel.getAllChannelDefines");
		if(mtopApi == null){
			mtopApi = new MtopApi();
			mtopApi.API_NAME = "mtop.ali.Channel.getAllChannelDefines";			
		}		
		mtopApi.responseClass = GetAllChannelDefinesResponse.class;
		
		 NetResult netResult = MessageRequest.sync(mtopApi);
		 // The NetResult data is cast to the class set as responseClass above.
		 GetAllChannelDefinesResponse m =(GetAllChannelDefinesResponse)netResult.getData();
		 if(m!=null){
			 List<ChannelDefine> list = m.getResult();	
			 if(list!=null && !list.isEmpty()){
				 ChannelDefineDAO.instance().save(list);
				 
				 return list;
			 }
		 }
		 return null;
	}
	
	
	/**
	 * Requests one page of a channel's messages; an empty userId, channelId or tag, or a null
	 * handler, aborts the call. Without a registered listener, the raw NetResult is posted to the
	 * handler as msg.obj under the given tag, whether the call succeeded or not.
	 */
	public void getAllMessagesOfChannel(String userId,String channelId, int pageNum, int pageSize,final Handler_ handler,final String tag){
		if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(channelId) || TextUtils.isEmpty(tag) || handler == null)
			return;
		
		MtopApi mtopApi = RequestConstants.getInstance().getMtopWithKey("mtop.ali.Channel.getAllMessagesOfChannel");
		if(mtopApi == null){
			mtopApi = new MtopApi();
			mtopApi.API_NAME = "mtop.ali.Channel.getAllMessagesOfChannel";			
		}		
		
		mtopApi.put("userId", userId);		
		mtopApi.put("channelId", channelId);
		// pageNum and pageSize go in as ints, unlike the string ids.
		mtopApi.put("pageNum", pageNum);
		mtopApi.put("pageSize", pageSize);		
		mtopApi.responseClass = GetAllMessagesOfChannelResponse.class;
		
		NetDataListener base = RequestConstants.getInstance().getNetDataListenerWithKey("mtop.ali.Channel.getAllMessagesOfChannel");
		
		if(base==null)
			base =  new NetDataListener() {
				
				@Override
				public void onProgress(String arg0, int arg1, int arg2) {
					
					
				}
				
				@Override
				public void onDataArrive(NetResult arg0) {
					if(handler!=null){
						Message msg = handler.obtainMessage();
						msg.obj = arg0;
						handler.sendMessage(msg, tag);
					}
					
				}
			};
		MessageRequest.async(mtopApi, base);
	}
	
	/**
	 * Asks the server to mark a channel's messages read; the default listener only logs failures,
	 * so callers get no result back.
	 */
	public void updateMessagesReadStatusOfChannel(String userId, String channelId)
	{
		if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(channelId) )
			return;
		
		MtopApi mtopApi = RequestConstants.getInstance().getMtopWithKey("mtop.ali.Channel.updateMessagesReadStatusOfChannel");
		if(mtopApi == null){
			mtopApi = new MtopApi();
			mtopApi.API_NAME = "mtop.ali.Channel.updateMessagesReadStatusOfChannel";			
		}		
		
		mtopApi.put("userId", userId);		
		mtopApi.put("channelId", channelId);
		mtopApi.responseClass = UpdateMsgsReadStatusOfChannelResponse.class;
		
		NetDataListener base = RequestConstants.getInstance().getNetDataListenerWithKey("mtop.ali.Channel.updateMessagesReadStatusOfChannel");
		
		if(base==null)
			base =  new NetDataListener() {
				
				@Override
				public void onProgress(String arg0, int arg1, int arg2) {					
				}
				
				@Override
				public void onDataArrive(NetResult arg0) {
					if(!arg0.isSuccess()){						
						Log.e(MessageCenterBO.class.getSimpleName(), "updateMessagesReadStatusOfChannel failed! userId="+userId+",channelId=" + channelId);
					}
					
				}
			};
		MessageRequest.async(mtopApi, base);
	}
	
	
	/**
	 * Removes messages on the server by id, doing nothing for an empty userId or message list.
	 * Each message contributes String.valueOf(getMessageId()), so ids 12 and 34 are sent as the
	 * list ["12","34"].
	 */
	public void removeMessageByIds(String userId, List<SystemMessage> msgIds)
	{
		if(TextUtils.isEmpty(userId) || CollectionUtil.isEmpty(msgIds) )
			return;
		
		MtopApi mtopApi = RequestConstants.getInstance().getMtopWithKey("mtop.ali.message.removeMsgByIds");
		if(mtopApi == null){
			mtopApi = new MtopApi();
			mtopApi.API_NAME = "mtop.ali.message.removeMsgByIds";
		}
		final List<String> ids = new ArrayList<String>();
		for(SystemMessage msg : msgIds){
			ids.add(String.valueOf(msg.getMessageId()));
		}
		
		mtopApi.put("receiver", userId);
		// The ids are put as a List object, while removeMessageByChannelIds passes its ids as a
		// fastjson string.
		mtopApi.put("ids", ids);
		mtopApi.responseClass = DeleteMessageByIdsResponse.class;
		
		NetDataListener base = RequestConstants.getInstance().getNetDataListenerWithKey("mtop.ali.message.removeMsgByIds");
		
		if(base==null)
			base =  new NetDataListener() {
				
				@Override
				public void onProgress(String arg0, int arg1, int arg2) {					
				}
				
				@Override
				public void onDataArrive(NetResult arg0) {
					if(!arg0.isSuccess()){
						Log.e(MessageCenterBO.class.getSimpleName(), "removeMessageByIds failed! userId="+userId+",ids=" + JSON.toJSONString(ids));
					}
					
				}
			};
		MessageRequest.async(mtopApi, base);
	}
	
	/**
	 * Only a null or empty channel list stops this call; userId is sent as given.
	 */
	public void removeMessageByChannelIds(String userId, List<String> channelIds)
	{
		if(channelIds == null || channelIds.isEmpty() )
			return;
		
		MtopApi mtopApi = RequestConstants.getInstance().getMtopWithKey("mtop.ali.message.removeMsgByChannelId");
		if(mtopApi == null){
			mtopApi = new MtopApi();
			mtopApi.API_NAME = "mtop.ali.message.removeMsgByChannelId";
		}
		
		mtopApi.put("receiver", userId);
		mtopApi.put("channelIds", JSON.toJSONString(channelIds));
		mtopApi.responseClass = DeleteMessageByChannelIdsResponse.class;
		
		NetDataListener base = RequestConstants.getInstance().getNetDataListenerWithKey("mtop.ali.message.removeMsgByChannelId");
		
		if(base==null)
			base =  new NetDataListener() {
				
				@Override
				public void onProgress(String arg0, int arg1, int arg2) {					
				}
				
				@Override
				public void onDataArrive(NetResult arg0) {
					if(!arg0.isSuccess()){
						Log.e(MessageCenterBO.class.getSimpleName(), "removeMessageByChannelIds failed! userId="+userId+",ids=" + JSON.toJSONString(channelIds));
					}
					
				}
			};
		MessageRequest.async(mtopApi, base);
	}
	
	/**
	 * Returns the channel id of the context's message, or null for a null context.
	 */
	public String getChannelIdByMsgContext(MessageContext context){
		if(context!=null){
			return context.getMessage().getChannelId();
		}
		
		return null;
	}
	
	/**
	 * Deletes from the local MessageDAO only; no server call is made, unlike
	 * removeMessageByChannelIds.
	 */
	public void deleteMessageByChannelId(String channelId){		
		if(!TextUtils.isEmpty(channelId)){
			MessageDAO.instance().deleteMessageByChannelId(channelId);
		}
	}
	
	/**
	 * Display mode of the channel definition with this id, or null for an empty id or an unknown
	 * channel; it can trigger the cache load in getChannelDefineById.
	 */
	public String getDisplayModeById(String id){
		if(!TextUtils.isEmpty(id)){
			ChannelDefine cDefine = MessageCenterBO.instance().getChannelDefineById(id);
			if(cDefine!=null)
				return cDefine.getDisplayMode();
		}
		
		return null;
	}
	
	/**
	 * Store type string of the matching channel definition, which isPersistByConversationId reads
	 * as a comma-separated list; null for an empty id or an unknown channel.
	 */
	public String getStoreTypeById(String id){
		if(!TextUtils.isEmpty(id)){
			ChannelDefine cDefine = MessageCenterBO.instance().getChannelDefineById(id);
			if(cDefine!=null)
				return cDefine.getStoreType();
		}
		
		return null;
	}
	
	public boolean hasChannelDefine(String id){
		ChannelDefine cDefine = MessageCenterBO.instance().getChannelDefineById(id);
		return cDefine!=null? true:false;
	}
	
	/**
	 * Decides whether messages of a conversation are stored locally. Both calls go through
	 * getChannelDefineById, so the list is searched twice. A known channel persists only if its
	 * store type lists PERSIST: "PERSIST, NOTIFY" gives true, while "NOTIFY" or a null store type
	 * gives false.
	 */
	public boolean isPersistByConversationId(String conversationId){		
		boolean  hasChannelDefine = MessageCenterBO.instance().hasChannelDefine(conversationId);
		
		String storeType = MessageCenterBO.instance().getStoreTypeById(conversationId);
		
		/*当会话对应的类型是暂时没有的，则默认是入库的*/	
		if(!hasChannelDefine)
			return true;
		else if (MessageCenterBO.isContainType("PERSIST", storeType)){
			return true;
		}else{
			return false;
		}
		
	}
	
	/**
	 * Checks whether type appears in a comma-separated list, trimming each entry, so " PERSIST "
	 * matches. A null list gives false, and type must not be null. Matching is exact and
	 * case-sensitive.
	 */
	public final static boolean isContainType( String type, String types )
	{
		if ( types == null )
			return false;
		
		String[] result = split( types );
		for ( String s : result )
		{
			if ( type.equals( s.trim() ) )
				return true;
		}
		return false;
	}
	
	/**
	 * Splits on commas with String.split, which drops trailing empty entries: "a,,b," gives
	 * ["a","","b"]; null gives null.
	 */
	public final static String[] split( String s )
	{
		if ( s == null )
			return null;
		
		String[] result = s.split(",");
		return result;
	}
	
	
}
