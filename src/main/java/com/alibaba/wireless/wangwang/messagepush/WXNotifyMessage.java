/*
 * Posts and cancels chat notifications through one shared instance. notifyWXMessage and
 * notifyWXTribeMessage pass the same gates: a non-null message, an IM core, the PC-online policy
 * and the isNotify switch. They then build the title, text and tap intent and hand them to
 * NotificationFactory, using a hash of the conversation id as the notification id. One-to-one ids
 * are remembered so cancelP2PMessage can clear them. isNotificationEnabled asks AppOpsManager by
 * reflection whether the app may post.
 */
package com.alibaba.wireless.wangwang.messagepush;

import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.app.IApp;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.constant.WXConstants;
import com.alibaba.wireless.wangwang.model.TribeModel;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.TSYKit;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.service2.conversation.ConversationUtil;
import com.alibaba.wireless.wangwang.service2.helper.MessageCountHelper;
import com.alibaba.wireless.wangwang.service2.tribe.TribeService;
import com.alibaba.wireless.wangwang.ui2.talking.WWTalkingActivity;
import com.alibaba.wireless.wangwang.ui2.util.MessageUtil;
import com.alibaba.wireless.wangwang.util.HashCodeUtil;
import com.alibaba.wireless.wangwang.util.SmileyParser;
import com.alibaba.wireless.wangwang.util.WXAliUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

public class WXNotifyMessage {

	private static WXNotifyMessage mNotifyMessage;

	// 旺旺消息提醒ID
	private int notificationP2PMessageId = 110;

	// Ids of posted one-to-one chat notifications
	private final Set<Integer> p2pNotifyIds = new HashSet<Integer>();

	private int notificationSystemMessageId = 111;

	// 异地登陆消息
	private int notificationForceLogout = 112;

	private NotificationManager manager;

	/**
	 * Master switch for chat notifications, set to true on construction. When it is false, both
	 * message notify methods return before posting; notifyForceLogout ignores it.
	 */
	private boolean isNotify;

	private WXNotifyMessage() {
		manager = (NotificationManager) AppUtil.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		isNotify = true;
	}

	/**
	 * Creates the instance on the first call and returns the same object afterwards, so isNotify
	 * and p2pNotifyIds are shared by all callers.
	 */
	public static WXNotifyMessage getInstance() {
		if (mNotifyMessage == null) {
			mNotifyMessage = new WXNotifyMessage();
		}
		return mNotifyMessage;
	}


	
	/**
	 * 旺旺消息点提示
	 * 
	 * @param context
	 * @param WWMessage
	 */
	public void notifyWXMessage(Context context, Message WWMessage) {
		if (WWMessage == null) {
			return;
		}
		// 如果用户没有登陆不显示点提示
		if (TSYKit.getInstance().getIMCore() == null) {
			return;
		}
		boolean isNotifyMsgWhenPCWWOnline = TSYKit.getInstance().getIMCore().isNotifyMsgWhenPCWWOnline();
		// Posts when the user allows notifications while the PC client is online, or when the PC
		// client is offline. For example, with the setting off and the PC client online, nothing
		// is posted.
		if (isNotifyMsgWhenPCWWOnline == true
				|| (isNotifyMsgWhenPCWWOnline == false && TSYKit.getInstance().getIMCore()
						.isPCWWOnline() == false)) {
			if (isNotify == false) {
				return;
			}
            String nickName = "";
            UserModel user = WWServiceManager.getContactService().getUserByUserId(WWMessage.getAuthorId());
            if (user != null) {
                nickName = user.getNickName();
            }
			// Falls back to the message's author name when the contact is unknown or has an empty
			// nickname.
			if (TextUtils.isEmpty(nickName)) {
				nickName = WWMessage.getAuthorName();
			}
			// The same conversation always gives the same id, so each new message replaces that
			// conversation's notification instead of adding another.
			int notifyId = HashCodeUtil.hashCode(WWMessage.getConversationId());
			SpannableStringBuilder title = getP2PTitle(WWMessage, nickName);
			int count = MessageCountHelper.getInstance().getUnreadMsgCountByUserId(WWMessage.getConversationId());
			SpannableStringBuilder builder = new SpannableStringBuilder();
			Intent intent = null;
			Notification notification;
			// With one unread message (or none counted), tapping opens the conversation and the
			// bare text is shown. With more, tapping opens the messaging home and the text gets
			// the count and sender prefixed; for example, 3 unread gives [3条]name:text.
			if (count <= 1) {
				intent = getTalkingIntent(context,WWMessage,nickName);
				notification = NotificationFactory.createNotifaction(context,
						title,
						getContent(WWMessage, nickName, false),
						null, intent,
						1);
			} else {
				intent = getWWHomeIntent();
				notification = NotificationFactory.createNotifaction(context,
						title,
						builder.append("[")
								.append("" + count)
								.append("条]")
								.append(getContent(WWMessage, nickName, true)),
						null, intent,
						1);
			}
			manager.notify(notifyId, notification);
			// The id is recorded under a lock so cancelP2PMessage can remove every posted
			// one-to-one notification. The set keeps growing until that method clears it.
			synchronized (p2pNotifyIds) {
				p2pNotifyIds.add(notifyId);
			}
		}

	}

	public void notifyWXTribeMessage(Context context, Message WWMessage) {
		if (WWMessage == null) {
			return;
		}
		// 如果用户没有登陆不显示点提示
		if (TSYKit.getInstance().getIMCore() == null) {
			return;
		}
		boolean isNotifyMsgWhenPCWWOnline = TSYKit.getInstance().getIMCore().isNotifyMsgWhenPCWWOnline();
		if (isNotifyMsgWhenPCWWOnline == true
				|| (isNotifyMsgWhenPCWWOnline == false && TSYKit.getInstance().getIMCore()
						.isPCWWOnline() == false)) {
			if (isNotify == false) {
				return;
			}
            String tribeName = "";
            TribeModel tribe = WWServiceManager.getTribeService().getTribeByIdFromeLocal(WWMessage.getConversationId());
            if (tribe != null) {
                tribeName = tribe.getTribeName();
            }
			if (TextUtils.isEmpty(tribeName)) {
				tribeName = WWMessage.getConversationId();
			}
			int notifyId = HashCodeUtil.hashCode(WWMessage.getConversationId());
			SpannableStringBuilder title = getTribeTitle(WWMessage,tribeName);
			int count = MessageCountHelper.getInstance().getUnreadMsgCountByUserId(WWMessage.getConversationId());
			SpannableStringBuilder builder = new SpannableStringBuilder();
			Intent intent;
			// Group notifications always open the conversation and always show the count and
			// sender, whatever the unread count.
			intent = getTalkingIntent(context,WWMessage,tribeName);
			// The sender label is the contact's nickname when known, otherwise the raw author id.
			String authorId = WWMessage.getAuthorId();
            UserModel user = WWServiceManager.getContactService().getUserByUserId(WWMessage.getAuthorId());
            if (user != null) {
                authorId = user.getNickName();
            }
			Notification notification = NotificationFactory.createNotifaction(context,
					title,
					builder.append("[")
							.append("" + count)
							.append("条]")
							.append(getContent(WWMessage, authorId, true)),
					null, intent,
					1);
			// Group ids are not added to p2pNotifyIds, so cancelP2PMessage leaves them and only
			// cancelAllNotifyMessage removes them.
			manager.notify(notifyId, notification);
		}
	}

	public void notifyForceLogout(Context context) {
		NotificationManager notifyManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Tapping opens the messaging home. With request code 0 and no flags, a later call with an
		// equal intent gets the existing PendingIntent back.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				getWWHomeIntent(), 0);
		// Posts to the same channel id that WWNotificationChannel declares.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context,"alibaba_ww_noitification")
				.setContentTitle(AppUtil.getApplication()
						.getString(R.string.ForceDisconnectContent))
				.setContentText(AppUtil.getApplication()
						.getString(R.string.ForceDisconnect))
				.setSmallIcon(NotifyUtils.getSmallNotificationIcon())
				.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), NotifyUtils.getLargeNotificationIcon()))
				.setColor(Color.parseColor("#FF7300"))
				.setContentIntent(contentIntent).setAutoCancel(true);
		Notification notification = builder.build();
		// The sound and vibrate fields are set after build from the user's preferences. The fixed
		// id makes repeated force-logout notices replace each other.
		NotifyUtils.updateMessageAlert(context, notification);
		notifyManager.notify(notificationForceLogout, notification);
	}


	public void cancelP2PMessage(Context context) {
		NotificationManager notifyManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels the fixed id and each recorded conversation id, then forgets the recorded ids.
		notifyManager.cancel(notificationP2PMessageId);
		synchronized (p2pNotifyIds) {
			for (Integer id : p2pNotifyIds) {
				notifyManager.cancel(id);
			}
			p2pNotifyIds.clear();
		}
	}
	
	public void cancelAllNotifyMessage(Context context) {
		try {
			NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			notifyManager.cancelAll();
		} catch (Exception e) {
			Log.e(WXConstants.TAG, "cancel all notify exception");
		}
		
	}

	private SpannableStringBuilder getContent(Message message, String authorName, boolean showName) {
		// A null author name falls back to the author id with its first eight characters removed,
		// and the result then passes through WXAliUtil.getName.
		String name = authorName == null ? message.getAuthorId().substring(8) : authorName;
		name = WXAliUtil.getName(name);
		SpannableStringBuilder builder = new SpannableStringBuilder();

		if (showName) {
			builder.append(name);
			builder.append(":");
		}

		// Template messages show the summary field of the JSON content's header object and return
		// at once. Image, voice and location messages show a fixed placeholder, and anything else
		// shows its text with smiley spans added.
		if (MessageUtil.isTemplateMessageType(message.getSubType())) {

            JSONObject jsonObject = (com.alibaba.fastjson.JSONObject)JSON.parse(message.getContent());

            JSONObject header = (JSONObject) jsonObject.get("header");

            builder.append((String)header.get("summary"));
			return builder;
		} else if (MessageUtil.isImageMessageType(message.getSubType())) {
			builder.append("给").append(AppUtil.getApplication().getString(R.string.Recent_List_Message_Image));
		} else if (message.getSubType() == 2) {
			// 语音消息
			builder.append("给").append(AppUtil.getApplication().getString(R.string.Recent_List_Message_AUDIO));
		} else if (message.getSubType() == 8) {
			// 位置消息
			builder.append("给").append(AppUtil.getApplication().getString(R.string.Recent_List_Message_GEO));
		} else {
			builder.append(SmileyParser.getInstance().addSmileySpans(message.getContent()));
		}

		return builder;
	}

	private SpannableStringBuilder getP2PTitle(Message WWMessage, String title) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		if (!TextUtils.isEmpty(title)) {
			builder.append(title);
		}
		return builder;
	}

	private SpannableStringBuilder getTribeTitle(Message WWMessage, String name) {
		TribeModel tribe = TribeService.getInstance().getTribeByIdFromeLocal(WWMessage.getConversationId());
		try {
			// Looks the tribe up again by conversation id. A found tribe gives its name plus a
			// trailing space; otherwise the fixed group-message label is used.
			if (tribe != null) {
				return new SpannableStringBuilder(tribe.getTribeName() + " ");
			}
			return new SpannableStringBuilder("群消息");
		} catch (NullPointerException e) {
			Log.d(WXConstants.TAG, "SpannableStringBuilder method length() NullPointerException");
			return null;
		}
	}

	private Intent getWWHomeIntent() {
		Intent mIntent = null;
		IApp mApp = (IApp) ApplicationBundleContext.getInstance().getService(IApp.class);
		if(mApp!=null){
			mIntent = mApp.getWangwangIntent();
		}else{
			mIntent = new Intent("android.alibaba.action.home");
		}
		// Restricting the intent to this app's package stops it from resolving to another app that
		// declares the same action.
		mIntent.setPackage(com.alibaba.wireless.util.AppUtil.getPackageName());
		return mIntent;
	}
	
	private Intent getHomeIntent() {
		Intent mIntent = null;
		IApp mApp = (IApp) ApplicationBundleContext.getInstance().getService(IApp.class);
		if(mApp!=null){
			mIntent = mApp.getHomeIntent();
		}else{
			mIntent = new Intent("android.alibaba.action.home");
		}
		mIntent.setPackage(com.alibaba.wireless.util.AppUtil.getPackageName());
		mIntent.putExtra("tag_skip", "tag_skip_ww");
		
		return mIntent;
	}
	
	private Intent getTalkingIntent(Context context,Message msg,String name){
		Intent intent = new Intent(context,WWTalkingActivity.class);
		intent.setPackage(com.alibaba.wireless.util.AppUtil.getPackageName());
        intent.putExtra("conversationId", msg.getConversationId());
        // The receiving activity reads these extras. An empty name falls back to the conversation
        // id with its first eight characters removed.
        intent.putExtra("isGroupTalking", ConversationUtil.isTribeConversation(msg.getConversationId()));
		if (TextUtils.isEmpty(name)) {
			intent.putExtra("nickName", msg.getConversationId().substring(8));
		} else {
			intent.putExtra("nickName", name);
		}
		return intent;
	}

	public boolean isNotify() {
		return isNotify;
	}

	public void setIsNotify(boolean isNotify) {
		this.isNotify = isNotify;
	}

	/**
	 * 检查当前手机是否允许显示通知
	 * @param context
	 * @return
	 */
	public static boolean isNotificationEnabled(Context context) {
		AppOpsManager mAppOps = null;
		try {
			mAppOps = (AppOpsManager)context.getSystemService(Context.APP_OPS_SERVICE);
		} catch (NoClassDefFoundError e) {
			Log.e(WXConstants.TAG, "NoClassDefFoundError");
		}
		// A missing AppOps service, including one whose class cannot be loaded, is treated as
		// notifications allowed.
		if (mAppOps == null) {
            return true;
        }
		
		ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
		
		try {
			// checkOpNoThrow and OP_POST_NOTIFICATION are found by reflection. The field is
			// static, so the object passed to get is ignored. Any reflection failure below ends in
			// false.
			Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(
            		"checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);//进行接口反射
            Field opPostNotificationValue = appOpsClass.getDeclaredField(
            		"OP_POST_NOTIFICATION");
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg)
                    == AppOpsManager.MODE_ALLOWED);
            
		} catch (ClassNotFoundException e) {
			Log.e(WXConstants.TAG, "notification ClassNotFoundException");
		} catch (NoSuchMethodException e) {
			Log.e(WXConstants.TAG, "notification NoSuchMethodException");
		} catch (NoSuchFieldException e) {
			Log.e(WXConstants.TAG, "notification NoSuchFieldException");
		} catch (InvocationTargetException e) {
			Log.e(WXConstants.TAG, "notification InvocationTargetException");
		} catch (IllegalAccessException e) {
			Log.e(WXConstants.TAG, "notification IllegalAccessException");
		}
		
		return false;
	}
}
