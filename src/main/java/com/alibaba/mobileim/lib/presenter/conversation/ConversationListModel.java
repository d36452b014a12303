/*
 * Keeps the ordered in-memory conversation list for one account, backed by conversation and
 * message tables reached through DataBaseUtils content-resolver calls. loadConversations reads
 * stored rows on the calling thread and merges redirected P2P rows under a main id, rewriting the
 * database as it goes. It also attaches each row's newest message, then posts to the main looper
 * to rebuild `list` and `distinct`. Every mutator shares those two fields, and add keeps pinned
 * conversations first, then newer latest time first. Changes end in notifyUpdate, which forwards
 * to the listener registered with setListener.
 */
package com.alibaba.mobileim.lib.presenter.conversation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.alibaba.mobileim.gingko.presenter.tribe.ITribeManager;
import com.alibaba.mobileim.lib.model.conversation.ConversationModel;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.provider.Constract;
import com.alibaba.mobileim.lib.model.provider.ConversationsConstract;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;
import com.alibaba.mobileim.lib.presenter.message.MsgPacker;
import com.alibaba.mobileim.utility.IMUtil;
import com.alibaba.mobileim.utility.TaskReceiverMgr;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConversationListModel implements IConversation.IConversationListListener
{
	/**
	 * Used as the row count of the LIMIT clause in the loading query.
	 */
	private static final int MAX_LOCAL_READ_COUNT = 200;
	
	private static final String TAG = ConversationListModel.class.getSimpleName();
	/**
	 * Ordered view handed out by getList; `distinct` holds the ids placed in it and decides insert
	 * versus update.
	 */
	private List<YWConversation> list = new ArrayList<YWConversation>();
	private Set<String> distinct = new HashSet<String>();
	private EgoAccount mWxContext;
	private Context mContext;
	private Account mWxAccount;
	/**
	 * Bound to the main looper; loadConversations publishes its result through it.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private IConversationModelListener mListener;
	private IContactManager mContactManager;
	private MsgPacker mPacker;
	private ITribeManager mTribeManager;
	/**
	 * 会话model类
	 * @param wxAccount
	 */
	public ConversationListModel(Context context,Account wxAccount)
	{
		// The packer is built with the account id and is used to unpack incoming messages in
		// hasDeleted and updateContent.
		mWxAccount = wxAccount;
		mWxContext = wxAccount.getWXContext();
		mContext = context;
		mContactManager = wxAccount.getContactManager();
		mPacker = new MsgPacker(mContext,mWxContext.getID());
		mTribeManager = wxAccount.getTribeManager();
	}

	/**
	 * 从数据库加载最近的会话记录，加载结果在主线程更新到列表
	 * @param userid 界面所属账号
	 */
	void loadConversations(String userid)
	{
		// Filled off the main thread and only read by the posted runnable once the cursor loop has
		// finished.
		final List<Conversation> conversations = new ArrayList<>();
		// 用于合并chatt和shopWang的key
		final Set<String> mainIds = new HashSet<String>();
		int i = 0;
		Cursor cursor = null;
		try
		{
			// Pinned rows come first, then newest message time; with i at 0 the clause reads
			// "limit 0,200", the first 200 rows.
			cursor= DataBaseUtils.doContentResolverQueryWrapper(mContext, ConversationsConstract.Conversations.CONTENT_URI, userid,
					null, null,
					null,
					"top desc,messageTime desc limit "+i+","+MAX_LOCAL_READ_COUNT);
			if(cursor!=null){
				cursor.moveToFirst();
				while (!cursor.isAfterLast())
				{
					final ConversationModel conversation = new ConversationModel(cursor, mWxAccount);
					if(conversation==null){
						cursor.moveToNext();
						continue;
					}
					if(!conversation.isSupportConversation()){
						cursor.moveToNext();
						continue;
					}
					if (conversation.getConversationType()== YWConversationType.P2P)
					{
						String conversationId = conversation.getConversationId();
						// One fixed P2P id is skipped entirely and never shown.
						if("cnhhupan\u65fa\u4fe1\u56e2\u961f".equals(conversationId)){
							cursor.moveToNext();
							continue;
						}

						// The contact is looked up by the main id, so a blocked contact hides
						// every row that maps to it.
						String mainConversationId = ConversationIdFetcher.fetchConversationId(conversationId);
						IWxContact contact = mContactManager.getContact(mainConversationId);
						if(contact==null||!contact.isBlocked())
						{
							// Messages stored under the redirected id are moved to the main id
							// first, so the latest-message query below finds all of them.
							if(!TextUtils.equals(conversationId, mainConversationId)){//出现转信会话需要合并
								conversation.setConversationId(mainConversationId);
								ContentValues cv = new ContentValues();
								cv.put("conversationId", mainConversationId);
								DataBaseUtils.updateValue(mContext, Constract.Messages.CONTENT_URI, userid,
										"conversationId=?", new String[]{conversationId},cv);
								// add returns false when the main id was already seen; this row
								// then folds into the existing entry and its own row is deleted.
								if(!mainIds.add(mainConversationId)){//转信会话已合并
									appendId(conversation,mainConversationId,conversations);
									DataBaseUtils.deleteValue(mContext, ConversationsConstract.Conversations.CONTENT_URI, userid,
											"conversationId=?", new String[]{conversationId});
								}else{
									//删除数据库chatt
									DataBaseUtils.deleteValue(mContext, ConversationsConstract.Conversations.CONTENT_URI, userid,
											"conversationId=?", new String[]{mainConversationId});
									//移除数据库chatt并添加掌柜
									ContentValues cv1 = new ContentValues();
									// The first redirected row for a main id takes its place: any
									// row already stored under the main id is deleted, this row is
									// renamed to it, and it becomes a SHOP conversation. Example:
									// rows x1 and x2 both mapping to m, x1 renamed to m as a shop,
									// x2 merged into m's contact ids and deleted.
									cv1.put("conversationId", mainConversationId);
									DataBaseUtils.updateValue(mContext, ConversationsConstract.Conversations.CONTENT_URI, userid,
											"conversationId=?", new String[]{conversationId},cv1);
									conversation.setConversationType(YWConversationType.SHOP);
									conversations.add(new ShopConversation(mWxAccount, this, conversation,mContext));
								}
							}else if(mainIds.add(conversationId)){
								boolean isShop = false;
								if(contact!=null){
									isShop = contact.isSeller();
								}
								if(isShop){
									conversations.add(new ShopConversation(mWxAccount, this, conversation,mContext));
								}else{
									conversations.add(new P2PConversation(mWxAccount, this, conversation,mContext));
								}
							}else{
								appendId(conversation, mainConversationId, conversations);
							}
						}
					}
					else if(conversation.getConversationType()== YWConversationType.SHOP){
						// Shop rows are filtered by the block state of their own id, with no id
						// mapping.
						IWxContact contact = mContactManager.getContact(conversation.getConversationId());
						if(contact==null||!contact.isBlocked())
						{
							conversations.add(new ShopConversation(mWxAccount, this, conversation,mContext));
						}
					}else if(conversation.getConversationType()== YWConversationType.Tribe){
						conversations.add(new TribeConversation(mWxAccount, this, conversation,mContext));
					}else if(conversation.getConversationType()== YWConversationType.Custom){
						conversations.add(new CustomConversation(mWxAccount, this, conversation,mContext));
					}else if(conversation.getConversationType()== YWConversationType.HJTribe){
						final HJTribeConversation jtribeConversation = new HJTribeConversation(mWxAccount, this, conversation,mContext);
						// These are not added to the list; they are handed to TaskReceiverMgr with
						// code 3.
						TaskReceiverMgr.getInstance().beginTask(3, jtribeConversation, null);
					}else if(conversation.getConversationType()== YWConversationType.CustomViewConversation){
						conversations.add(new CustomViewConversation(mWxAccount, this, conversation,mContext));
					}
					
					
					// Runs for every row not skipped above, blocked ones included, and fetches the
					// newest message whose deleted flag is 0.
					Cursor mCursor = null;
					try
					{
						mCursor= DataBaseUtils.doContentResolverQueryWrapper(mContext, Constract.Messages.CONTENT_URI, userid,
								null, "conversationId=? and deleted=?",
								new String[] { conversation.getConversationId(), 0 + "" },
								"time desc limit 1");
						if(mCursor!=null&&mCursor.moveToFirst())
						{
							Message message = new Message(mCursor);
							conversation.setLatestAuthorId(message.getAuthorId());
							conversation.setLastestMessage(message);
						}
					}
					finally{
						if(mCursor!=null){
							mCursor.close();
						}
					}
					
					// Tribes show the conversation name as author; other types show the short form
					// of the author id.
					if (!TextUtils.isEmpty(conversation.getLatestAuthorId()))
					{
						if (conversation.getConversationType() == YWConversationType.Tribe)
						{
							conversation.setLatestAuthorName(conversation.getConversationName());
						}
						else
						{
							conversation.setLatestAuthorName(AccountUtils.getShortUserID(conversation.getLatestAuthorId()));
							conversation.getConversationName(); 
						}
					}
					cursor.moveToNext();
				}
				cursor.getCount();
			}
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		// Rebuilds both fields on the main thread; when ids repeat, the first one in query order
		// wins.
		handler.post(new Runnable()
		{

			@Override
			public void run()
			{
				list.clear();
				distinct.clear();
				for (final Conversation conversation : conversations)
				{
					final String cvsId = conversation.getConversationId();
					if (distinct.add(cvsId))
					{
						list.add(conversation);
					}
				}
				notifyUpdate();
			}
		});
	}
	
	/**
	 * Prepends the merged row's id to the contact ids of the first entry whose id equals
	 * mainConversationId. Example: ids ["a"] plus merged "b" gives ["b","a"]. A SHOP entry also
	 * sums unread counts and is saved. A P2P entry is turned into a ShopConversation at the same
	 * index, reusing its model. When nothing matches, nothing changes.
	 */
	private void appendId(ConversationModel conversation,String mainConversationId,List<Conversation> conversations){
		for (int j = 0, size = conversations.size(); j < size; ++j) {
			final Conversation cvs = conversations.get(j);
			if(cvs.getConversationId().equals(mainConversationId)){
				String[] ids = cvs.getContactLids();
				String[] newIds;
				if(ids==null){
					newIds = new String[1];
					newIds[0] = conversation.getConversationId();
				}else{
					newIds = new String[ids.length+1];
					newIds[0] = conversation.getConversationId();
					for(int a=0,m=ids.length;a<m;a++){
						newIds[a+1] = ids[a];
					}
				}
				if(cvs.getConversationType() == YWConversationType.SHOP){
					cvs.getConversationModel().setUserIds(newIds);
					cvs.getConversationModel().setUnReadCount(conversation.getUnreadCount()+cvs.getConversationModel().getUnreadCount());
					cvs.updateToDB();
				}else{
					ConversationModel model = cvs.getConversationModel();
					model.setUserIds(newIds);
					model.setConversationType(YWConversationType.SHOP);
					model.setUnReadCount(model.getUnreadCount()+conversation.getUnreadCount());
					// Removing and re-inserting at j keeps the list size, and the break right
					// after ends the loop anyway.
					conversations.remove(j);
					cvs.updateToDB();
					conversations.add(j, new ShopConversation(mWxAccount, this,	model,mContext));
				}
				break;
			}
		}
	}
	
	/**
	 * Returns the field itself, so callers see later changes in place.
	 */
	public List<YWConversation> getList() {
		return list;
	}

	void updateConversation(final Conversation conversation){
		// Logs the stack trace before throwing, so off-main-thread callers leave a record even
		// when the exception is caught.
		if(Looper.myLooper() != Looper.getMainLooper()){
			StringWriter sw = new StringWriter();
			RuntimeException re = new RuntimeException("updateConversation 方法必须在UI线程调用");
			re.printStackTrace(new PrintWriter(sw));
			String crashInfo = sw.toString();
			WxLog.e("ConversationListModel",crashInfo);
			throw re;
		}
		
		// HJTribe conversations are only stored, inserted when the id is new and updated
		// otherwise, then passed to task 3; they never enter the list and no update is notified.
		if(conversation instanceof HJTribeConversation){
			if(distinct.add(conversation.getConversationId())){
				conversation.insertToDB();
			}else{
				conversation.updateToDB();
			}
			TaskReceiverMgr.getInstance().beginTask(3, conversation, null);
		}else{
			// Marked before the database write below.
			conversation.setTemp(false);	//已经操作过数据库
			// A new id is inserted and placed with index -1, so the equal-time tie rule in add
			// never applies.
			if(distinct.add(conversation.getConversationId())){
				conversation.insertToDB();
				add(conversation, -1);
			}else{
				// Remembers where the old copy sat so that, on an equal time, add puts the new one
				// back in the same spot.
				int index = -1;	//重复操作的那条记录保存下来
				// With an empty list nothing is re-added; the conversation is only written to the
				// database.
				if(list.size()>0){
					for(int i=0,size=list.size();i<size;i++){
						final YWConversation oldConversation = list.get(i);
						if(((IConversation) oldConversation).getConversationId().equals(conversation.getConversationId())){
							list.remove(i);
							index = i;
							break;
						}
					}
					add(conversation, index);
				}
				conversation.updateToDB();
			}
			notifyUpdate();
		}
	}
	
	/**
	 * Linear search by id that returns null when absent; the cast expects every element to
	 * implement IConversation.
	 */
	YWConversation getConversation(String id){
		for(YWConversation conversation:list){
			if(((IConversation) conversation).getConversationId().equals(id)){
				return conversation;
			}
		}
		return null;
	}
	
	/**
	 * The id leaves `distinct` even when no entry matches; a match is removed, notified, then
	 * deleted along with all of its messages.
	 */
	void removeConversation(String conversationId){
		distinct.remove(conversationId);
		for(int i=0,size=list.size();i<size;i++){
			final YWConversation conversation = list.get(i);
			if(((IConversation) conversation).getConversationId().equals(conversationId)){
				list.remove(i);
				notifyUpdate();
				((Conversation)conversation).deleteFromDB();
				//删除掉会话后需要同时删除掉该会话中消息
				DataBaseUtils.deleteValue(mContext, Constract.Messages.CONTENT_URI,mWxContext.getID(),
						"conversationId=?", new String[]{((IConversation) conversation).getConversationId()});
				break;
			}
		}
	}
	
	/**
	 * Clears memory and notifies before deleting every conversation and message row for the
	 * account.
	 */
	void removeAllConversation(){
		distinct.clear();
		list.clear();
		notifyUpdate();
		DataBaseUtils.deleteValue(mContext, ConversationsConstract.Conversations.CONTENT_URI,mWxContext.getID(),
				null, null);
		DataBaseUtils.deleteValue(mContext, Constract.Messages.CONTENT_URI,mWxContext.getID(),
				null, null);
	}
	
	/**
	 * Pinned items go before the first pinned entry with an older pin time, or before the first
	 * unpinned entry. Unpinned items skip pinned entries and go before the first entry with an
	 * older latest time. A tie inserts only at index. Example: times [300,200,100] and a new item
	 * at 200 go to position 1 with index 1, and to position 2 with index -1.
	 */
	private void add(Conversation conversation,int index){
		ConversationModel conversationModel = conversation.getConversationModel();
		int i = 0;
		int size = list.size();
		for(;i < size;i++){
			final YWConversation cvs = list.get(i);
			final ConversationModel cvsModel = ((Conversation)cvs).getConversationModel();
			if(conversationModel.isTop()&&cvsModel.isTop()){
				if(conversationModel.getSetTopTime()>cvsModel.getSetTopTime()){
					list.add(i, conversation);
					break;
				}else if(conversationModel.getSetTopTime()==cvsModel.getSetTopTime()&&i==index){
					list.add(i, conversation);
					break;
				}
			}else if(conversationModel.isTop()&&!cvsModel.isTop()){
				list.add(i, conversation);
				break;
			}else if(!conversation.isTop()&&cvsModel.isTop()){
				continue;
			}else if (conversation.getLatestTime() > cvs.getLatestTime()) {
				list.add(i, conversation);
				break;
			}else if(conversation.getLatestTime() == cvs.getLatestTime()&&i==index){//时间一样的情况下把修改前的记录插入之前位置
				list.add(i, conversation);
				break;
			}
		}
		// 没有找到插入位置时加到末尾
		if(i == size){
			list.add(conversation);
		}
	}
	
	/**
	 * Only P2P and SHOP models are merged and others are skipped; a null or empty list returns
	 * without notifying.
	 */
	public void mergeConversations(List<ConversationModel> cvss) {
		WxLog.d("myg", "开始合并最近联系人会话，count = " + (cvss == null ? 0 : cvss.size()));
		if(cvss == null|| cvss.size() <= 0){
			return;
		}else{
			//存放不在列表中的新会话
			//已在列表中的根据最新消息时间先排序插入
			List<YWConversation> diffCvss = new ArrayList<YWConversation>();
			Conversation oldCvs;
			Conversation cvs;
			for(int i = 0,size=cvss.size();i < size;i++){
				ConversationModel cvsModel = cvss.get(i);
				if (cvsModel.getConversationType()== YWConversationType.P2P) {
					cvs = new P2PConversation(mWxAccount, this, cvsModel,mContext);
				}else if(cvsModel.getConversationType()== YWConversationType.SHOP){
					cvs = new ShopConversation(mWxAccount, this, cvsModel,mContext);
				}else{
					continue;
				}
				oldCvs = (Conversation)getConversation(cvsModel.getConversationId());
				// Conversations not yet listed are stored and queued in diffCvss for ordered
				// insertion.
				if(oldCvs == null){
					diffCvss.add(cvs);
					cvs.insertToDB();	//数据库中没有，添加
				}else{
					// Merges contact ids: old ids keep their order and each incoming id moves to
					// the end. Example: old ["a","b"] with new ["b","c"] gives ["a","b","c"].
					if(oldCvs.getConversationType() == YWConversationType.SHOP || cvs.getConversationType() == YWConversationType.SHOP){
						String[] newIds = cvs.getContactLids();
						String[] oldIds = oldCvs.getContactLids();
						List<String> sets = new ArrayList<String>();
						if(oldIds == null){
							oldCvs.getConversationModel().setUserIds(newIds);
						}else{
							//合并新旧联系人id，新会话中的id移到末尾
							for(String id : oldIds){
								sets.add(id);
							}
							for(String id : newIds){
								sets.remove(id);
								sets.add(id);
							}
							oldCvs.getConversationModel().setUserIds(sets.toArray(new String[sets.size()]));
						}
						oldCvs.updateToDB();
					}
					// Newer time and content are copied onto the old model, and the old entry
					// leaves the list. replaceConversation then makes the shop object reuse the
					// old state before it is queued.
					if(oldCvs.getConversationType() == YWConversationType.P2P
					&& cvs.getConversationType() == YWConversationType.SHOP){
						//旧会话是p2p，新会话是shop，用shop会话替换
						if(oldCvs.getLatestTime() < cvs.getLatestTime()){
							oldCvs.getConversationModel().setMessageTime(cvs.getLatestTime());
							oldCvs.getConversationModel().setContent(cvs.getLatestContent());
						}
						list.remove(oldCvs);
						replaceConversation(cvs,oldCvs);
						diffCvss.add(cvs);
					}else{
						// Only a newer incoming time changes anything; unpinned entries are pulled
						// out and queued for reordering, and pinned ones stay in place.
						if(oldCvs.getLatestTime() < cvs.getLatestTime()){
							//需要更新在旧的列表上的位置
							if(!oldCvs.isTop()){
								list.remove(oldCvs);
								//把旧会话放入新会话集合中排序
								diffCvss.add(oldCvs);
							}
							oldCvs.getConversationModel().setMessageTime(cvs.getLatestTime());
							oldCvs.getConversationModel().setContent(cvs.getLatestContent());
							oldCvs.updateToDB();
						}
					}
				}
			}
			// Counts leading pinned entries and stops at the first unpinned one, so it relies on
			// pinned items being first.
			int topCount = 0;
			for(YWConversation conv : list){
				if(conv.isTop()){
					topCount++;
				}else{
					break;
				}
			}
			//正式开始合并
			int node = 0;//下一个待插入的新会话的位置
			int cSize = diffCvss.size();
			if(cSize > 0){
				for (int i = topCount, size = list.size(); i < size; ++i) {
					final YWConversation cvsModel = list.get(i);
					for (int j = node; j < cSize; ++j) {
						final YWConversation cs= diffCvss.get(j);
						if(cvsModel.getLatestTime() > cs.getLatestTime()){
							break;
						}else{
							list.add(i, cs);
							distinct.add(cs.getConversationId());
							node = j + 1;
							++size;
							// Skips past the inserted item so i points back at the same existing
							// entry.
							++i;
						}
					}
					if(node == cSize){
						break;
					}
				}
				// Queued items newer than nothing left in the list are appended at the end.
				if(node < cSize){
					for(int i = node;i<cSize;i++){
						final YWConversation cvsModel = diffCvss.get(i);
						list.add(cvsModel);
						distinct.add(cvsModel.getConversationId());
					}
				}
			}
			notifyUpdate();
		}
	}

	/**
	 * The new object takes over the old one's listeners, model, message list and presenter, so the
	 * old model, already updated with the newer time, is what stays in use.
	 */
	protected void replaceConversation(Conversation cvs,Conversation oldCvs){
		cvs.mConversationListeners = oldCvs.mConversationListeners;
		cvs.mConversationListListener = oldCvs.mConversationListListener;
		cvs.mConversationModel = oldCvs.mConversationModel;
		cvs.mListener = oldCvs.mListener;
		cvs.mMessageList = oldCvs.mMessageList;
		cvs.mMessagePresenter = oldCvs.mMessagePresenter;
	}
	
	/**
	 * Applies only when the message has content and is not older than the conversation; the time
	 * moves only when strictly newer, and it always notifies, even without a match.
	 */
	void updateContent(String cvsId,IMsg message){
		YWConversation cv = getConversation(cvsId);
		if(cv!=null&&cv instanceof Conversation){
			if(!TextUtils.isEmpty(message.getContent())){
				if(cv.getLatestTime() <= message.getTime()){
					final Conversation conversation = (Conversation) cv;
					conversation.getConversationModel().setContent(IMUtil.getContent((YWMessage)message, AccountUtils.getShortUserID(mWxContext.getID()),
							conversation.getConversationType()));
					conversation.getConversationModel().setLastestMessage((YWMessage) message);
					ConversationModel model = conversation.getConversationModel();
					if(model!=null&&model.getLatestTime() < message.getTime()){
						model.setMessageTime(message.getTime());
					}
					conversation.updateToDB();
				}
			}
		}
		notifyUpdate();
	}

	/**
	 * Returns false without querying if unpacking fails; otherwise it is true only when the first
	 * row matching message and author id has deleted set to 1.
	 */
	public boolean hasDeleted(IMsg msg){
		Message message = mPacker.unpackMessage(msg,null);
		if(message!=null){
			Cursor cursor = null;
			try{
				cursor = DataBaseUtils.doContentResolverQueryWrapper(mContext,Constract.Messages.CONTENT_URI,mWxContext.getID(),
						new String[]{"deleted"}, "messageId =? AND sendId =?",
						new String[]{String.valueOf(msg.getMsgId()),msg.getAuthorId()}, null);
				if(cursor!=null&&cursor.getCount()>0){
					if(cursor.moveToNext()){
						if (cursor.getInt(0)==1){
							return true;
						}
					}
				}
			}finally{
				if(cursor!=null)
					cursor.close();
			}
		}
		return false;
	}
	
	/**
	 * Keys are conversation ids; each message is unpacked and marked read first. Here the latest
	 * message is set only when its time is strictly newer, and notifying happens once after the
	 * loop.
	 */
	public void updateContent(Map<String,IMsg> map){
		if(map==null||map.isEmpty()){
			return;
		}
		for(Map.Entry<String, IMsg> entry:map.entrySet()){
			YWConversation cv = getConversation(entry.getKey());
			IMsg iMsg = entry.getValue();
			if(iMsg==null){
				continue;
			}
			Message message = mPacker.unpackMessage(iMsg,null);
			
			if(cv==null||message==null){
				continue;
			}
			message.setHasRead(YWMessageType.ReadState.read);
			if(cv instanceof Conversation){
				if(!TextUtils.isEmpty(message.getContent())){
					if(cv.getLatestTime() <= message.getTime()){
						((Conversation) cv).getConversationModel().setContent(IMUtil.getContent(
								message, 
								AccountUtils.getShortUserID(mWxContext.getID()),
								cv.getConversationType()));
						ConversationModel model = ((Conversation) cv).getConversationModel();
						if(model!=null&&model.getLatestTime()<message.getTime()){
							model.setMessageTime(message.getTime());
							model.setLastestMessage(message);
						}
						((Conversation) cv).updateToDB();
					}
				}
			}
		}
		notifyUpdate();
	}
	
	/**
	 * Does nothing while no listener is set.
	 */
	protected void notifyUpdate() {
		if (mListener != null) {
			mListener.onItemUpdated();
		}
	}
	
	public void setListener(final IConversationModelListener listener) {
		mListener = listener;
	}
	
	/**
	 * Routing through updateConversation applies its main-thread rule; the cast expects a
	 * Conversation.
	 */
	@Override
	public void onSelfAdded(IConversation conversation) {
		updateConversation((Conversation)conversation);
	}

	@Override
	public void onSelfRemoved(IConversation conversation) {
		removeConversation(conversation.getConversationId());
	}
	
	/**
	 * Callback set through setListener and used by notifyUpdate.
	 */
	interface IConversationModelListener
	{
		public void onItemUpdated();

		public void onItemLoaded();
	}
}
