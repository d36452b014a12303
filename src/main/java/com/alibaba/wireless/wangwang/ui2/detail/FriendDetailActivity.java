/*
 * Shows a chat contact's profile page. It takes a user id from the launch intent and looks the
 * user up in the local contact store, or uses the signed-in user's own model. If neither gives a
 * model, it fetches the profile remotely. Once a model exists, asyncProfileInfo requests company,
 * address, telephone, shop and badge details, merges them into the shared muserModel, and bindData
 * renders that model into the views. The refresh broadcast and the network callbacks do not bind
 * views themselves; they post MSG_REFRESHVIEW or MSG_FRIENDNEW to mHandler, which rebinds or
 * re-requests details. Clicks are routed by view id to chat, remark, group, pin, delete, dial and
 * add-contact actions.
 */
package com.alibaba.wireless.wangwang.ui2.detail;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.core.WXConfig;
import com.alibaba.wireless.wangwang.listener.RangeDataChangeListener;
import com.alibaba.wireless.wangwang.model.ConversationModel;
import com.alibaba.wireless.wangwang.model.GroupModel;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.service2.callback.WXHandlerCallBack;
import com.alibaba.wireless.wangwang.service2.contact.GroupService;
import com.alibaba.wireless.wangwang.service2.helper.AddFriendHelper;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.detail.request.UserInfo;
import com.alibaba.wireless.wangwang.ui2.detail.request.UserInfoModel;
import com.alibaba.wireless.wangwang.ui2.detail.request.UserInfoRequest;
import com.alibaba.wireless.wangwang.ui2.detail.request.UserInfoResponse;
import com.alibaba.wireless.wangwang.ui2.detail.util.GaussBlur;
import com.alibaba.wireless.wangwang.ui2.detail.util.GaussianHandlerCallBack;
import com.alibaba.wireless.wangwang.ui2.detail.util.NetProxy;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.util.BitmapConvertorCenter;
import com.alibaba.wireless.wangwang.util.WXAliUtil;
import com.alibaba.wireless.widget.ConverterImageView;
import com.alibaba.wireless.widget.SafeHandler;
import com.alibaba.wireless.widget.loadinglayout.Loading1688Layout;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshScrollView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import pnf.this_.object.does.not.Exist;

public class FriendDetailActivity extends WWBaseActivity implements View.OnClickListener {
	/**
	 * Message codes are carried boxed in Message.obj rather than in Message.what; every message
	 * sent to mHandler must carry one of these Integers.
	 */
	private static final int MSG_REFRESHVIEW = 0x11;
	private static final int MSG_FRIENDNEW = 0x12;
	private TextView mNickName;
	private Context mContext;
	private TextView muserDes;
	private TextView muserNick;
	private TextView muserName;
	private ConverterImageView muserPicView;
	private FrameLayout muserDetailBg;
	private UserModel muserModel;
	private RelativeLayout mfriendDesName;
	private RelativeLayout mSendMsgBtn;
	private Loading1688Layout mLoading;
	private TextView mShopName;
	private ImageService mImageService;
	private String mUserId;
	private TextView mShopTel;
	private TextView mShopAddress;
	private View mlineView;
	private ImageView mShopTag;
	private TextView mGroupText;
	private String mGroupName;
	private PullToRefreshBase mPullToRefreshBase;
	private RelativeLayout mContent;
	private TextView mAddBtn;
	private TextView mSendBtn;
	private SafeHandler mgaussianHandler;
	private final String proFileUrl = "";
	private RelativeLayout mTitleContent;
	private ImageView mProfileBg;
	private ImageView mimageShut;
	/**
	 * True when the decoded id equals the signed-in prefixed id, ignoring case; initView then
	 * hides the delete, group and pin rows.
	 */
	private boolean mIsMe = false;
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The unboxing cast means a message whose obj is null or not an Integer would throw
			// here, so every sender sets obj to one of the two codes.
			int msgFlag=(Integer)msg.obj;
			if(msgFlag==MSG_REFRESHVIEW){
				// Guards bindData, which dereferences muserModel on its first line.
				if(muserModel!=null){
					AppMonitor.Stat.begin("WangWang", "Page_FriendDetail", "onDataRenderTime1");
					bindData();
					AppMonitor.Stat.end("WangWang", "Page_FriendDetail", "onDataRenderTime1");
				}
				finishLoading();
			}
			if(msgFlag==MSG_FRIENDNEW){
				// The detail request answers by posting MSG_REFRESHVIEW, so a new or reloaded
				// model is bound in a second pass once company details arrive.
				AppMonitor.Stat.begin("WangWang", "Page_FriendDetail", "onDataRenderTime2");
				asyncProfileInfo();
				AppMonitor.Stat.end("WangWang", "Page_FriendDetail", "onDataRenderTime2");
				finishLoading();
			}
			// totalTime is begun once in onCreate but ended on every handled message, so only the
			// first end marks the page's full load.
			AppMonitor.Stat.end("WangWang", "Page_FriendDetail", "totalTime");
		};
	};
	private BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action != null
					&& action.equals("android.alibaba.action.friend_refresh_broadcast")) {
				// Re-reads the contact after an edit elsewhere; a null lookup keeps the previous
				// model instead of clearing it.
				UserModel reloaded = WWServiceManager.getContactService().getUserByUserId(mUserId);
				if (reloaded != null) {
					muserModel = reloaded;
				}
				// -1 is the absent marker, so the group id is only overridden when the broadcast
				// carries one.
				long groupid = intent.getLongExtra("groupid", -1);
				if (groupid != -1 && muserModel != null) {
					muserModel.setGroupId(groupid);
				}
				// Kept as the label that bindData falls back to when GroupService has no group for
				// the id.
				mGroupName = intent.getStringExtra("groupname");
				
				Message msg=Message.obtain();
				msg.obj=MSG_FRIENDNEW;
				mHandler.sendMessage(msg);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppMonitor.Stat.begin("WangWang", "Page_FriendDetail", "totalTime");
		AppMonitor.Stat.begin("WangWang", "Page_FriendDetail", "onCreateInitTime");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wave_friend_detail);
		mContext = this;
		mImageService = ServiceManager.get(ImageService.class);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.alibaba.action.friend_refresh_broadcast");
		// Registered before any data work and unregistered in onDestroy; the two calls must stay
		// paired or the receiver leaks.
		this.registerReceiver(mRefreshReceiver, filter);
		mUserId = getIntent().getStringExtra("id");
		if(!TextUtils.isEmpty(mUserId)){
			// The id may arrive URL-encoded; a decoding failure keeps the raw string.
			try {
				mUserId = URLDecoder.decode(mUserId,"utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		if(!TextUtils.isEmpty(WXAliContext.getPrefixUserId())){
			mIsMe = WXAliContext.getPrefixUserId().equalsIgnoreCase(mUserId);
		}
		if(!TextUtils.isEmpty(mUserId)){
			muserModel =WWServiceManager.getContactService() .getUserByUserId(mUserId);
		}
		// The signed-in user's own profile replaces whatever the contact store returned for the
		// same id.
		if(!TextUtils.isEmpty(mUserId) && !TextUtils.isEmpty(WXAliContext.getPrefixUserId()) && WXAliContext.getPrefixUserId().equalsIgnoreCase(mUserId)){
			muserModel = UserModel.getMineUserModel();
		}
		// Views must exist before bindData runs, since it writes straight into the view fields.
		initView();
		// With a local model the page renders cached data at once while details load; without one,
		// getRemoteProfile's callback posts MSG_FRIENDNEW, which then requests details.
		if(muserModel!=null){
			asyncProfileInfo();
			bindData();
		}else{
			getRemoteProfile();
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onCreateInitTime spans from the start of onCreate to the first resume.
		AppMonitor.Stat.end("WangWang", "Page_FriendDetail", "onCreateInitTime");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mRefreshReceiver);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void initView() {
		// Makes the title bar transparent so it overlays the profile header.
		titleView.setBarBackgroundAlpha(0);
		titleView.setBarUIElementColorStyle(1);
		titleView.removeMoreModelByTag(1002);
		
		
		// The detail content is inflated separately and added into the pull-to-refresh scroll
		// view, with pulling disabled so it only scrolls.
		mContent= (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.wave_activity_friend_detail, null);
		mPullToRefreshBase = (PullToRefreshScrollView) findViewById(R.id.wave_friend_detail_content);
		mPullToRefreshBase.setPullToRefreshEnabled(false);
		ScrollView scrollView = (ScrollView) mPullToRefreshBase
				.getRefreshableView();
		scrollView.addView(mContent);

		((PullToRefreshScrollView) mPullToRefreshBase).setScrollEventCallbacks(new PullToRefreshScrollView.ScrollEventCallbacks(){

			@Override
			public void onDownMotionEvent() {
				
			}

			@Override
			public void onUpOrCancelMotionEvent() {
				
			}

			@Override
			public void onScrollChanged(int scrollY) {
				changeTitleBarBackgroud(scrollY);
			}
			
		});

		muserPicView = (ConverterImageView) mContent
				.findViewById(R.id.wave_friend_pic);
		// Crops the avatar to a circle through the shared convertor.
		muserPicView.setConvertor(BitmapConvertorCenter.getConvertCricle());


		muserName = (TextView) mContent.findViewById(R.id.wave_friend_name);
		muserNick = (TextView) mContent.findViewById(R.id.wave_friend_no);
		muserDetailBg = (FrameLayout) mContent
				.findViewById(R.id.wave_friend_detail_bg);
		muserDes = (TextView) mContent.findViewById(R.id.wave_friend_selfdes);
		mfriendDesName = (RelativeLayout) mContent
				.findViewById(R.id.wave_friend_des_name);
		// The send bar and the add and send buttons come from the activity layout, not from
		// mContent.
		mSendMsgBtn = (RelativeLayout) findViewById(R.id.wave_friend_send_msg);
		mShopName = (TextView) mContent.findViewById(R.id.wave_friend_winport);
		mShopTag = (ImageView) mContent
				.findViewById(R.id.wave_friend_wainport_tag);
		mShopTel = (TextView) mContent.findViewById(R.id.wave_friend_tel);
		mShopAddress = (TextView) mContent
				.findViewById(R.id.wave_friend_address);
		mNickName = (TextView) mContent.findViewById(R.id.wave_friend_nick);
		mGroupText = (TextView) mContent.findViewById(R.id.wave_friend_group);
		mLoading = (Loading1688Layout) findViewById(R.id.loading_layout);
		mimageShut = (ImageView) mContent
				.findViewById(R.id.wave_coversation_icon);
		mProfileBg = (ImageView) mContent.findViewById(R.id.total_profile_bg);
		mAddBtn=(TextView) findViewById(R.id.wave_add_friend);
		mSendBtn=(TextView) findViewById(R.id.wave_send_message);
		mfriendDesName.setOnClickListener(this);
		mContent.findViewById(R.id.wave_friend_group_content).setOnClickListener(this);
		mContent.findViewById(R.id.wave_detail_company_info).setOnClickListener(this);
		mContent.findViewById(R.id.wave_friend_delete).setOnClickListener(this);
		mContent.findViewById(R.id.wave_conversation_config).setOnClickListener(this);
		findViewById(R.id.wave_add_friend).setOnClickListener(this);
		mContent.findViewById(R.id.wave_detail_tel).setOnClickListener(this);
		findViewById(R.id.wave_send_message).setOnClickListener(this);
		
		// A type of 0 for anyone other than the signed-in user selects the non-friend layout;
		// bindData repeats this choice because the model may only arrive later.
		if(muserModel!=null){
			if(muserModel.getType()==0 &&  !WXAliUtil.getNameWithAliPrefix(WXAliContext.getInstance().getUserId()).equalsIgnoreCase(mUserId)){
				initFriendView(false);
			}else{
				initFriendView(true);
			}
		}
		
		// Runs after initFriendView so these rows stay hidden on the user's own page even though
		// the friend layout shows them.
		if(mIsMe){
			mContent.findViewById(R.id.wave_friend_delete).setVisibility(View.GONE);
			mContent.findViewById(R.id.wave_friend_group_content).setVisibility(View.GONE);
			mContent.findViewById(R.id.wave_conversation_config).setVisibility(View.GONE);
		}
		finishLoading();
	}

	/**
	 * The friend layout shows remark, group and delete rows and hides the add button, giving send
	 * the add-style background. The non-friend layout does the reverse and gives send its own
	 * selector and a fixed text color.
	 */
	private void initFriendView(boolean isFriend){
		if(isFriend){
			mContent.findViewById(R.id.wave_friend_des_name).setVisibility(View.VISIBLE);
			mContent.findViewById(R.id.wave_friend_group_content).setVisibility(View.VISIBLE);
			mContent.findViewById(R.id.wave_friend_delete).setVisibility(View.VISIBLE);
			mAddBtn.setVisibility(View.GONE);
			Drawable addbgDrawable=getResources().getDrawable(R.drawable.wave_friend_add_selector);
			mSendBtn.setBackgroundDrawable(addbgDrawable);
		}else{
			mContent.findViewById(R.id.wave_friend_delete).setVisibility(View.GONE);
			mContent.findViewById(R.id.wave_friend_des_name).setVisibility(View.GONE);
			mContent.findViewById(R.id.wave_friend_group_content).setVisibility(View.GONE);
			mAddBtn.setVisibility(View.VISIBLE);
			Drawable sendbgDrawable=getResources().getDrawable(R.drawable.wave_friend_send_selector);
			mSendBtn.setBackgroundDrawable(sendbgDrawable);
			mSendBtn.setTextColor(Color.parseColor("#ff7300"));
			Drawable addbgDrawable=getResources().getDrawable(R.drawable.wave_friend_add_selector);
			mAddBtn.setBackgroundDrawable(addbgDrawable);
		}
	}
	
	/**
	 * Requires a non-null muserModel and a completed initView; it can run several times per page
	 * as more data arrives.
	 */
	private void bindData() {
		String profilePicUrl = muserModel.getHeadPath();
		if (!TextUtils.isEmpty(profilePicUrl)) {
			// The avatar is bound at 50dp square; with no URL only the shadow behind it is hidden.
			mImageService.bindImage(muserPicView, profilePicUrl,
					DisplayUtil.dipToPixel(50), DisplayUtil.dipToPixel(50));
		} else {
			mContent.findViewById(R.id.wave_friend_icon_shadow).setVisibility(
					View.INVISIBLE);
		}
		// The user id supplies the nickname line and, through WXAliUtil.getName, the fallback
		// display name when no nickname exists.
		String userNick = muserModel.getUserId();
		if (!TextUtils.isEmpty(userNick))
			muserNick.setText("旺旺昵称:" + WXAliUtil.getName(userNick));
		String userName = muserModel.getNickName();
		if (!TextUtils.isEmpty(userName)) {
			muserName.setText(userName.trim());
			mNickName.setText(userName.trim());
		} else {
			muserName.setText(WXAliUtil.getName(userNick).trim());
			mNickName.setText(WXAliUtil.getName(userNick).trim());
		}
		String userUnderWrite = muserModel.getSelfDesc();
		if (!TextUtils.isEmpty(userUnderWrite)) {
			muserDes.setText(userUnderWrite);
		} else {
			// An empty self-description leaves the layout's text in place and only greys it.
			muserDes.setTextColor(Color.parseColor("#999999"));
		}

		String shopName = muserModel.getCompany();
		int shopRank = muserModel.getBuyerRank();
		int shopLevel = muserModel.getBuyerLevel();

		if (!TextUtils.isEmpty(shopName)) {
			mShopName.setText(shopName);
			// Rank is checked after level, so the rank icon wins when both are set; for example
			// level 1 and rank 1 shows the rank icon. The tag is hidden only when both are 0.
			if (shopLevel == 1) {
				mShopTag.setImageResource(R.drawable.wave_icon_chengxin);
			}
			if (shopRank == 1) {
				mShopTag.setImageResource(R.drawable.wave_icon_shilishangjia);
			}
			if (shopLevel == 0 && shopRank == 0) {
				mContent.findViewById(R.id.wave_friend_wainport_tag).setVisibility(
						View.GONE);
			} else
				mContent.findViewById(R.id.wave_friend_wainport_tag).setVisibility(
						View.VISIBLE);
			mContent.findViewById(R.id.wave_detail_company_info).setVisibility(
					View.VISIBLE);
		} else {
			mContent.findViewById(R.id.wave_detail_company_info).setVisibility(
					View.GONE);
		}
		String tel = muserModel.getTelephone();
		if (!TextUtils.isEmpty(tel)) {
			mShopTel.setText(tel);
			mContent.findViewById(R.id.wave_detail_tel).setVisibility(
					View.VISIBLE);
		} else {
			mContent.findViewById(R.id.wave_detail_tel).setVisibility(View.GONE);
		}
		String address = muserModel.getJobAddress();
		if (!TextUtils.isEmpty(address)) {
			mShopAddress.setText(address);
			mContent.findViewById(R.id.wave_detail_address).setVisibility(
					View.VISIBLE);
		} else {
			mContent.findViewById(R.id.wave_detail_address).setVisibility(
					View.GONE);
		}
		// This flag overrides the address and company visibility set above: true shows both rows
		// even when empty, false hides both.
		if(WXConfig.isDetailVisible){
			mContent.findViewById(R.id.wave_detail_address).setVisibility(
					View.VISIBLE);
			mContent.findViewById(R.id.wave_detail_company_info).setVisibility(
					View.VISIBLE);
		}else{
			mContent.findViewById(R.id.wave_detail_address).setVisibility(
					View.GONE);
			mContent.findViewById(R.id.wave_detail_company_info).setVisibility(
					View.GONE);
		}
		if(TextUtils.isEmpty((shopName+tel))){
			mContent.findViewById(R.id.detail_devide_line2).setVisibility(View.GONE);
		}else{
			mContent.findViewById(R.id.detail_devide_line2).setVisibility(View.VISIBLE);
		}
		
		if(TextUtils.isEmpty(tel) && TextUtils.isEmpty(shopName) && TextUtils.isEmpty(address)){
			mContent.findViewById(R.id.detail_devide_line2).setVisibility(View.GONE);
			mContent.findViewById(R.id.detail_devide_line3).setVisibility(View.GONE);
		}else{
			mContent.findViewById(R.id.detail_devide_line2).setVisibility(View.VISIBLE);
			mContent.findViewById(R.id.detail_devide_line3).setVisibility(View.VISIBLE);
		}
		
		if(TextUtils.isEmpty(address)){
			mContent.findViewById(R.id.detail_devide_line3).setVisibility(View.GONE);
		}else{
			mContent.findViewById(R.id.detail_devide_line3).setVisibility(View.VISIBLE);
		}
		
		long groupId = muserModel.getGroupId();
		// A positive id is resolved through GroupService, then through the broadcast's group name.
		// If neither is found the label keeps its previous text, and ids of 0 or below show the
		// ungrouped label.
		if (groupId > 0) {
			GroupModel groupModel = GroupService.getInstance().getGroupById(groupId);
			Log.i("GroupModel",""+groupModel);
			if (null != groupModel) {
				Log.i("GroupModel","!= null "+ groupModel.getGroupName());
				mGroupText.setText(groupModel.getGroupName());
			} else if (!TextUtils.isEmpty(mGroupName)) {
				Log.i("GroupModel","mGroupName "+ mGroupName);
				mGroupText.setText(mGroupName);
			}
		} else {
			mGroupText.setText("未分组");
		}
		final String shopUrl = muserModel.getShopUrl();
		// The arrow appears only with a shop URL, matching the click branch that navigates only
		// when that URL is non-empty.
		if (TextUtils.isEmpty(shopUrl)) {
			mContent.findViewById(R.id.wave_friend_winport_arrow).setVisibility(
					View.INVISIBLE);
		} else {
			mContent.findViewById(R.id.wave_friend_winport_arrow).setVisibility(
					View.VISIBLE);
		}

		// The switch icon mirrors the conversation's pinned state, which the pin click toggles
		// before the rebind.
		if (!judgeConversationTop())
			mimageShut.setImageResource(R.drawable.wave_icon_kaiguan_closed);
		else
			mimageShut.setImageResource(R.drawable.wave_icon_kaiguan_open);
		if(muserModel!=null){
			if(muserModel.getType()==0 &&  !WXAliUtil.getNameWithAliPrefix(WXAliContext.getInstance().getUserId()).equalsIgnoreCase(mUserId)){
				initFriendView(false);
			}else{
				initFriendView(true);
			}
		}
		// A new SafeHandler wraps a callback bound to mProfileBg, and GaussBlur uses the avatar
		// URL as the source for that background.
		mgaussianHandler = new SafeHandler(new GaussianHandlerCallBack(
				mProfileBg));
		GaussBlur.setBlurBg(profilePicUrl, mgaussianHandler);
		finishLoading();
		AppMonitor.Stat.end("WangWang", "Page_FriendDetail", "onDataRenderTime");
	}

	public void onClick(final View v) {
		// Ensures the click branches have a model; the fallback carries only the id and an empty
		// description.
		if(null == muserModel){
			getDefaultUserModel();
		}
		// Independent ifs rather than else-if, but each view id matches at most one branch.
		final int vId = v.getId();
		if(vId ==R.id.wave_send_message){
			UTLog.pageButtonClick("FriendDetail_SendMsg");
			WWNavUtil.startActivityToTalking(this, muserModel.getFullUserId(),muserModel.getNickName(), false);
		}
		if (vId == R.id.wave_friend_des_name) {
			UTLog.pageButtonClick("FriendDetail_Remark");
			Intent intent = new Intent("com.alibaba.wireless.action.remark_activity");
			intent.putExtra("id", muserModel.getFullUserId());
			startActivity(intent);
		}
		if (vId == R.id.wave_friend_group_content) {
			UTLog.pageButtonClick("FriendDetail_Group");
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("id", muserModel.getFullUserId());
			intent.putExtras(bundle);
			intent.setClass(this, GroupModifyActivity.class);
			startActivity(intent);
		}
		if (vId == R.id.wave_conversation_config) {
			UTLog.pageButtonClick("FriendDetail_ConversationTop");
			// Inverts the current pinned state; the rebind posted at the end refreshes the switch
			// icon.
			WWServiceManager
					.getConversationService()
					.setConversationTopType(muserModel.getFullUserId(),!judgeConversationTop());
		}
		if (vId == R.id.wave_detail_company_info && !TextUtils.isEmpty(muserModel.getShopUrl())) {
			
			final String url = muserModel.getShopUrl();
			Nav.from(mContext).to(Uri.parse(url));
		}
		if (vId == R.id.wave_friend_delete) {
			UTLog.pageButtonClick("FriendDetail_Del");
			// On confirmation the contact is deleted by user id and app key, and the page closes.
			WXAliUtil.showDeleteDialog(this, "确认删除好友吗？", new View.OnClickListener() {

				public void onClick(View v) {
					WWServiceManager.getContactService().deleteContact(muserModel.getUserId(), muserModel.getAppKey());
					finish();
				}
			});
		}
		if (vId == R.id.wave_detail_tel) {
			// Opens the dialer with the number prefilled; devices that cannot handle the intent
			// end up in the catch and only log.
			try {
				if (muserModel != null
						&& !TextUtils.isEmpty(muserModel.getTelephone())) {
					UTLog.pageButtonClick("FriendDetail_Del");
					Intent intent = new Intent(Intent.ACTION_DIAL);
					intent.setData(Uri.parse("tel:" + muserModel.getTelephone()));
					startActivity(intent);
				}
			} catch (Exception e) {
				com.alibaba.wireless.core.util.Log.e("talkbusinesswangwang", "pad can't call phone");
			}
		}

		if(vId==R.id.wave_add_friend){
			if (muserModel!=null) {
				UTLog.pageButtonClick("FriendDetail_AddNewFriend");
				AddFriendHelper helper=new AddFriendHelper(this);
				// Success closes the page; the Object overload forwards to the String one by
				// casting, and failures are ignored.
				helper.addContact(muserModel.getFullUserId(), WXType.WXAddContactType.normal, new WXHandlerCallBack() {
					
					@Override
					public void success(Object t) {
						success((String)t);
					}
					public void success(String message) {
						finish();
					}
					
					@Override
					public void fail(String code, String content, String hintContent) {
						
					}
				});
			}
		
		}
		// Every click posts a rebind, including clicks that matched no branch.
		Message msg=Message.obtain();
		msg.obj=MSG_REFRESHVIEW;
		mHandler.sendMessage(msg);
	}

	private boolean judgeConversationTop() {
		// A missing conversation counts as not pinned; any non-zero top value counts as pinned.
		ConversationModel conversationModel = WWServiceManager.getConversationService().getConversationById(muserModel.getFullUserId());
		if (conversationModel != null && conversationModel.getTop() != 0){
			return true;
		}else {
			return false;
		}
	}
	
	private void changeTitleBarBackgroud(int scrollY){
	}
	
	private void getRemoteProfile(){
		// Fetches the profile for this single id. Only per-item change notifications are handled;
		// range notifications are ignored.
		showLoading();
		AppMonitor.Stat.begin("WangWang", "Page_FriendDetail", "onDataResponseTime2");
		List<String> list=new ArrayList<String>();
		list.add(mUserId);
		WWServiceManager.getContactService().getUsersProfiles(list, new RangeDataChangeListener<UserModel>(){

			@Override
			public void notifyItemChange(UserModel model) {
				AppMonitor.Stat.end("WangWang", "Page_FriendDetail", "onDataResponseTime2");
				// Replaces the model and posts MSG_FRIENDNEW, which requests details for it and
				// hides the loading layout.
				muserModel = model;
				Message msg=Message.obtain();
				msg.obj=MSG_FRIENDNEW;
				mHandler.sendMessage(msg);
			}

			@Override
			public void notifyRangeChange(List<UserModel> list) {
				
			}
			
		});
	}
	private void showLoading() {
		// The show and hide calls are posted through Handler_ rather than run inline, so callbacks
		// can call them.
		Handler_.getInstance().post(new Runnable() {
			public void run() {
				mLoading.show();
			}
		});
	}
	
	private void finishLoading() {
		Handler_.getInstance().post(new Runnable() {
			public void run() {
				mLoading.hide();
			}
		});
	}
	
	private void getDefaultUserModel(){
		// Only fills in a model when none exists, so a loaded profile is never overwritten.
		if(muserModel == null){
			muserModel = new UserModel();
			muserModel.setUserId(mUserId);
			muserModel.setSelfDesc("");
		}
	}
	
	/**
	 * Requires a non-null muserModel, because the request is keyed by its full user id.
	 */
	private void asyncProfileInfo(){
		AppMonitor.Stat.begin("WangWang", "Page_FriendDetail", "onDataResponseTime1");
		UserInfoRequest request=new UserInfoRequest();
		request.setBuyerWWNick(muserModel.getFullUserId());
		showLoading();
		NetProxy.asyncApiCall(request, UserInfoResponse.class, new NetDataListener() {
			
			@Override
			public void onProgress(String event, int progress, int total) {
				
			}
			
			@Override
			public void onDataArrive(NetResult data) {
				AppMonitor.Stat.end("WangWang", "Page_FriendDetail", "onDataResponseTime1");
				// Any missing level of the response leaves the model unchanged, but
				// MSG_REFRESHVIEW is still posted so the page rebinds and loading ends.
				if(data!=null){
					if(data.getData()!=null)	{
						UserInfoModel userInfoModel= ((UserInfoResponse) data.getData()).getData_2();
						if(userInfoModel!=null){
							if(userInfoModel.getDataModel()!=null){
								UserInfo userInfo=userInfoModel.getDataModel();
								muserModel.setCompany(userInfo.getCompanyName());
								muserModel.setJobAddress(userInfo.getCompanyAddress());
								muserModel.setTelephone(userInfo.getTelephoneNumber());
								muserModel.setShopUrl(userInfo.getWinportUrl());
								// The server flags arrive as strings and only the exact value
								// "true" maps to 1. For example, isTP "true" with superSeller
								// "false" gives level 1 and rank 0, so the level icon shows.
								int vipLevel=0;
								if(userInfo.getIsTP().equals("true")) vipLevel=1;
								muserModel.setBuyerLevel(vipLevel);
								int buyerRank=0;
								if(userInfo.getSuperSeller().equals("true")) buyerRank=1;
								muserModel.setBuyerRank(buyerRank);
							}
						}
					}
				}
				Message msg=Message.obtain();
				msg.obj=MSG_REFRESHVIEW;
				mHandler.sendMessage(msg);
			}
		}, null);
	}
}
