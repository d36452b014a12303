/*
 * Fills the top bar of a live-room screen: the broadcaster's avatar and nickname, location, room
 * number, online count, a horizontal row of viewer avatars, and the share and broadcaster-profile
 * click actions. The constructor registers a message listener with the video engine for
 * online-count and avatar-list pushes, and onDestroy removes it. onDataArrive sets live or replay
 * mode, posts INIT_TOP_VIEW so setUpTopBar runs from handleMessage, and for live rooms asks for
 * the first chat-room users, whose result also returns through the weak handler as
 * MSG_GET_USER_LIST. onCreateView must run before onDataArrive, reset or any click, since those
 * use the views it looks up.
 */
package com.alibaba.wireless.live.frame;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.live.R;
import com.alibaba.wireless.live.adapter.AvatarAdapter;
import com.alibaba.wireless.live.business.player.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.live.common.UTTypes;
import com.alibaba.wireless.live.util.NumberUtils;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.taolive.sdk.core.TBLiveRuntime;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.core.interfaces.ILiveDataProvider;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.UserAvatar;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.utils.IHandler;
import com.taobao.taolive.sdk.utils.TaoLog;
import com.taobao.taolive.sdk.utils.WeakHandler;

import java.util.ArrayList;

public class TopFrame extends IFrame implements View.OnClickListener, IHandler {
    /**
     * Codes for messages to the weak handler; an MSG_GET_USER_LIST message carries an ArrayList of
     * UserAvatar in obj.
     */
    private static final int MSG_GET_USER_LIST = 10000;
    private static final int INIT_TOP_VIEW = 20000;
    /**
     * Minimum gap in milliseconds between avatar refreshes once the row holds five or more
     * avatars; see needUpdate.
     */
    private static final int UPDATE_PERIOD = 20 * 1000; // 20s
    private View mContentView;
    private TextView mCurrentCount;
    private RecyclerView mAvatarList;
    private AvatarAdapter mAvatarAdapter;
    /**
     * Wall-clock time of the last refresh accepted by the time check; starting at 0 lets the first
     * such check pass.
     */
    private long mLastUpdateTime = 0;
    // 头像和昵称
    private AlibabaImageView mAvatarView;
    private TextView mNickNameView;
    // 地点
    private TextView mLocationView;
    private TextView mToShopView;
    private TextView mRoomNumView;
    /**
     * Either "replay" or "living", set in onDataArrive; while null, setUpTopBar and onClick take
     * the live branch.
     */
    private String mLiveType;
    /**
     * Holds this frame weakly; onDestroy sets it to null, which the chat-room callback checks
     * before posting.
     */
    private WeakHandler mWeakHandler = new WeakHandler(this);

    public TopFrame(Context context, boolean isLand) {
        super(context, isLand);
        // Pairs with the unregister call in onDestroy; the filter lets only two message types
        // reach mMessageListener.
        TBLiveVideoEngine.getInstance().registerMessageListener(mMessageListener, new MessageTypeFilter() {
            @Override
            public boolean filter(int msgType) {
                // 1002: 头像列表, 1003: 在线人数
                if (msgType == 1002
                        || msgType == 1003) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public void onCreateView(ViewGroup container) {
        if (container != null) {
            // Inflated with no parent and then added to the container; with a null container
            // nothing is created and every view field stays null.
            mContentView = LayoutInflater.from(mContext).inflate(R.layout.live_frame_top,null);
            container.addView(mContentView);

            mCurrentCount = (TextView) mContentView.findViewById(R.id.taolive_person_current_count);
            mAvatarList = (RecyclerView) mContentView.findViewById(R.id.taolive_avatar_recyclerview);
            // Horizontal and not reversed, so avatars run left to right.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            mAvatarList.setLayoutManager(linearLayoutManager);
            mAvatarAdapter = new AvatarAdapter();
            mAvatarList.setAdapter(mAvatarAdapter);

            mAvatarView = (AlibabaImageView) mContentView.findViewById(R.id.taolive_avatar_view);
            mNickNameView = (TextView) mContentView.findViewById(R.id.taolive_nickname_view);
            mLocationView = (TextView) mContentView.findViewById(R.id.taolive_location_view);
            mToShopView = (TextView) mContentView.findViewById(R.id.taolive_shop_view);
            mRoomNumView = (TextView) mContentView.findViewById(R.id.taolive_room_num);
            // 分享
            mContentView.findViewById(R.id.taolive_share_btn).setOnClickListener(this);
        }
    }

    @Override
    public void onDataArrive(int source) {
        // 创建view
        Message message = mWeakHandler.obtainMessage(INIT_TOP_VIEW);
        // Posted before mLiveType is assigned below, so setUpTopBar reads whatever mLiveType holds
        // when the message is handled; the replay or live room label depends on that.
        message.sendToTarget();
        // A replay has no online count or avatar row. Any other source is treated as live
        // and loads the first chat-room users.
        if (source == LIVE_STATUS_REPLAY) {// 回放
            mLiveType = "replay";
            mCurrentCount.setVisibility(View.GONE);
            mAvatarList.setVisibility(View.GONE);
        } else {
            mLiveType = "living";
            mCurrentCount.setVisibility(View.VISIBLE);
            mAvatarList.setVisibility(View.VISIBLE);
            TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
            if (liveDataModel != null && liveDataModel.mVideoInfo != null) {
                // Asks for 20 users from offset 0 for the room topic; the result is handed to the
                // handler so the adapter is only changed inside handleMessage.
                TBLiveRuntime.getInstance().getLiveDataProvider().getChatRoomUsers(liveDataModel.mVideoInfo.topic, 0, 20, new ILiveDataProvider.IGetChatRoomUsersListener() {
                    @Override
                    public void onGetChatRoomUsersSuccess(ArrayList<UserAvatar> arrayList) {
                        TaoLog.Logi("Live", "onGetChatRoomUsersSuccess");
                        // Copied to a local so the null check and the post use the same reference
                        // even if onDestroy clears the field in between.
                        WeakHandler handler = mWeakHandler;
                        if (handler == null) {
                            return;
                        }
                        Message message = handler.obtainMessage(MSG_GET_USER_LIST);
                        message.obj = arrayList;
                        message.sendToTarget();
                    }
                    @Override
                    public void onGetChatRoomUsersFail() {
                        TaoLog.Logw("Live","onGetChatRoomUsersFail");
                    }
                });
            }
        }
    }

    private void setUpTopBar() {
        TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
        if (liveDataModel != null && liveDataModel.mVideoInfo != null) {
            // Avatar and nickname are filled and made clickable only when a broadcaster is
            // present; otherwise their click handling is never attached here.
            if (liveDataModel.mVideoInfo.broadCaster != null) {
                ImageService imageService = ServiceManager.get(ImageService.class);
                imageService.bindImage(mAvatarView, liveDataModel.mVideoInfo.broadCaster.headImg);
                mNickNameView.setText(liveDataModel.mVideoInfo.broadCaster.accountName);
                mAvatarView.setOnClickListener(this);
                mNickNameView.setOnClickListener(this);
            }

            // Count, room number, location and shop link come only from the LiveDetailData
            // subtype; other video info leaves those views as inflated.
            if (liveDataModel.mVideoInfo instanceof AliLiveDetailData.LiveDetailData) {
                final AliLiveDetailData.LiveDetailData liveDetailData = (AliLiveDetailData.LiveDetailData) liveDataModel.mVideoInfo;
                // Starts from totalJoinCount; later online-count pushes to mMessageListener
                // overwrite it.
                updateCount(liveDetailData.totalJoinCount);
                // 房间号
                if ("replay".equals(mLiveType)) {
                    // A replay shows the replay tag alone, since the empty id adds no suffix.
                    updateRoomNum(true, "");
                } else {
                    updateRoomNum(false, liveDetailData.roomNum);
                }

                if (!TextUtils.isEmpty(liveDetailData.location)) {
                    mLocationView.setText(liveDetailData.location);
                }
                if (liveDetailData.hasShop) {
                    // 去旺铺
                    mToShopView.setVisibility(View.VISIBLE);
                    // The shop link is only ever shown here, never hidden, so a later call with
                    // hasShop false leaves it visible.
                    mToShopView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Nav.from(null).to(Uri.parse(liveDetailData.shopPath));
                            UTLog.pageButtonClickExt("Live_LiveRoomCouponWangpuClick", UTTypes.getUtArgs());
                        }
                    });
                }
            }
        }
    }

    /**
     * Starts from the replay or live tag string and appends " ID" plus the id when it is
     * non-empty; for example an id of "8812" gives the tag followed by " ID8812", while a null or
     * empty id gives the tag alone.
     */
    private void updateRoomNum(boolean isReplay, String liveId) {
        String roomNum;
        if (isReplay) {
            roomNum = mContext.getString(R.string.live_tag_replay);
        } else {
            roomNum = mContext.getString(R.string.live_tag_live);
        }
        if (!TextUtils.isEmpty(liveId)) {
            roomNum = roomNum + " ID" + liveId;
        }
        mRoomNumView.setText(roomNum);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        // Drops pending INIT_TOP_VIEW and MSG_GET_USER_LIST messages so handleMessage does not run
        // after teardown.
        if (mWeakHandler != null) {
            mWeakHandler.removeCallbacksAndMessages(null);
            mWeakHandler = null;
        }
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(mMessageListener);
    }

    @Override
    public void reset() {
        // Shows the bar again, empties the avatar row and sets the count to zero; the broadcaster
        // fields keep their text until setUpTopBar runs again.
        mContentView.setVisibility(View.VISIBLE);
        mAvatarAdapter.clear();
        updateCount(0);
    }

    public void updateCount(long currentCount) {
        if (mCurrentCount != null) {
            // The formatted number is passed as the argument of the taolive_online_number string.
            mCurrentCount.setText(mContext.getString(R.string.taolive_online_number, NumberUtils.formatOnLineNumber(currentCount)));
        }
    }

    /**
     * True while fewer than five avatars are shown, without touching mLastUpdateTime; after that,
     * true only when more than 20 s have passed, recording the new time. For example, with the
     * last refresh at 100000 ms, a check at 115000 returns false and one at 121000 returns true
     * and stores 121000.
     */
    private boolean needUpdate() {
        if (mAvatarAdapter.getItemCount() < 5) {
            return true;
        } else {
            long now = System.currentTimeMillis();
            if (now - mLastUpdateTime > UPDATE_PERIOD) {
                mLastUpdateTime = now;
                return true;
            } else {
                return false;
            }
        }
    }

    public void addAvatarList(ArrayList<UserAvatar> arrayList) {
        if (mAvatarAdapter != null) {
            // A list refused by needUpdate is dropped, not queued; the next accepted list replaces
            // the wait.
            if (needUpdate()) {
                mAvatarAdapter.addAvatarList(arrayList);
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // User lists from the initial chat-room request go through the same throttle as pushed
            // lists.
            case MSG_GET_USER_LIST:
                ArrayList<UserAvatar> liveUserList = (ArrayList<UserAvatar>) msg.obj;
                addAvatarList(liveUserList);
                break;
            case INIT_TOP_VIEW:
                setUpTopBar();
                break;
        }
    }

    /**
     * 1. 头像或者昵称点击
     * 2. 分享
     * @param v
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.taolive_share_btn) {
            TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
            if (liveDataModel == null || liveDataModel.mVideoInfo == null || liveDataModel.mVideoInfo.broadCaster == null) {
                return;
            }
            // 分享
            String url = "https://view.shop.example/cms/mobile/live.html?userId=%s&feedId=%s&rpg_link=sh_lv."+liveDataModel.mVideoInfo.liveId;
            StringBuilder title = new StringBuilder();
            title.append(liveDataModel.mVideoInfo.broadCaster.accountName);
            // A replay adds living=false to the link and a replay phrase to the title; any other
            // mode uses the live phrase.
            if ("replay".equals(mLiveType)) {
                title.append("直播回放，");
                url = url + "&living=false";
            } else {
                title.append("正在直播，");
            }
            title.append(liveDataModel.mVideoInfo.title);
            title.append("，快来围观");
            ShareModel shareModel = new ShareModel();
            shareModel.setShareContent(title.toString());
            shareModel.setShareTitle(title.toString());
            // A cover picture is set only for LiveDetailData; other video info shares without one.
            if (liveDataModel.mVideoInfo instanceof AliLiveDetailData.LiveDetailData) {
                shareModel.setSharePicUrl(((AliLiveDetailData.LiveDetailData) liveDataModel.mVideoInfo).coverImg);
            }
            shareModel.setTypeQr("imgtext");
            shareModel.setShareUrl(String.format(url,
                    liveDataModel.mVideoInfo.broadCaster.accountId, liveDataModel.mVideoInfo.liveId));
            shareModel.setFromWhere("1688live");
            String shareTemplate = "你收到一个观看直播邀请！复制整段信息，打开[示例商城]直接观看"
                    + liveDataModel.mVideoInfo.broadCaster.accountName + "的直播 #sk_share_token# "
                    + "点击查看，sk_share_url";
            shareModel.setShareTemplate(shareTemplate);
            shareModel.setUseToken(true);

            Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
            intent.putExtra("shareModel", shareModel);
            // Limiting the intent to this app's package means the share action resolves only to an
            // activity inside this app.
            intent.setPackage(mContext.getPackageName());
            mContext.startActivity(intent);

            UTLog.pageButtonClickExt("Live_LiveRoomShareClick",UTTypes.getUtArgs());

        } else if (v.getId() == R.id.taolive_avatar_view || v.getId() == R.id.taolive_nickname_view) {
            TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
            // Opens the broadcaster's profile page by accountId; the click event is logged whether
            // or not the model was present.
            if (liveDataModel != null) {
                String url = String.format("https://view.shop.example/cms/mobile/anchor.html?userId=%s&__showtitle__=播主主页",liveDataModel.mVideoInfo.broadCaster.accountId);
                Nav.from(null).to(Uri.parse(url));
            }
            UTLog.pageButtonClickExt("Live_LiveRoomAnchorLogoClick",UTTypes.getUtArgs());
        }
    }

    /**
     * Receives only the two types allowed by the constructor's filter.
     */
    private TBMessageProvider.IMessageListener mMessageListener = new TBMessageProvider.IMessageListener() {
        @Override
        public void onMessageReceived(int messagetype, Object message) {

            switch (messagetype) {
                case 1003:

                    // The online-count push is unboxed to int and then widened to long for
                    // updateCount.
                    int count = (int) message;
                    updateCount(count);

                    break;
                case 1002:
                    ArrayList<UserAvatar> avatarList = (ArrayList<UserAvatar>) message;
                    // Null or empty avatar pushes are skipped so they do not consume the 20 s
                    // refresh window in needUpdate.
                    if (avatarList != null && avatarList.size() > 0) {
                        addAvatarList(avatarList);
                    }
                    break;
            }
        }
    };
}
