/*
 * Fills the top bar of a live or replay room: broadcaster avatar, name, location and a room tag,
 * plus an online count and a horizontal viewer-avatar list that only live rooms show. Data arrives
 * by three routes. onDataArrive queues INIT_TOP_VIEW and, for live rooms, requests chat-room users
 * whose result comes back as MSG_GET_USER_LIST; handleMessage then runs setUpTopBar or
 * addAvatarList. Engine messages 1002 and 1003 reach mMessageListener, registered in the
 * constructor. mLiveType, set in onDataArrive, tells setUpTopBar which room tag to show.
 * needUpdate throttles avatar additions once five are listed. onDestroy clears the handler and
 * unregisters the listener.
 */
package com.alibaba.wireless.microsupply.business.live.frame;

import android.content.Context;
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
import com.alibaba.wireless.live.adapter.AvatarAdapter;
import com.alibaba.wireless.live.business.player.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.live.frame.IFrame;
import com.alibaba.wireless.live.util.NumberUtils;
import com.alibaba.wireless.microsupply.R;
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

public class MicroSupplyTopFrame extends IFrame implements View.OnClickListener, IHandler {

    /**
     * Codes for handler messages handled in handleMessage; MSG_GET_USER_LIST carries an
     * ArrayList<UserAvatar> in obj.
     */
    private static final int MSG_GET_USER_LIST = 10000;
    private static final int INIT_TOP_VIEW     = 20000;
    /**
     * Minimum gap in milliseconds between avatar-list additions once the adapter holds five or
     * more items.
     */
    private static final int UPDATE_PERIOD     = 20000;

    private View             mContentView;
    private TextView         mCurrentCount;
    private RecyclerView     mAvatarList;

    private AlibabaImageView mAvatarView;
    private TextView         mNickNameView;
    private TextView         mLocationView;
    private TextView         mToShopView;
    private TextView         mRoomNumView;

    private AvatarAdapter    mAvatarAdapter;

    /**
     * Either "replay" or "living" once onDataArrive has run; null before that, which setUpTopBar
     * treats like "living".
     */
    private String           mLiveType;
    /**
     * Starts at 0, so the first throttled check always passes.
     */
    private long             mLastUpdateTime  = 0;

    public MicroSupplyTopFrame(Context context, boolean isLand) {
        super(context, isLand);
        // mMessageListener is a field initializer, and those run before the constructor body, so
        // the object registered here is never null.
        TBLiveVideoEngine.getInstance().registerMessageListener(mMessageListener, new MessageTypeFilter() {

            @Override
            public boolean filter(int msgType) {
                // 1002: online users, 1003: total count
                return msgType == 1002 || msgType == 1003;
            }
        });
    }

    @Override
    public void onCreateView(ViewGroup vg) {
        if (vg != null) {
            mContentView = LayoutInflater.from(mContext).inflate(R.layout.micro_supply_live_frame_top, null);
            vg.addView(mContentView);

            mCurrentCount = (TextView)mContentView.findViewById(R.id.taolive_person_current_count);
            mAvatarList = (RecyclerView)mContentView.findViewById(R.id.taolive_avatar_recyclerview);
            LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            mAvatarList.setLayoutManager(manager);
            mAvatarAdapter = new AvatarAdapter();
            mAvatarList.setAdapter(mAvatarAdapter);

            mAvatarView = (AlibabaImageView)mContentView.findViewById(R.id.taolive_avatar_view);
            mNickNameView = (TextView)mContentView.findViewById(R.id.taolive_nickname_view);
            mLocationView = (TextView)mContentView.findViewById(R.id.taolive_location_view);
            mToShopView = (TextView)mContentView.findViewById(R.id.taolive_shop_view);

            mRoomNumView = (TextView)mContentView.findViewById(R.id.taolive_room_num);
        }
    }

    @Override
    public void onDataArrive(int msgId) {
        // handleMessage answers INIT_TOP_VIEW with setUpTopBar, which reads mLiveType assigned
        // just below.
        mWeakHandler.sendMessage(mWeakHandler.obtainMessage(INIT_TOP_VIEW));
        // 1: replay data loaded
        if (msgId == 1) {
            mLiveType = "replay";
            mCurrentCount.setVisibility(View.GONE);
            mAvatarList.setVisibility(View.GONE);
        } else {
            mLiveType = "living";
            mCurrentCount.setVisibility(View.VISIBLE);
            mAvatarList.setVisibility(View.VISIBLE);
            final TBLiveDataModel model = TBLiveVideoEngine.getInstance().getLiveDataModel();
            if (model != null && model.mVideoInfo != null) {
                // Only live rooms fetch chat-room users; replay hides the count and avatar list
                // instead.
                TBLiveRuntime.getInstance().getLiveDataProvider()
                    .getChatRoomUsers(model.mVideoInfo.topic, 0, 20, new ILiveDataProvider.IGetChatRoomUsersListener() {

                        @Override
                        public void onGetChatRoomUsersSuccess(ArrayList<UserAvatar> obj) {
                            TaoLog.Logi("Live", "onGetChatRoomUsersSuccess");
                            // The handler is copied to a local and checked because onDestroy sets
                            // the field to null, so a result that arrives after destruction is
                            // dropped.
                            WeakHandler handler = mWeakHandler;
                            if (handler == null) {
                                return;
                            }
                            // The list is routed through the handler so that addAvatarList runs
                            // from handleMessage on the handler's thread, not in this callback.
                            Message message = handler.obtainMessage(MSG_GET_USER_LIST);
                            message.obj = obj;
                            message.sendToTarget();

                        }

                        @Override
                        public void onGetChatRoomUsersFail() {
                            TaoLog.Logw("Live", "onGetChatRoomUsersFail");

                        }
                    });
            }
        }
    }

    private void setUpTopBar() {
        final TBLiveDataModel model = TBLiveVideoEngine.getInstance().getLiveDataModel();
        if (model != null && model.mVideoInfo != null) {
            // Avatar and nickname are bound only when a broadcaster is present; otherwise the
            // views keep whatever they showed before.
            if (model.mVideoInfo.broadCaster != null) {
                ImageService imageService = ServiceManager.get(ImageService.class);
                imageService.bindImage(mAvatarView, model.mVideoInfo.broadCaster.headImg);
                mNickNameView.setText(model.mVideoInfo.broadCaster.accountName);
                mAvatarView.setOnClickListener(this);
                mNickNameView.setOnClickListener(this);
            }

            if (model.mVideoInfo instanceof AliLiveDetailData.LiveDetailData) {
                AliLiveDetailData.LiveDetailData data = (AliLiveDetailData.LiveDetailData)model.mVideoInfo;
                // The total join count from the detail data seeds the online count; later 1003
                // messages overwrite it.
                updateCount(data.totalJoinCount);
                if ("replay".equals(mLiveType)) { //回放
                    // Replay passes an empty room number, so only the replay tag is shown without
                    // an ID.
                    updateRoomNum(true, "");
                } else {
                    updateRoomNum(false, data.roomNum);
                }
                // An empty location leaves the previous location text in place.
                if (!TextUtils.isEmpty(data.location)) {
                    mLocationView.setText(data.location);
                }
            }
        }

    }

    /**
     * Builds the tag text from the replay or live string plus an optional suffix, e.g. isReplay
     * false with roomnum "123" gives the live tag followed by " ID123".
     */
    private void updateRoomNum(boolean isReplay, String roomnum) {
        /** 直播id(重播不显示) */
        String tag;
        if (isReplay) {
            tag = mContext.getString(R.string.live_tag_replay);
        } else {
            tag = mContext.getString(R.string.live_tag_live);
        }
        if (!TextUtils.isEmpty(roomnum)) {
            tag += " ID" + roomnum;
        }

        mRoomNumView.setText(tag);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        // Removing all pending callbacks and messages stops queued INIT_TOP_VIEW or
        // MSG_GET_USER_LIST work from touching views after destruction.
        if (mWeakHandler != null) {
            mWeakHandler.removeCallbacksAndMessages(null);
            mWeakHandler = null;
        }
        // Without this the engine would keep the listener and keep calling addAvatarList and
        // updateCount on this frame.
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(mMessageListener);
    }

    @Override
    public void reset() {
        // Relies on onCreateView having run, since mContentView and mAvatarAdapter are set only
        // there.
        mContentView.setVisibility(View.VISIBLE);
        mAvatarAdapter.clear();
        updateCount(0);
    }

    @Override
    public void onClick(View v) {
    }

    public void updateCount(long count) {
        // Message 1003 can arrive before onCreateView creates the count view, because the listener
        // is registered in the constructor; the null check skips such early updates.
        if (mCurrentCount != null) {
            mCurrentCount.setText(mContext.getString(R.string.taolive_online_number, NumberUtils.formatOnLineNumber(count)));
        }
    }

    /**
     * 是否更新用户头像列表
     */
    private boolean needUpdate() {
        boolean needUpdate = true;

        // Below five items every batch is added; at five or more, a batch passes only if more than
        // UPDATE_PERIOD ms passed since the last accepted one, e.g. last at 0, a call at 15000 is
        // refused and one at 25000 passes and records 25000.
        if (mAvatarAdapter.getItemCount() >= 5) {
            long cur = System.currentTimeMillis();
            if ((cur - mLastUpdateTime) > UPDATE_PERIOD) {
                mLastUpdateTime = cur;
            } else {
                needUpdate = false;
            }
        }

        return needUpdate;
    }

    public void addAvatarList(ArrayList<UserAvatar> users) {
        // needUpdate runs only when the adapter exists, so a null adapter leaves mLastUpdateTime
        // as it is.
        if (mAvatarAdapter != null && needUpdate()) {
            mAvatarAdapter.addAvatarList(users);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_GET_USER_LIST:
                // The cast matches what the chat-room success callback puts into message.obj.
                ArrayList<UserAvatar> users = (ArrayList<UserAvatar>)msg.obj;
                addAvatarList(users);
                break;
            case INIT_TOP_VIEW:
                setUpTopBar();
                break;
            default:
                break;
        }
    }

    /**
     * Holds this frame as its IHandler so handleMessage receives MSG_GET_USER_LIST and
     * INIT_TOP_VIEW; onDestroy sets it to null.
     */
    private WeakHandler                    mWeakHandler     = new WeakHandler(this);

    private TBMessageProvider.IMessageListener mMessageListener = new TBMessageProvider.IMessageListener() {

                                                                  @Override
                                                                  public void onMessageReceived(int what, Object arg) {
                                                                      switch (what) {
                                                                          case 1002:
                                                                              ArrayList<UserAvatar> users = ((ArrayList<UserAvatar>)arg);
                                                                              // Null or empty avatar batches are skipped, so they
                                                                              // neither reach the adapter nor advance the throttle
                                                                              // time in needUpdate.
                                                                              if (users != null && users.size() > 0) {
                                                                                  addAvatarList(users);
                                                                              }
                                                                              break;
                                                                          case 1003:
                                                                              // Message 1003 is expected to carry an Integer,
                                                                              // which is widened to long for updateCount.
                                                                              int count = ((Integer)arg).intValue();
                                                                              updateCount(count);
                                                                              break;
                                                                          default:
                                                                              break;
                                                                      }
                                                                  }
                                                              };

}
