/*
 * Keeps the in-memory, time-ordered message list of one conversation in step with the local
 * database, the cloud roaming managers and the registered listeners. Messages come in by three
 * paths. Database pages are loaded in an AsyncTask and prepended. Cloud sync results arrive in
 * onFinishSync and are merged by result code. Pushed or locally sent messages are deduplicated,
 * appended and written to the database. Each path recomputes which messages show a time stamp
 * through setMsgTimeIndexer and then tells listeners through onItemChanged or onItemComing.
 * Deduplication checks both the instance's mDistinct set and a static key set shared by every
 * instance, which initCacheMessage seeds; at-messages and their read receipts also update the
 * at-message and at-user tables.
 */
package com.alibaba.mobileim.lib.presenter.message;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IImageContentMsg;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWAudioMessageBody;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.gingko.presenter.contact.IContact;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.datamodel.IAtTargetDBModel;
import com.alibaba.mobileim.lib.model.datamodel.IDBModel;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.message.SystemMessage;
import com.alibaba.mobileim.lib.model.provider.Constract;
import com.alibaba.mobileim.lib.model.provider.TribesConstract;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.cloud.AutoCloudChatNotify;
import com.alibaba.mobileim.lib.presenter.cloud.AutoSyncInfo;
import com.alibaba.mobileim.lib.presenter.cloud.CloudManagerFactory;
import com.alibaba.mobileim.lib.presenter.cloud.CloudMessageManager;
import com.alibaba.mobileim.lib.presenter.cloud.ICloudMessageManager;
import com.alibaba.mobileim.lib.presenter.cloud.callback.ICloudAtMessageManager;
import com.alibaba.mobileim.lib.presenter.message.IMessagePresenter.IMessageListener;
import com.alibaba.mobileim.utility.IMLRUSet;
import com.alibaba.mobileim.utility.IMUtil;
import com.alibaba.wxlib.log.LogHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Implements AutoCloudChatNotify so the cloud managers can report back through onStartAutoSync and
 * onFinishSync; each cloud load passes this instance to getCloudMessages as that notifier.
 */
public class MessageList extends MessageLoader implements AutoCloudChatNotify {
	 private static final String TAG = MessageList.class.getSimpleName();
	    /**
	     * Static, so duplicate detection spans all conversations and all instances. It holds keys
	     * from getDistinctKey in an IMLRUSet of capacity 100. A key found here makes pushMessage
	     * drop the message even when this instance's mDistinct does not have it.
	     */
	    private static Set<String> mCacheMessages = new IMLRUSet<String>(100);
	    /**
	     * Bound to the main looper so that loadFromLocal delivers its result on the UI thread, as
	     * loadFromDb does through onPostExecute.
	     */
	    private Handler handler = new Handler(Looper.getMainLooper());
	    /**
	     * Ordered oldest to newest: older pages from the database or the cloud are inserted at
	     * index 0, while pushed and sent messages are appended at the end.
	     */
	    private List<YWMessage> mList = new ArrayList<YWMessage>();
	    /**
	     * Handed by reference to the cloud at-message manager in loadAtMsgFromCloud; the manager
	     * fills it.
	     */
	    private List<YWMessage> mAtMsgList =new ArrayList<YWMessage>();
	    private Set<IMessageListener> mListeners = new HashSet<IMessageListener>();
	    /**
	     * When true, addMessage inserts before the last entry instead of appending.
	     */
	    private boolean isShowInputStatusMsg = false;
	    private ICloudMessageManager mCloudMsgMgr;
	    private ICloudAtMessageManager mCloudAtMsgMgr;
	    /**
	     * Decides in loadMessage and loadMoreMessage whether history comes from the cloud managers
	     * or from the local database.
	     */
	    private boolean mIsCloud = false;
	    /**
	     * False only for a blocked tribe passed to the second constructor; loadMsgContext and
	     * loadMoreMessage then send different flags for Tribe conversations.
	     */
	    private boolean mIsTribeUnBlocked = true;
	    /**
	     * Time in seconds of the last appended message that got a visible stamp, so pushes, sends
	     * and hints are stamped relative to each other; removeAll resets it to 0.
	     */
	    private long mIndexTime = 0;
	    /**
	     * Re-read from AutoSyncInfo before each first cloud load and forced true when onFinishSync
	     * gets code 40.
	     */
	    private boolean mIsBatchSuccess = false;
	    /**
	     * Only code 16 is acted on: after a 16, the next result in the first merge group also
	     * trims older local messages.
	     */
	    private int mLastTimeResultCode;
	    /**
	     * Set true by most merge codes in onFinishSync and false after code 16; it is passed
	     * through to the cloud managers unchanged.
	     */
	    private boolean mIsFirstTimeUserActionSuccess = false;
	    private String mNextKey = null;
	    private MsgPacker mPacker;
	    private ICloudFastCallback mFastCallback;
	    private Message mHintMessage;//引导语消息
	    private Message inputStatusMsg;
	    /**
	     * Latest non-hint message as recomputed by getLastestMsg; pushMessage briefly sets it to a
	     * message whose id is 0.
	     */
	    private YWMessage mLastestMsg;
		public MessageList(Context context, Account wxAccount,String conversationId,
				YWConversationType conversationType) {
			super(context, wxAccount, conversationId, conversationType);
			// Only P2P, Tribe, SHOP and HJTribe conversations roam; any other type loads from the
			// local database.
			if (mConversationType == YWConversationType.P2P || mConversationType == YWConversationType.Tribe
	                    || mConversationType == YWConversationType.SHOP
	                    || mConversationType == YWConversationType.HJTribe) {
	            mIsCloud = true;
	        }

	        // Overrides the line above: Tribe conversations stay local when the channel app id is
	        // 100.
	        if( YWChannel.getAppId() == 100 && mConversationType == YWConversationType.Tribe) {
	            mIsCloud = false;
	        }
	        // Built with this account's user id; unpackMsg and the image-content path of
	        // pushMessage depend on it.
	        mPacker = new MsgPacker(mContext, mUserId);
		}
	public MessageList(Context context, Account wxAccount, String conversationId,
            YWConversationType conversationType,long tribeId,boolean isTribeUnBlocked) {
       super(context, wxAccount, conversationId, conversationType,tribeId);
       if (mConversationType == YWConversationType.P2P || mConversationType == YWConversationType.Tribe
               || mConversationType == YWConversationType.SHOP
               || mConversationType == YWConversationType.HJTribe) {
           mIsCloud = true;
       }

       if( YWChannel.getAppId() == 100 && mConversationType == YWConversationType.Tribe) {
           mIsCloud = false;
       }
       mPacker = new MsgPacker(mContext, mUserId);
       mIsTribeUnBlocked=isTribeUnBlocked;
   }
	/**
	 * Creates no packer and leaves mIsCloud false; initCacheMessage builds an instance this way
	 * only to call loadMessages.
	 */
	public MessageList(Context context, String userId) {
        super(context, userId);
    }

	/**
	 * Picks the source once from mIsCloud; both paths report back through result, the local one on
	 * the main thread.
	 */
	public void loadMessage(int allCount, int initCount, IWxCallback result){
		if (!mIsCloud) {
			loadFromLocal(allCount,initCount,result);
		} else {//走漫游流程
			loadFromCloud(allCount,initCount,result);
		}
		
	}
	
	/**
	 * Works only for Tribe and HJTribe conversations, through loadAtMsgFromCloud with the shared
	 * at-list and the current sync state.
	 */
	public void loadAtMessage(int count,IWxCallback result){
		loadAtMsgFromCloud(count, result);
	}
	/**
	 * 加载startEdge消息前后的消息
	 * @param startEdge
	 * @param count
	 * @param callback
	 */
	public void loadAtMessage(YWMessage startEdge,int count,IWxCallback callback){
		// The manager is created lazily with this count and reused afterwards, so a later count
		// only matters if no manager exists yet. HJTribe gets a manager, but only Tribe sends the
		// request.
		if(mConversationType==YWConversationType.Tribe || mConversationType==YWConversationType.HJTribe){
			if(mCloudAtMsgMgr==null){
				 mCloudAtMsgMgr = CloudManagerFactory.createCloudAtMessageManager(mConversationId, mContext, mWxAccount,mConversationType, mTribeId, count);
			}
			if(mCloudAtMsgMgr!=null){
				// The start edge is passed as a one-element list, the form getCloudAtMessages
				// takes for edge messages.
				List<YWMessage> lastMessage = new ArrayList<YWMessage>();
				lastMessage.add(startEdge);
				if(mConversationType==YWConversationType.Tribe){
					mCloudAtMsgMgr.getCloudAtMessages(callback,lastMessage, mNextKey, 1, false,count);
				}
			}
		}
	}
	/**
	 * 按方向加载startEdge消息前后的消息
	 * @param startEdge
	 * @param direction 加载方向
	 * @param count
	 * @param callback
	 */
	public void loadAtMessage(YWMessage startEdge,int direction,int count,IWxCallback callback){
		// Same flow as the overload above, except that the direction is passed on to
		// getCloudAtMessages.
		if(mConversationType==YWConversationType.Tribe || mConversationType==YWConversationType.HJTribe){
			if(mCloudAtMsgMgr==null){
				 mCloudAtMsgMgr = CloudManagerFactory.createCloudAtMessageManager(mConversationId, mContext, mWxAccount,mConversationType, mTribeId, count);
			}
			if(mCloudAtMsgMgr!=null){
				List<YWMessage> lastMessage = new ArrayList<YWMessage>();
				lastMessage.add(startEdge);
				if(mConversationType==YWConversationType.Tribe){
					mCloudAtMsgMgr.getCloudAtMessages(callback,lastMessage, mNextKey, 1, false,count, direction);
				}
			}
		}
	}
    private void loadAtMsgFromCloud(int count, IWxCallback result) {
        if (mConversationType == YWConversationType.Tribe
                || mConversationType == YWConversationType.HJTribe) {
            if (mCloudAtMsgMgr == null) {
                mCloudAtMsgMgr = CloudManagerFactory.createCloudAtMessageManager(mConversationId,
                        mContext, mWxAccount, mConversationType, mTribeId, count);
            }
            if (mCloudAtMsgMgr != null) {
                // Refreshes mIsBatchSuccess from the persisted per-conversation flag, which
                // onFinishSync sets on code 40.
                mIsBatchSuccess = AutoSyncInfo.getAutoSyncSuccess(mConversationId);

                if (mConversationType == YWConversationType.Tribe) {
                    mCloudAtMsgMgr.getCloudAtMessages(result,this,mAtMsgList, mIsBatchSuccess, mNextKey, 1, false, mIsFirstTimeUserActionSuccess,false);
                } 
            }
        }
    }
    
    private void loadFromCloud(int count,int initCount, IWxCallback result) {
        if (mConversationType == YWConversationType.P2P
                || mConversationType == YWConversationType.Tribe
                || mConversationType == YWConversationType.SHOP
                || mConversationType == YWConversationType.HJTribe) {
            // Created on first use with count as the page size; loadMoreMessage may later change
            // the count on the same manager.
            if (mCloudMsgMgr == null) {
                mCloudMsgMgr = CloudManagerFactory.createCloudMessageManager(mConversationId,
                        mContext, mWxAccount, mConversationType, mTribeId, mConversationId, count);
            }
            if (mCloudMsgMgr != null) {
                mIsBatchSuccess = AutoSyncInfo.getAutoSyncSuccess(mConversationId);

                // Each kind sends its own boolean flags; HJTribe sends fixed values instead of
                // mIsFirstTimeUserActionSuccess. The manager gets mList itself and this instance
                // as notifier, so results are merged in onFinishSync.
                if (mConversationType == YWConversationType.Tribe) {
                    mCloudMsgMgr.getCloudMessages(result, this, mList, mIsBatchSuccess, mNextKey,
                            true, false, mIsFirstTimeUserActionSuccess, false);
                } else if (mConversationType == YWConversationType.HJTribe) {
                	mCloudMsgMgr.getCloudMessages(result, this, mList, mIsBatchSuccess, mNextKey,
                             false, true, false, true);
                }else {
                    mCloudMsgMgr.getCloudMessages(result, this, mList, mIsBatchSuccess, mNextKey,false, false,
                            mIsFirstTimeUserActionSuccess, false);
                }
            }
        }
    }

    private void loadFromLocal(int allCount,int initCount, final IWxCallback result) {
        // A msgMinTime from MessageLoader at or below 0 means no page has been read yet: the
        // loader is reset and the first page is loaded. Otherwise the database is not read again.
        if (msgMinTime <= 0) {
            super.clear();
            loadFromDb(allCount, result,false);
        } else {
            // Posted rather than called directly, so the caller gets the current mList
            // asynchronously on the UI thread, as from loadFromDb.
            handler.post(new Runnable() {
                public void run() {
                    if (result != null) {
                        result.onSuccess(mList);
                    }
                }
            });
        }

    }
    
    /**
     * Fetches the messages around msg from the cloud; rangeFlag and count go straight to
     * getCloudMsgContextMsgs. The cast requires the factory to have returned a
     * CloudMessageManager.
     */
    public void loadMsgContext(YWMessage msg, int count, int rangeFlag, IWxCallback callback){
        if (mCloudMsgMgr == null) {
            mCloudMsgMgr = CloudManagerFactory.createCloudMessageManager(mConversationId,
                    mContext, mWxAccount, mConversationType, mTribeId, mConversationId, count);
        }
        if (mCloudMsgMgr != null) {
            // The author id is normalized by formatUserId before it is sent.
            String sendId = formatUserId(msg.getAuthorId());
            // Only a blocked tribe passes false as the second argument; HJTribe and every other
            // case pass true.
            if (mConversationType == YWConversationType.Tribe && !mIsTribeUnBlocked) {
                ((CloudMessageManager) mCloudMsgMgr).getCloudMsgContextMsgs(callback, false, rangeFlag, msg.getTime(), sendId, msg.getMsgId(), count);
            } else if(mConversationType == YWConversationType.HJTribe){
            	 ((CloudMessageManager) mCloudMsgMgr).getCloudMsgContextMsgs(callback, true, rangeFlag, msg.getTime(), sendId, msg.getMsgId(), count);
            } else {
            	 ((CloudMessageManager) mCloudMsgMgr).getCloudMsgContextMsgs(callback, true, rangeFlag, msg.getTime(), sendId, msg.getMsgId(), count);
            }
        }
    }

    public void loadMoreMessage(final int count, final IWxCallback callback) {
    	// The wrapper forwards every event, so the rest of the method and the managers can use it
    	// even when the caller passed a null callback.
    	IWxCallback tempCallback = new IWxCallback() {

            @Override
            public void onSuccess(Object... result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(int code, String info) {
                if (callback != null) {
                    callback.onError(code, info);
                }
            }

            @Override
            public void onProgress(int progress) {
                if (callback != null) {
                    callback.onProgress(progress);
                }
            }
        };
        if (!mIsCloud) {//本地文件走此流程
            // true marks a load-more, which lets loadFromDb pad short queries.
            loadFromDb(count, tempCallback,true);
        } else {//走漫游流程
            // A new manager takes count when it is created; an existing one gets its count
            // updated, so successive pages may differ in size.
            if (mCloudMsgMgr == null) {
                mCloudMsgMgr = CloudManagerFactory.createCloudMessageManager(mConversationId,
                        mContext, mWxAccount, mConversationType, mTribeId, mConversationId, count);
            } else if (mCloudMsgMgr instanceof CloudMessageManager) {
                ((CloudMessageManager) mCloudMsgMgr).setMsgCount(count);
            }

            if (mCloudMsgMgr != null) {
                if (mConversationType == YWConversationType.P2P
                        || mConversationType == YWConversationType.Tribe
                        || mConversationType == YWConversationType.SHOP
                        || mConversationType == YWConversationType.HJTribe) {

                    // A blocked tribe passes true as the first flag and every other roaming type
                    // false; unlike loadFromCloud, the second flag is true here.
                    if (mConversationType == YWConversationType.Tribe && !mIsTribeUnBlocked) {
                        mCloudMsgMgr.getCloudMessages(tempCallback, this, mList, mIsBatchSuccess, mNextKey,true, true, mIsFirstTimeUserActionSuccess, false);
                    } else {
                        mCloudMsgMgr.getCloudMessages(tempCallback, this, mList, mIsBatchSuccess, mNextKey, false, true, mIsFirstTimeUserActionSuccess,false);
                    }
                }
            }
        }
    }

    /**
     * Returns null for null input. Otherwise the packer builds the Message, and getAuthorName
     * supplies the name when the message carries none.
     */
    public Message unpackMsg(IMsg msg) {
        if (msg == null) {
            return null;
        }
        String authorName = msg.getAuthorName();
        if(TextUtils.isEmpty(authorName))
        	authorName = getAuthorName(msg.getAuthorId(), msg.getAuthorName());
        Message message = mPacker.unpackMessage(msg,authorName);
        return message;
    }

    /**
     * The query runs in doInBackground; mList and the listeners are updated in onPostExecute on
     * the main thread, so this path changes mList only on the UI thread.
     */
    private void loadFromDb(final int count, final IWxCallback modelResult,final boolean isLoadMoreMessage) {
        new AsyncTask<Void, Void, Integer>() {
            // A task field, so onPostExecute sees what doInBackground loaded.
            private List<Message> list = new LinkedList<Message>();
            @Override
            protected void onPreExecute() {
                if (modelResult != null) {
                    modelResult.onProgress(0);
                }
                super.onPreExecute();
            }

            @Override
            protected Integer doInBackground(Void... params) {
            	long time = System.currentTimeMillis();
                // The two fixed system conversation ids read system messages; every other
                // conversation reads normal messages.
                if (!TextUtils.equals(mConversationId, "sysfrdreq")&&!TextUtils.equals(mConversationId, "sysTribe")) {
                    list = loadMessages(count);
                }else{
                    list = loadSysMessage(count);
                }
                // A load-more query that finishes in under 700 ms is followed by a sleep equal to
                // its own run time, so a 200 ms query returns after about 400 ms. First loads and
                // slower queries return at once.
                boolean isNeedDelay = false;
                time = System.currentTimeMillis()-time;
                if(time<700){
                	isNeedDelay = true;
                }
                try {
					if(isNeedDelay && isLoadMoreMessage)
						Thread.sleep(time);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
                return list.size();
            }

            @Override
            protected void onPostExecute(Integer result) {
            	// Stamps restart from 0 for the loaded page, so its first message always shows its
            	// time.
            	long indexTime = 0;
            	
                for(YWMessage msg : list){
                	indexTime = setMsgTimeIndexer((Message)msg, indexTime);
                }
                //添加到列表中
                mList.addAll(0, list);
                for (IMessageListener listener : mListeners) {
                    listener.onItemChanged();
                }
                if (modelResult != null) {
                    // The callback receives the whole mList, not only the new page.
                    modelResult.onSuccess(mList);
                }
                super.onPostExecute(result);
            }
        }.execute();
    }

    public int size() {
        return mList.size();
    }

    public void addListener(IMessageListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(IMessageListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Empties the in-memory list and notifies listeners, then resets the loader state through
     * MessageLoader.clear; the database is not touched.
     */
    @Override
    public void clear() {
        mList.clear();
        for (IMessageListener listener : mListeners) {
            listener.onItemChanged();
        }
        super.clear();
    }

    /**
     * Unlike clear, this also resets the time index and marks every database row of the
     * conversation deleted and read. Rows are updated, not removed, and no listener is notified
     * until the update has run.
     */
    public void removeAll() {
        mIndexTime = 0;
        mList.clear();
        super.clear();
        //将数据库中该会话的所有消息标记为已删除
        ContentValues value = new ContentValues();
        value.put("deleted", 1);
        value.put("hasRead", 1);
        DataBaseUtils.updateValue(mContext, Constract.Messages.CONTENT_URI, mUserId, "conversationId=?", new String[]{mConversationId},value);
        for (IMessageListener listener : mListeners) {
            listener.onItemChanged();
        }
    }

    /**
     * 删除消息
     *
     * @param msg
     * @param delDB 是否删除数据库中的消息
     */
    public IMsg delMessage(IMsg msg, boolean delDB) {
        // Only Message instances are removed; any other IMsg is returned unchanged.
        if ((msg instanceof Message)) {
            // Records the last entry so the method can tell whether the deletion changed the
            // conversation's newest message.
            YWMessage pre = null;
            if(mList.size() > 0)
            	 pre = mList.get(mList.size() - 1);
            mList.remove(msg);
            // The key leaves mDistinct so the same message can be added again. sysMsgIds is keyed
            // by author id, as onPushSysMessage uses it.
            mDistinct.remove(getDistinctKey(((Message)msg).getConversationId(), msg));
            sysMsgIds.remove(msg.getAuthorId());
            // Stamps are recomputed for the whole list from 0, because removing a stamped message
            // may leave its neighbour needing a stamp.
            long indexer = 0;
            for(YWMessage tempmsg : mList){
            	indexer = setMsgTimeIndexer((Message)tempmsg, indexer);
           }

            if(delDB) {
                deleteFromDB((Message) msg);
                if(msg.getAtFlag()>0){
                	deleteAtMsgFromDB((Message) msg);
                }
            }
                
            for (IMessageListener listener : mListeners) {
                listener.onItemChanged();
            }
            // Returns the new last message when the deletion changed it, otherwise the deleted
            // msg. With [a, b, c], deleting c returns b and deleting a returns a. If the list
            // becomes empty, af is null and differs from pre, so null is returned.
            IMsg af = null;
            if(mList.size() > 0)
            	af = (IMsg) mList.get(mList.size() - 1);
            if(af != pre)
            	msg = af;
        }
        return msg;
    }

    public boolean onPushSysMessage(String conversationId, List<SystemMessage> sysMsgLists,int unreadCount) {
        boolean result = false;
        for(SystemMessage msg : sysMsgLists){
            String key = getDistinctKey(msg.getConversationId(), msg);

            // The key enters the shared cache even when the message is skipped. A repeated key is
            // dropped only when unreadCount > 0; with 0, every message is processed.
            boolean existInCacheMsg = mCacheMessages.contains(key);
            mCacheMessages.add(key);
            if (existInCacheMsg && unreadCount > 0) {
                WxLog.i(TAG, "onpush message duplicate" + msg.getMsgId() + msg.getContent());
                continue;
            }
            //不在列表中
            if (sysMsgIds.add(msg.getAuthorId())) {
            	msg.setConversationId(conversationId);
            	insertToDB(msg);
            	result = true;
                mList.add(0, msg);
                WxLog.d(TAG, "onPushSysMessage, add to list");
            } else {
            	// For a known author, the existing entry is taken out, updated in place from the
            	// pushed one, saved and moved to the front, so each author keeps one entry.
            	YWMessage sysMsg = null;
                int listSize = mList.size();
                for(int index=0;index<listSize;index++){
                	sysMsg = mList.get(index);
                	if(msg.getAuthorId().equals(sysMsg.getAuthorId())){
                		mList.remove(index);
                		break;
                	}
                }
                if(sysMsg instanceof SystemMessage){
                	SystemMessage hadSysMsg = (SystemMessage)sysMsg;
                	hadSysMsg.setContent(msg.getContent());
                	hadSysMsg.setTime(msg.getTime());
                	hadSysMsg.setSubType(msg.getSubType());
                	hadSysMsg.setAuthorName(msg.getAuthorName());
                	hadSysMsg.setRecommender(msg.getRecommender());
                	hadSysMsg.setMimeType(msg.getMimeType());
                	updateToDB(hadSysMsg);
                    mList.add(0, sysMsg);
                    WxLog.d(TAG, "onPushSysMessage, add to list");
                }
            }
        }
        // Every listener is asked. The list survives if at least one returns true from
        // onItemComing; otherwise it is cleared, which also notifies listeners.
        boolean flag = false;
        for(IMessageListener listener : mListeners ){
            boolean flagTmp = listener.onItemComing();
            if(!flag){
                flag = flagTmp;
            }
        }

        //没有监听者处理新消息时清空列表
        if(!flag){
            clear();
        }
        
        return result;
    }


    /**
     * Unlike onPushSysMessage, listeners after the first one that returns true are not asked. If
     * none returns true, mList is cleared. The return value says whether pushMessage accepted any
     * message.
     */
    public boolean onPushMessage(String conversationId, List<IMsg> list) {
        boolean flag = pushMessage(conversationId, list);
        boolean state = false;
        for(IMessageListener listener : mListeners){
            if(!state){
                state = listener.onItemComing();
            }
        }
        if(!state){
        	clear();
        }
        WxLog.d(TAG,"flag = "+flag);
        return flag;
    }

	/**
	 * Stamps message only when it is more than 5*60 = 300 seconds after indexer; times are
	 * seconds, as the *1000 for formatting shows. With indexer 0 and times 1000, 1200, 1400: 1000
	 * is stamped (indexer 1000), 1200 is not (200 ≤ 300), and 1400 is (400 > 300). Callers must
	 * carry the returned indexer to the next message.
	 */
	private long setMsgTimeIndexer(Message message, long indexer) {

		long msgTime = message.getTime();
		if( msgTime - indexer > 5*60){
			message.setMessageTimeVisable(IMUtil.getFormatTimeNew(msgTime*1000, mWxAccount.getServerTime()));
			indexer = msgTime;
		}else{
			message.setMessageTimeVisable(null);
		}
		return indexer;
	}

	/**
	 * Filters, deduplicates and unpacks a pushed batch, updates mList at once, then writes each
	 * table in one bulk call; returns whether any message was taken.
	 */
	private boolean pushMessage(String conversationId, List<IMsg> originMsgList) {
		boolean result = false;
		Set<Integer> unpackedMsgs = new HashSet<Integer>();
		List<IDBModel> values = new ArrayList<IDBModel>();
		List<IDBModel> atMsgvalues = new ArrayList<IDBModel>();
		List<IDBModel> atMsgAckVlues = new ArrayList<IDBModel>();
		// Collects messages rebuilt from subtype 7 entries; these update existing rows instead of
		// being inserted or listed.
		Set<Message> messageSet = new HashSet<Message>();
		for (IMsg msg : originMsgList) {
			// Subtype 9 entries are skipped entirely.
			if(msg.getSubType() == 9)
			{
				continue;
			}
			// A message with id 0 is neither listed nor stored. It only makes the result true and
			// becomes mLastestMsg, which getLastestMsg at the end replaces whenever mList is not
			// empty.
			if (msg.getMsgId() == 0) {
				result = true;
				
				mLastestMsg = unpackMsg(msg);
				continue;
			}
			
			String key = getDistinctKey(conversationId, msg);
			LogHelper.i("im@msgrecv", "[MsgRecv-pushMessage]接收到消息:"+msg.getContent()+", msgId = "+msg.getMsgId()+", msgTime = "+msg.getTime());
			// Read before this message's key is added, so it reflects earlier batches and other
			// instances. Subtype 7 keys never enter the cache.
			boolean existInCacheMsg = mCacheMessages.contains(key);
            LogHelper.i("im@msgrecv", "[MsgRecv-pushMessage]on push message key" + key + " existInCacheMsg=" + existInCacheMsg + " msg.getSubtype=" + msg.getSubType());
            if(msg.getSubType() != 7) {
                mCacheMessages.add(key);
            }

            LogHelper.d("im@msgrecv", "[MsgRecv-pushMessage]on push message key"+key+" existInCacheMsg="+existInCacheMsg+" msg.getSubtype="+msg.getSubType());
            if(msg.getSubType() != 7) {
                mCacheMessages.add(key);
            }
			// For other subtypes, a key already in the shared cache or already in mDistinct means
			// a duplicate. Because of ||, mDistinct.add runs only when the cache misses.
			if (msg.getSubType() != 7 && (existInCacheMsg || !mDistinct.add(key))) {
				LogHelper.d("im@msgrecv", "[MsgRecv-pushMessage]onpush message duplicate"+msg.getMsgId()+msg.getContent());
				continue;
			}
			if (msg.getSubType() != 7) {
				// When the packer returns null, only the subtype is recorded in unpackedMsgs and
				// the message is dropped.
				Message message = unpackMsg(msg);
				if (message != null) {
					message.setConversationId(conversationId);
					WxLog.d(TAG, "message:"+message);
					// Read receipts go to the receipt table instead of the messages table and
					// never appear in mList.
					if(message.isAtMsgAck()){
						atMsgAckVlues.add(message);
					}else{
						values.add(message);
					}
					
					// Any at-message, whether a receipt or not, also gets a row in the at-message
					// table.
					if(message.getAtFlag()>0){
						atMsgvalues.add(message);
					}
					
					//显示时间，给时间索引赋值，离上次的时间超过5分钟，显示当前消息的时间
					mIndexTime = setMsgTimeIndexer(message, mIndexTime);
					// A hint or normal message is stamped against mIndexTime before it is
					// appended, so it takes part in the running time index.
					if(!message.isAtMsgAck()){
						if(IMChannel.DEBUG){
							WxLog.d(TAG+"@OriginalPic", "message.getMsgId() = " + message.getMsgId() + "message.getSubType() = " + message.getSubType());
						}
						
						//添加到内存
						mList.add(message);
					}else{
						// A receipt targets the listed message whose id, as text, equals
						// getAtMsgAckUUid. That message's unread count drops by one and its read
						// count rises by one while unread is above 0, so unread 3 and read 1
						// become 2 and 2.
						String msgId = message.getAtMsgAckUUid();
						for(YWMessage message2:mList){
							if(message2 instanceof Message){
								if(String.valueOf(message2.getMsgId()).equals(msgId)){
									int unreadCount= message2.getUnreadCount();
									int readCount = message2.getReadCount();
									//回执类型大于0，设置unreadcount减1，readcount加1
									if(unreadCount>0){
										((Message)message2).setUnreadCount(unreadCount-1);
										((Message)message2).setReadCount(readCount+1);
									}
								}
							}
						}
						
					}
					result = true;
					
				} else {
					unpackedMsgs.add(msg.getSubType());
				}
			} else {
				// Subtype 7 entries are cast to IImageContentMsg and may yield several messages
				// each.
				List<Message> messageList = mPacker.unpackImageContentMsg((IImageContentMsg) msg);
				for (Message message : messageList) {
					messageSet.add(message);
				}
			}
		}
		
		//批量入库
		if(!values.isEmpty())
			DataBaseUtils.insertValue(mContext, Constract.Messages.CONTENT_URI, mUserId,values);
		// Each table is written only when it has rows.
		if(!atMsgvalues.isEmpty())
			DataBaseUtils.insertAtMsgValue(mContext, Constract.AtMessageRelated.CONTENT_URI, mUserId,atMsgvalues);
		if(!atMsgAckVlues.isEmpty()){
			//更新回执表
			ContentValues[] atMsgAckUserValues = new ContentValues[atMsgAckVlues.size()];
			for(int index =0; index < atMsgAckVlues.size(); index++){
				//更新回执表，将回执状态设为已读
				atMsgAckUserValues[index]=((IAtTargetDBModel)atMsgAckVlues.get(index)).getAtMsgTargetAckValues();
			}
			DataBaseUtils.replaceValue(mContext, Constract.AtUserList.CONTENT_URI, mUserId, atMsgAckUserValues);
			//更新at消息计数
			updateUnreadCount(atMsgAckVlues);
		}

		for(Message message : messageSet){
            // Rebuilt image-content messages update their stored rows, except those of subtype
            // updateMemberNick.
            if (message.getSubType() != WXType.WXTribeMsgType.updateMemberNick.getValue()) {
                updateToDB(message);
            }
		}
		// Refreshes mLastestMsg from the tail of the list after the batch.
		getLastestMsg();
		return result;
	}

    /**
     * Keeps one hint message: the previous hint is removed and a new one with subtype -3 is
     * appended. Its time is the server time in ms divided by 1000, stamped like a pushed message.
     */
    public void changeTarget(String userId, String content) {
        if (mHintMessage != null) {
            mList.remove(mHintMessage);
        }
        mHintMessage = new Message();
        mHintMessage.setMsgId(WXUtil.getUUID());
        mHintMessage.setAuthorId(userId);
        mHintMessage.setAuthorName(AccountUtils.getShortUserID(userId));
        mHintMessage.setSubType(-3);
        mHintMessage.setTime(mEgoAccount.getServerTime() / 1000);
        mHintMessage.setContent(content);
        //添加时间索引
        mIndexTime = setMsgTimeIndexer(mHintMessage, mIndexTime);
        mList.add(mHintMessage);
        // The return values of onItemComing are ignored here.
        for (IMessageListener listener : mListeners) {
            listener.onItemComing();
        }
    }

    /**
     * Writes the message row, then for at-messages the target rows and the at-message row, and
     * fixes the read and unread counts on message.
     */
    private void insertToDB(Message message) {
        DataBaseUtils.insertValue(mContext, Constract.Messages.CONTENT_URI, mUserId,message);
        // For atFlag 1, read starts at 0 and unread is the number of targeted users. App id 2
        // counts getAtUserList and the open IM app id counts getAtMemberList; other app ids keep
        // the unread count.
        if(message.getAtFlag()==1){
        	message.setReadCount(0);
            if( IMChannel.getAppId() == 2 ) {
                message.setUnreadCount(message.getAtUserList().size());
            } else if(IMChannel.getAppId() == WXConstant.APPID.APPID_OPENIM ){
                message.setUnreadCount(message.getAtMemberList().size());
            }
        	ContentValues[] userListvalues = message.getAtMsgTargetsValues();
        	DataBaseUtils.insertValue(mContext, Constract.AtUserList.CONTENT_URI, mUserId, userListvalues);
        }
        // For atFlag 2, one unread row is written per tribe member except the current user; 5
        // members including self give 4 rows and unread 4. The array is sized to all rows and then
        // trimmed with Arrays.copyOf to the filled count, so it holds no nulls.
        if(message.getAtFlag()==2){
            Cursor cursor  = DataBaseUtils.doContentResolverQueryWrapper(mContext, TribesConstract.TribeUsers.CONTENT_URI, mUserId, new String[]{"user_id"}, "tribe_id=?", new String[]{String.valueOf(mTribeId)}, null);
            if(cursor!= null && cursor.moveToFirst()){
            	ContentValues[] values = new ContentValues[cursor.getCount()];
            	message.setReadCount(0);
            	int index=0;
            	do {
            		String userId = cursor.getString(cursor.getColumnIndex("user_id"));
            		if(!userId.equals(mUserId)){
            			ContentValues value = new ContentValues();
            			value.put("uid", userId);
            			value.put("atMsgId", message.getMsgId());
            			value.put("readState", 0);
            			values[index]=value;
            			index++;
            		}
				} while(cursor.moveToNext());
            	values = Arrays.copyOf(values, index);
            	message.setUnreadCount(index);
            	DataBaseUtils.insertValue(mContext, Constract.AtUserList.CONTENT_URI, mUserId, values);
            }
        	// The cursor is closed whether or not it returned rows.
        	if(cursor!= null){
        		cursor.close();
        	}
        }
        if(message.getAtFlag()>0){
        	//单独插入at消息表
        	ContentValues values = message.getAtMsgContentValues();
        	DataBaseUtils.insertValue(mContext, Constract.AtMessageRelated.CONTENT_URI, mUserId, values);
        }
    }
    private void insertAtMsgToDB(Message message) {
        //插入数据
    	List<IDBModel> list = new ArrayList<IDBModel>();
    	list.add(message);
    	DataBaseUtils.insertAtMsgValue(mContext,Constract.AtMessageRelated.CONTENT_URI, mUserId, list);
    }
    /**
     * Marks the row deleted and read, matched by message id and sender; the row stays in the
     * table.
     */
    private void deleteFromDB(Message message) {
        ContentValues value = message.getContentValues();
        value.put("deleted", 1);
        value.put("hasRead", 1);
        DataBaseUtils.updateValue(mContext, Constract.Messages.CONTENT_URI, mUserId,"messageId=? and sendId=?",new String[]{String.valueOf(message.getMsgId()),message.getAuthorId()}, value);
    }
    /**
     * Unlike deleteFromDB, these rows are really deleted: the at-message row and all of its target
     * rows.
     */
    private void deleteAtMsgFromDB(Message message) {
        //将消息表的at消息删除
        DataBaseUtils.deleteValue(mContext, Constract.AtMessageRelated.CONTENT_URI, mUserId,"msgId=?",new String[]{String.valueOf(message.getMsgId())});
        //将at列表删除
        DataBaseUtils.deleteValue(mContext, Constract.AtUserList.CONTENT_URI, mUserId,"atMsgId=?",new String[]{String.valueOf(message.getMsgId())});
    }
    
    /**
     * Returns the live list, so callers read and can change the same list that listeners and
     * merges use.
     */
    public List<YWMessage> getList() {
        return mList;
    }

	/**
	 * Replaces the shared duplicate cache with the keys of the messages loadMessages(100) returns,
	 * so pushes of messages already stored are rejected.
	 */
	public static void initCacheMessage(Context context, String userId){
        List<Message> list = new MessageList(context, userId).loadMessages(100);
        mCacheMessages.clear();
        for(Message msg : list){
            mCacheMessages.add(getDistinctKey(msg.getConversationId(), msg));
        }
    }
	/**
	 * The key enters the shared cache even if this list already has it. Only a key that is new to
	 * mDistinct adds the message, and the return value says whether it was added.
	 */
	public boolean addMessage(YWMessage msg, boolean insertToDB) {
        String key = getDistinctKey(((Message)msg).getConversationId(), (IMsg)msg);
        //添加本地会话时，需要放入内存缓存
        mCacheMessages.add(key);
        boolean result = mDistinct.add(key);
        if (result) {
        	LogHelper.d("im@msgsend", "[MsgSend-addMessage]message list addMessage mDistinct add");
            if(isShowInputStatusMsg){
            	//在输入状态的时候，插入消息需要插入到最后一条消息之前
            	if(mList.size() > 0){
            		// Keeps the current last entry at the end.
            		mList.add(mList.size() -1,msg);
            	}else{
            		mList.add(msg);
            	}
            }else{
            	mList.add(msg);
            }

            // insertToDB runs before stamping and may set the at-message read and unread counts on
            // msg.
            if (insertToDB){
            	LogHelper.d("im@msgsend", "[MsgSend-addMessage]message list addMessage insertToDB");
            	LogHelper.i("im@msgsend", "[MsgSend-addMessage]消息入库！");
                insertToDB((Message)msg);
            }

            //添加时间索引
            mIndexTime = setMsgTimeIndexer((Message)msg, mIndexTime);
            
            // onItemUpdated follows onItemChanged only when the message was also written to the
            // database.
            for (IMessageListener listener : mListeners) {
                listener.onItemChanged();
                if (insertToDB) {
                    listener.onItemUpdated();
                }
            }
        }
        return result;
    }
	/**
     * 在参照消息之后添加一条提示消息
     * @param goalMsgId	添加消息的参照消息
     * @param insertToDB 是否插入到db中
     * @return
     */
    public Message insertMessage(long goalMsgId , boolean insertToDB) {
    	// The new hint goes right after the message with goalMsgId and gets id goal+1, plus the
    	// same conversation, time and author. Returning right after the add ends the for-each
    	// before its iterator can see the changed list. If no message has that id, a new empty
    	// Message is returned and nothing changes.
    	for (final YWMessage msg : mList) {
            if (msg.getMsgId() == goalMsgId) {
                // indexOf returns the first entry equal to msg.
                int currentIndex = mList.indexOf(msg);
                Message message = new Message();
                
                message.setMsgId(msg.getMsgId()+1);
                message.setConversationId(((Message)msg).getConversationId());
                message.setTime(msg.getTime());
                message.setAuthorId(((IMsg)msg).getAuthorId());
                message.setSubType(-3);
                message.setContent("您的消息无法发送给对方，因其中可能包含了恶意网址、违规广告及其他类关键词，请停止发送类似消息。");
                    mList.add(currentIndex + 1, message);
                    if (insertToDB){ 
                        insertToDB(message);
                    }
                   
                    for (IMessageListener listener : mListeners) {
                        listener.onItemChanged();
                    }
                    return message;
            }
        }
		return new Message();
        
	}
    /**
     * 重复添加消息
     * @param goalMsgId	添加消息的参照消息
     * @param contents	存放需要插入的消息
     * @param insertToDB 是否插入到db中
     * @param mark 新消息id的偏移量
     * @return
     */
    public Message insertMessage(long goalMsgId, List<String> contents,boolean insertToDB,int mark) {
        // Inserts one hint after the message with goalMsgId for each string in contents, in order.
        // It returns the last one inserted, or a new empty Message when nothing was inserted or no
        // message matches.
        for (final YWMessage msg : mList) {
            if (msg.getMsgId() == goalMsgId) {
                int currentIndex = mList.indexOf(msg);
                Message message = new Message();
                for(int i = 0;i < contents.size();i++){
                	// Since && binds tighter than ||, a hint is inserted when there is no next
                	// entry, when the next entry or its content is null, or when the next entry is
                	// an image-content message whose non-null content differs from contents[i]
                	// ignoring case. Any other next entry with content blocks it.
                	if(mList.size() <= currentIndex + 1
                			|| mList.size() > currentIndex + 1 
                			&& (mList.get(currentIndex + 1) == null || mList.get(currentIndex + 1).getMessageBody().getContent() == null)
                			|| (mList.size() > currentIndex + 1
                			&& mList.get(currentIndex + 1) != null 
                			&& mList.get(currentIndex + 1) instanceof IImageContentMsg
                			&& ((IImageContentMsg) mList.get(currentIndex + 1)).getContent() != null
                			&& !(mList.get(currentIndex + 1).getMessageBody().getContent()).equalsIgnoreCase(contents.get(i)))){
	                message = new Message();
	                // Ids are goal id + i + mark, so goal 100, mark 1 and two contents give 101
	                // and 102. currentIndex advances, so each hint follows the previous one and
	                // the next check looks at the entry after it.
	                message.setMsgId(msg.getMsgId()+i+mark);
	                message.setConversationId(((Message)msg).getConversationId());
	                message.setTime(msg.getTime());
	                message.setAuthorId(((IMsg)msg).getAuthorId());
	                message.setSubType(-3);
	                message.setContent(contents.get(i));
	    
	                currentIndex++;
	            	mList.add(currentIndex, message);
                if (insertToDB){ 
                    insertToDB(message);
                }
                   
                }}
                for (IMessageListener listener : mListeners) {
                    listener.onItemChanged();
                }
                return message;
            }
        }
		return new Message();
        
	}
    
    /**
     * Walks back from the end past hint messages of subtype -3; if every entry is a hint, the
     * entry at index 0 is returned. An empty list returns the previous mLastestMsg.
     */
    public YWMessage getLastestMsg(){
    	if(mList.size() > 0){
    		mLastestMsg = mList.get(mList.size() - 1);
    		int j = mList.size() - 1;
    		while(mLastestMsg.getSubType() == -3 && --j >= 0){
        		YWMessage m = mList.get(j);
        		mLastestMsg = m;
        	}
    	}
    	
    	return mLastestMsg;
    }
    
    /**
     * Uses the front of the list, where onPushSysMessage puts the newest system message; this also
     * overwrites mLastestMsg.
     */
    public YWMessage getLatestSysMsg(){
    	if(mList.size() > 0){
    		mLastestMsg = mList.get(0);
    	}
    	return mLastestMsg;
    }

    /**
     * Saves only subtype 2 entries whose audio body is marked read; all other messages are not
     * written.
     */
    public void markAllRead(){
        //将已读的语音消息更新到数据库
       for(YWMessage message : mList){
    	   if(message.getSubType() == 2){
    		   if(((YWAudioMessageBody)message.getMessageBody()).getHasRead()== YWMessageType.ReadState.read){
    	                updateToDB((Message)message);
    		   }
    	   }
       }
    }

    private Message createInputStatusMessage(IContact contact){
        Message msg = new Message();
        msg.setMsgId(WXUtil.getUUID());
        msg.setTime(mWxAccount.getServerTime() / 1000);
        msg.setAuthorId(contact.getLid());
        msg.setAuthorName(contact.getShowName());
        msg.setConversationId(mConversationId);
        msg.setSubType(11);
        return msg;
    }
    public void showInputStatus(final IContact fromContact) {
    }

    public void stopInputStatus() {
        
    }

    /**
     * Only reports progress 0; the result arrives later through onFinishSync.
     */
    @Override
    public void onStartAutoSync(IWxCallback presenterresult) {
        if (presenterresult != null) {
            presenterresult.onProgress(0);
        }
    }

    /**
     * 去掉已在去重集合中的消息
     */
    private List<YWMessage> removeRepetition(List<YWMessage> list) {
        // Adds each key to mDistinct as a side effect, so surviving messages are registered.
        // Entries whose key was already there are removed from the passed list itself, which is
        // then returned.
        if (list != null && !list.isEmpty()) {
            List<YWMessage> removeMsgs = new ArrayList<YWMessage>();
            for (YWMessage msg : list) {
                boolean isAddSuc = mDistinct.add(getDistinctKey(msg.getConversationId(), (IMsg) msg));
                if (!isAddSuc) {
                    removeMsgs.add(msg);
                }
            }
            for (YWMessage msg : removeMsgs) {
                list.remove(msg);
            }
        }
        return list;
    }
    
    @Override
    public void onFinishSync(String conversationId,int result, List<YWMessage> msgList,
            IWxCallback presenterresult) {
    	if(IMChannel.DEBUG)
    		WxLog.d(TAG,"j.doe onFinishSync:"+result+" "+conversationId);
        if (presenterresult != null) {
            if( mList == null ) {
                presenterresult.onSuccess(0);
            } else {
                // After this, every message left in list is registered in mDistinct.
                List<YWMessage> list = removeRepetition(msgList);
                long msgTime = 0;

                if( list != null && !list.isEmpty() ) {
                    // msgTime is the time of the last element of the filtered list;
                    // removeDuplicate uses it as the cutoff.
                    msgTime = list.get(list.size() -1).getTime();
                }

                boolean needNotifyUIChanged = true;
                // Codes 0 and 21 notify without merging. The first group prepends. 8, 42, 10 and
                // any unknown code do nothing, and 9 only reports an error. 16 merges with
                // deduplication and sorting, 26 and 28 trim and then prepend, and 40 prepends,
                // sorts and records that batch sync is done.
                switch (result) {
                case 0:
                case 21:
                    needNotifyUIChanged = true;
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                case 17:
                case 18:
                case 19:
                case 33:
                case 34:
                case 88:
                    if( list != null ) {
                        setIndexerAndDistinct(list);

                        // After a 16, local messages older than msgTime are dropped before
                        // prepending; with msgTime 1500, a local entry at 1400 goes and one at
                        // 1500 stays.
                        if( mLastTimeResultCode == 16 ) {
                            removeDuplicate(msgTime, mList);
                        }

                        mList.addAll(0,list);
                    }
                    mIsFirstTimeUserActionSuccess = true;
                    mLastTimeResultCode = result;
                    break;
                case 8:
                case 42:
                    needNotifyUIChanged = false;
                    break;
                case 9:
                    needNotifyUIChanged = false;
                    presenterresult.onError(5, "漫游密码错误");
                    break;
                case 10:
                    needNotifyUIChanged = false;
                    break;
                // The only code that clears mIsFirstTimeUserActionSuccess.
                case 16: {
                    if (list != null && !list.isEmpty()) {
                        setIndexerAndDistinct(list);
                        removeDuplicateAndSort(list, mList);
                    }
                    mLastTimeResultCode = result;
                    mIsFirstTimeUserActionSuccess = false;
                    break;
                }
                case 26:
                case 28:
                    if( list != null ) {
                        setIndexerAndDistinct(list);
                        removeDuplicate(msgTime, mList);
                        mList.addAll(0,list);
                    }
                    mIsFirstTimeUserActionSuccess = true;
                    mLastTimeResultCode = result;
                    break;
                case 40:
                    if( list != null ) {
                        setIndexerAndDistinct(list);
                        mList.addAll(0, list);
                        sortList(mList);
                    }

                    // The persisted flag makes later loads start with mIsBatchSuccess true.
                    AutoSyncInfo.setAutoSyncSuccess(mConversationId);
                    mIsFirstTimeUserActionSuccess = true;
                    mIsBatchSuccess = true;
                    AutoSyncInfo.setAutoSyncSuccess(mConversationId);
                    mLastTimeResultCode = result;
                    break;
                default:
                    needNotifyUIChanged = false;
                    break;
                }
                // Listeners, the fast callback and presenterresult.onSuccess with the filtered
                // list run only when needNotifyUIChanged is set; codes 8, 10, 42 and unknown codes
                // send presenterresult nothing.
                if (needNotifyUIChanged) {
                    if (mList != null && !mList.isEmpty() && mFastCallback != null) {
                        mFastCallback.updateConversation(getLastestMsg());
                    }

                    for (IMessageListener listener : mListeners) {
                        listener.onItemChanged();
                    }
                    presenterresult.onSuccess(list);
                }
            }
        }
    }

    /**
     * Only recomputes stamps for this batch, starting from 0; keys were already added to mDistinct
     * by removeRepetition.
     */
    private void setIndexerAndDistinct(List<YWMessage> list) {
        long indexTime = 0;
       for (YWMessage tmpMsg : list) {
            indexTime = setMsgTimeIndexer((Message)tmpMsg, indexTime);
        }
    }

    /**
     * Removes local entries strictly older than msgTime and returns how many remain; an empty list
     * returns 0. Matches are collected first and removed afterwards, so the list is not changed
     * while it is being indexed.
     */
    private int removeDuplicate(long msgTime, List<YWMessage> localList) {
        if( localList.isEmpty() ) {
            return 0;
        }

        List<YWMessage> repeatMsg = new ArrayList<YWMessage>();
        for (int i = 0; i < localList.size(); i++) {
            YWMessage localMsg = localList.get(i);

            //移除早于msgTime的本地消息
            if( localMsg.getTime() < msgTime) {
                repeatMsg.add(localMsg);
            }
        }

        localList.removeAll(repeatMsg);

        return localList.size();
    }

    /**
     * 去掉与本地缓存重复的云端消息，合并到缓存并排序
     *
     * @param cloudMessageList
     *            云端消息集合
     * @param cache
     *            本地缓存消息集合
     * @return 合并后本地缓存的消息数
     */
    private int removeDuplicateAndSort(List<YWMessage> cloudMessageList,
            List<YWMessage> cache) {
        // Cloud entries that match a local entry by both id and time are dropped; the rest are
        // prepended and the whole cache is sorted. Every pair is compared, so the cost grows with
        // the product of the two sizes.
        if (cache == null || cloudMessageList == null || cloudMessageList.isEmpty()) {
            return 0;
        }
        List<YWMessage> repeatMsg = new ArrayList<YWMessage>();
        for (YWMessage cloudMsg : cloudMessageList) {
            for (YWMessage localMsg : cache) {

                if (localMsg.getMsgId() == cloudMsg.getMsgId()
                        && localMsg.getTime() == cloudMsg.getTime()) {
                    repeatMsg.add(cloudMsg);
                        WxLog.d(TAG,"j.doe cloudMsg == " + cloudMsg.getMessageBody().getContent());
                }
            }
        }
        cloudMessageList.removeAll(repeatMsg);
        cache.addAll(0,cloudMessageList);
        sortList(cache);
        return cache.size();
    }

    private void sortList(List<YWMessage> cache) {
        if (cache == null || cache.isEmpty()) {
            return;
        }

        // Ascending by time, then by message id: (t=10, id=5) before (t=10, id=7) before (t=11,
        // id=1). Equal pairs compare as 0 and keep their order, since Collections.sort is stable.
        Collections.sort(cache, new Comparator<YWMessage>() {
            @Override
            public int compare(YWMessage arg0, YWMessage arg1) {
                if (arg0.getTime() > arg1.getTime()) {
                    return 1;
                } else if (arg0.getTime() < arg1.getTime()) {
                    return -1;
                }else if(arg0.getTime() == arg1.getTime()){
                    if(arg0.getMsgId() > arg1.getMsgId()){
                        return 1;
                    }else if(arg0.getMsgId() < arg1.getMsgId()){
                        return -1;  
                    }
                }
                return 0;
            }
        });
    }

	/**
	 * 释放漫游消息管理器
	 * */
    public void recycle() {
		// Setting the field to null lets the next load create a fresh manager through the factory.
		if (mCloudMsgMgr != null) {
			mCloudMsgMgr.recycleManager();
			mCloudMsgMgr = null;
		}
	}
	
	/**
	 * This and the two methods below do nothing until a load has created the manager.
	 */
	public void setSyncPassword(String password, IWxCallback callback) {
	    if (mCloudMsgMgr != null) {
	        mCloudMsgMgr.setCloudPassword(password, callback);
	    }
	}
   
    public void setSyncState(boolean isNetworkOpen, IWxCallback callback) {
        if (mCloudMsgMgr != null) {
            mCloudMsgMgr.setCloudState(isNetworkOpen, callback);
        }
    }
    
    public void cancelLoadMessage(String msgContent, Object state,
            IWxCallback callback) {
        if (mCloudMsgMgr != null) {
            mCloudMsgMgr.cancelLoadMessage(msgContent, state, this, callback);
        }
    }
    
    /**
     * For each receipt, reads the stored counts of the acknowledged message and writes read+1 and
     * unread-1; stored 2 and 3 become 3 and 2. The new values are also set on the receipt object,
     * and a message with no stored row is skipped.
     */
    private void updateUnreadCount(List<IDBModel> list){
    	for(IDBModel idbMsg : list){
    		if(idbMsg instanceof Message){
    			Message msg = (Message) idbMsg;
    			//查找
    			Cursor cursor  = DataBaseUtils.doContentResolverQueryWrapper(mContext, Constract.AtMessageRelated.CONTENT_URI, mUserId, new String[]{"readCount","unReadCount"}, "msgId=?", new String[]{String.valueOf(msg.getAtMsgAckUUid())}, null);
    			if(cursor!=null&&cursor.moveToFirst()){
    				//更新回执人数
    				int readCount = cursor.getInt(cursor.getColumnIndex("readCount"));
    				msg.setReadCount(readCount+1);
    				int unreadCount = cursor.getInt(cursor.getColumnIndex("unReadCount"));
    				msg.setUnreadCount(unreadCount-1);
    				//更新记录
    				ContentValues value = new ContentValues();
    				value.put("readCount", msg.getReadCount());
    				value.put("unReadCount", msg.getUnreadCount());
    				DataBaseUtils.updateValue(mContext, Constract.AtMessageRelated.CONTENT_URI, mUserId, "msgId=?",new String[]{msg.getAtMsgAckUUid()}, value);
    			}
    			if(cursor!=null){
    				//关闭数据
    				cursor.close();
    			}
    		}
    	}
    }
    
    /**
     * 用于接口请求时传递的UserId。没有已知前缀时，转换胡番账号或加上cntaobao前缀
     * @param userId
     * @return
     */
    private String formatUserId(String userId){
        // Ids that already start with one of the three literal prefixes pass unchanged. Others are
        // converted by AccountUtils.hupanIdToTbId when they start with
        // AccountUtils.getHupanPrefix, and otherwise get the prefix that AccountUtils adds.
        if(!userId.startsWith("iwangxin")&&!userId.startsWith("u")&& !userId.startsWith("cntaobao")){
            if(userId.startsWith(AccountUtils.getHupanPrefix())){
                userId = AccountUtils.hupanIdToTbId(userId);
            }else{
                userId = AccountUtils.addCnTaobaoPrefix(userId);
            }
        }

        return userId;
    }
   /**
    * Notifies every listener without changing the list.
    */
   public void notifyMsgListChanged() {
      for (IMessageListener listener : mListeners) {
            listener.onItemChanged();
        }
      
    }
   /**
    * onFinishSync passes it the latest non-hint message after a merge, when the list is not empty
    * and a callback is set.
    */
   public interface ICloudFastCallback{
       void updateConversation(YWMessage msg);
   }
}
