/*
 * Shows a group's profile screen: icon, blurred background, name, number, bulletin, the first
 * members, and switches for pinning the conversation and the group's receive setting. It also
 * offers join, send-message, quit and QR actions. Group data comes from the local cache when
 * present, otherwise from the server, and the member list is always fetched afterwards through
 * uiCallBack. Every asynchronous result ends by sending a message with an Integer flag in obj to
 * mHandler, which reloads the cached group and calls bindData again. The sorted member list is
 * also published to TribeDataShare and cleared when the screen is destroyed.
 */
package com.alibaba.wireless.wangwang.ui2.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.gingko.model.tribe.YWTribeRole;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.listener.RangeDataChangeListener;
import com.alibaba.wireless.wangwang.model.ConversationModel;
import com.alibaba.wireless.wangwang.model.TribeModel;
import com.alibaba.wireless.wangwang.model.TribeUserModel;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.service2.callback.UIWXResponseRunnable;
import com.alibaba.wireless.wangwang.ui2.QrActivity;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.detail.adapter.GridMemberAdapter;
import com.alibaba.wireless.wangwang.ui2.detail.util.GaussBlur;
import com.alibaba.wireless.wangwang.ui2.detail.util.GaussianHandlerCallBack;
import com.alibaba.wireless.wangwang.ui2.detail.util.TribeDataShare;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.util.BitmapConvertorCenter;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.wangwang.util.WXAliUtil;
import com.alibaba.wireless.widget.ConverterImageView;
import com.alibaba.wireless.widget.SafeHandler;
import com.alibaba.wireless.widget.loadinglayout.Loading1688Layout;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshScrollView;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TribeDetailActivity extends WWBaseActivity implements View.OnClickListener {

    /**
     * Title bar layout.
     */
    private RelativeLayout mTitleContent; //标题布局
    private PullToRefreshBase mPullToRefreshBase;
    private RelativeLayout mContent;
    private View mlineView;

    private ImageView mmsgShut; //消息免打扰
    private ImageView mconversationShut; //置顶会话开关

    /**
     * Shown by showLoading and hidden by finishLoading, both posted through Handler_.
     */
    private Loading1688Layout mLoading;
    private ConverterImageView mtribeIcon; //群头像
    private ImageView mtribeBg;
    private TextView mtribeName; //群名
    private TextView mtribeNo; //群号
    private TextView mtribeDes; //群公告
    private RelativeLayout memberView; //群成员view
    private TextView mtribeNum; //群成员数
    private TextView mmyNick; //群内昵称
    private TextView msendMsg; //发送消息或者加群
    /**
     * Recreated on every bindData pass, so each redraw starts a new background blur of the group
     * icon.
     */
    private SafeHandler mgaussianHandler;

    private GridMemberAdapter mgridMemberAdapter;
    private Context mContext;

    private static final int MSG_CLOSED = 0;
    private static final int MSG_OPEN = 1;
    /**
     * Carried in Message.obj rather than what, so handleMessage unboxes obj as Integer.
     */
    private static final int MSG_REFRESHVIEW = 18; // 数据更新后刷新界面
    private static final int MSG_TRIBEADDED = 19; // 申请加群成功

    private ImageService mImageService;

    /**
     * Null until the local cache or the server returns the group; bindData draws nothing while it
     * is null.
     */
    private TribeModel mgroupModel;
    private final String proFile = "https://static.example/generate/tribe/picture/tribev6_picture_default.gif";

    /**
     * Sorted by role in showData and replaced as a whole on each new result; starts empty, never
     * null.
     */
    private List<TribeUserModel> mtribeMember = new ArrayList<TribeUserModel>(); //群用户信息
    /**
     * Prefixed id of the signed-in user, compared case-insensitively against member ids to set
     * mIsInTribel.
     */
    private String userId;
    private String tribeId;
    /**
     * Chooses between member controls and join controls in bindData, and between chatting and
     * joining on the send button.
     */
    private boolean mIsInTribel = false; // 用户是否存在在群里

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the cached group is looked up before initView and bindData, so a cached
        // group is drawn at once while loadData refreshes members in the background.
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.wave_tribel_detail);
        mImageService = ServiceManager.get(ImageService.class);

        // Group id from the intent extra "id"; when it is empty no cache lookup happens and
        // loadData goes to the server.
        tribeId = getIntent().getStringExtra("id");

        if (!TextUtils.isEmpty(tribeId)) {
            mgroupModel = WWServiceManager.getTribeService().getTribeByIdFromeLocal(tribeId);
        }
        userId = WXAliContext.getPrefixUserId();
        initView();

        loadData();

        bindData();
    }

    /**
     * Builds the scroll content by hand and wires every click target to onClick; must run before
     * bindData, which uses the views found here.
     */
    private void initView() {
        // Style 1 with background alpha 0 lets the title bar sit over the blurred header image.
        titleView.setBarUIElementColorStyle(1);
        titleView.setBarBackgroundAlpha(0);

        // The detail layout is inflated without a parent and then added as the only child of the
        // pull-to-refresh scroll view.
        mContent = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.wave_activity_tribe_detail, null);
        mPullToRefreshBase = (PullToRefreshScrollView) findViewById(R.id.wave_tribel_detail_content);
        // Pull gestures are turned off; the wrapper is used only as a scroll container.
        mPullToRefreshBase.setPullToRefreshEnabled(false);

        ScrollView scrollView = (ScrollView) mPullToRefreshBase.getRefreshableView();
        scrollView.addView(mContent);

        mtribeIcon = (ConverterImageView) mContent.findViewById(R.id.tribel_pic);
        mtribeIcon.setConvertor(BitmapConvertorCenter.getConvertCricle());
        mtribeName = (TextView) mContent.findViewById(R.id.tribel_name);
        mtribeNo = (TextView) mContent.findViewById(R.id.tribel_no);
        mtribeDes = (TextView) mContent.findViewById(R.id.wave_tribel_detail_ad);
        mtribeNum = (TextView) mContent.findViewById(R.id.wave_tribe_membernumber);
        mtribeBg = (ImageView) mContent.findViewById(R.id.total_profile_bg);
        memberView = (RelativeLayout) mContent.findViewById(R.id.wave_tribel_mem_list);
        mmyNick = (TextView) mContent.findViewById(R.id.wave_tribel_me_nick);
        // The send button and the loading layout belong to the activity layout, so they are looked
        // up on the activity, not on mContent.
        msendMsg = (TextView) findViewById(R.id.wave_send_message);
        mconversationShut = (ImageView) mContent.findViewById(R.id.wave_tribe_coversation_icon);
        mmsgShut = (ImageView) mContent.findViewById(R.id.wave_tribe_msg_icon);
        mLoading = (Loading1688Layout) findViewById(R.id.loading_layout);
        mContent.findViewById(R.id.wave_trbel_qr).setOnClickListener(this);

        mContent.findViewById(R.id.wave_tribel_mem_list).setOnClickListener(this);
        mContent.findViewById(R.id.wave_tribe_conversation_config).setOnClickListener(this);
        mContent.findViewById(R.id.wave_tribe_msg_closed).setOnClickListener(this);
        findViewById(R.id.wave_tribe_send_msg).setOnClickListener(this);
        mContent.findViewById(R.id.wave_tribel_quit).setOnClickListener(this);
        // Starts hidden; loadData shows it again once the request is made.
        mLoading.hide();
    }

    /**
     * Redraws the whole screen from mgroupModel, mtribeMember and mIsInTribel, so it is safe to
     * call repeatedly from mHandler after each update.
     */
    private void bindData() {

        if (mgroupModel == null)
            return;

        String profilePicUrl = mgroupModel.getTribeIcon();

        if (!TextUtils.isEmpty(profilePicUrl)) {
            // Icon is requested at 65dp square, for example 130 pixels on a density-2 screen.
            mImageService.bindImage(mtribeIcon, profilePicUrl, DisplayUtil.dipToPixel(65.0F), DisplayUtil.dipToPixel(65.0F));
        } else {
            // With no icon URL the shadow ring is hidden and a built-in default picture is used.
            mContent.findViewById(R.id.wave_friend_icon_shadow).setVisibility(View.INVISIBLE);
            mtribeIcon.setImageResource(R.drawable.wave_morentouxiang_qun_zaixian);
        }

        String tribeName = mgroupModel.getTribeName();
        if (!TextUtils.isEmpty(tribeName))
            mtribeName.setText(tribeName);

        long tribeNo = mgroupModel.getTribeId();
        // An id of zero or less leaves the previous text in place.
        if (tribeNo > 0)
            mtribeNo.setText(String.valueOf(tribeNo));

        String tribeDes = mgroupModel.getTribeBulletin();
        if (!TextUtils.isEmpty(tribeDes))
            mtribeDes.setText(tribeDes);
        else
            mtribeDes.setTextColor(Color.parseColor("#999999"));


        if (!judgeConversationTop()) {
            mconversationShut.setImageResource(R.drawable.wave_icon_kaiguan_closed);
        } else {
            mconversationShut.setImageResource(R.drawable.wave_icon_kaiguan_open);
        }

        setConversationRecType();

        // Count label shows all members held, for example "共12人" for 12, even though the grid
        // shows at most five.
        if (mtribeMember != null)
            mtribeNum.setText("共" + mtribeMember.size() + "人");

        // Members get conversation, receive setting, QR and nickname rows; the quit row is hidden
        // when the current user's role is TRIBE_HOST.
        if (mIsInTribel) {
            msendMsg.setText("发消息");
            mContent.findViewById(R.id.wave_tribe_conversation_config).setVisibility(View.VISIBLE);
            mContent.findViewById(R.id.wave_tribe_msg_closed).setVisibility(View.VISIBLE);
            mContent.findViewById(R.id.wave_trbel_qr).setVisibility(View.VISIBLE);
            mContent.findViewById(R.id.wave_tribel_nick).setVisibility(View.VISIBLE);
            if (YWTribeRole.TRIBE_HOST.equals(mgroupModel.getYWtribe().getTribeRole())) {
                mContent.findViewById(R.id.wave_tribel_quit).setVisibility(View.GONE);
            } else {
                mContent.findViewById(R.id.wave_tribel_quit).setVisibility(View.VISIBLE);
            }

        } else {
            msendMsg.setText("加入群");
            mContent.findViewById(R.id.wave_tribe_conversation_config).setVisibility(View.GONE);
            mContent.findViewById(R.id.wave_tribe_msg_closed).setVisibility(View.GONE);
            mContent.findViewById(R.id.wave_trbel_qr).setVisibility(View.GONE);
            mContent.findViewById(R.id.wave_tribel_nick).setVisibility(View.GONE);
            mContent.findViewById(R.id.wave_tribel_quit).setVisibility(View.GONE);
        }

        String userNick = getCurrentNick();

        if (!TextUtils.isEmpty(userNick))
            mmyNick.setText(userNick);

        initMemberView();

        mgaussianHandler = new SafeHandler(new GaussianHandlerCallBack(mtribeBg));
        // The blur result comes back through the SafeHandler, whose callback sets it on mtribeBg.
        GaussBlur.setBlurBg(profilePicUrl, mgaussianHandler);

    }

    /**
     * Draws the receive switch from the cached block flag; also called after updateTribe succeeds.
     */
    private void setConversationRecType(){
        if (judgeConversationRecType()) {
            mmsgShut.setImageResource(R.drawable.wave_icon_kaiguan_open);
        } else {
            mmsgShut.setImageResource(R.drawable.wave_icon_kaiguan_closed);
        }

    }

    /**
     * An empty list hides the member row completely; otherwise a new adapter is built on each call
     * from a copy of the list.
     */
    private void initMemberView() {

        if (mtribeMember == null || mtribeMember.size() == 0) { // 无成员则隐藏
            memberView.setVisibility(View.GONE);
            return;
        }
        memberView.setVisibility(View.VISIBLE);

        GridView gridView = (GridView) mContent.findViewById(R.id.wave_mem_grid);
        gridView.setVerticalScrollBarEnabled(false);
        mgridMemberAdapter = new GridMemberAdapter(mContext);

        // Only the first five sorted members go into the grid: with 8 members, positions 0 to 4
        // are shown.
        if (mtribeMember != null && mtribeMember.size() > 5) {
            ArrayList<TribeUserModel> subList = new ArrayList<TribeUserModel>(mtribeMember.subList(0, 5));
            mgridMemberAdapter.setData(subList);
        } else {
            ArrayList<TribeUserModel> dataList = new ArrayList<TribeUserModel>(mtribeMember);
            mgridMemberAdapter.setData(dataList);
        }

        gridView.setAdapter(mgridMemberAdapter);

        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent();
                intent.setClass(TribeDetailActivity.this, GroupMemberActivity.class);
                // Any tap passes the whole member list to the member screen, not just the tapped
                // member.
                intent.putExtra("tribel_member", (Serializable) mtribeMember);
                mContext.startActivity(intent);

            }
        });
        mgridMemberAdapter.notifyDataSetChanged();
    }

    /**
     * Each branch checks the clicked view id separately.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.wave_trbel_qr) {
            UTLog.pageButtonClick("TribeDetail_Qr");
            Intent intent = new Intent();
            intent.putExtra("profile_name",mgroupModel.getTribeName());
            intent.putExtra("profile_pic", mgroupModel.getTribeIcon());
            try {
                // The group page address is encoded first, then embedded in the entry address and
                // encoded again as UTF-8, so its query survives as a single parameter of the QR
                // image request.
                String tribe_ma = URLEncoder.encode("http://tribe.example/tribe/detail.html?id=" + mgroupModel.getTribeId());
                intent.putExtra("profile_qr", "http://qrcode.example/img?type=ali&w=420&h=420&el=m&text=" + URLEncoder.encode("http://entry.example/wap.html?entry_url=" + tribe_ma, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            intent.setClass(this, QrActivity.class);
            mContext.startActivity(intent);
        }

        if (vId == R.id.wave_tribel_mem_list) {
            Intent intent = new Intent();
            intent.setClass(this, GroupMemberActivity.class);
            // Unlike the grid tap, this opens the member screen without an extra; that screen can
            // read TribeDataShare instead.
            mContext.startActivity(intent);
        }

        if (vId == R.id.wave_tribe_conversation_config) {
            // Sets pinning to the opposite of its current state for conversation id "tribe" plus
            // the group id, then a refresh redraws the switch from the new state.
            WWServiceManager.getConversationService().setConversationTopType("tribe" + String.valueOf(mgroupModel.getTribeId()), !judgeConversationTop());
            Message msg = Message.obtain();
            msg.obj = MSG_REFRESHVIEW;
            mHandler.sendMessage(msg);
        }
        if (vId == R.id.wave_tribe_msg_closed) {
            updateTribe();
        }

        if (vId == R.id.wave_tribe_send_msg) {
            // Members go straight to the chat screen; others send a join request.
            if (mIsInTribel) {
                WWNavUtil.startActivityToTalking(this, String.valueOf(mgroupModel.getTribeId()), mgroupModel.getTribeName(), true);
            } else {
                UTLog.pageButtonClick("TribeDetail_Join");
                joinTribe();
            }

        }
        if (vId == R.id.wave_tribel_quit) {
            UTLog.pageButtonClick("TribeDetail_Quit");
            // Quitting only happens after the user confirms in the dialog.
            WXAliUtil.showDeleteDialog(TribeDetailActivity.this, "确认退出群吗", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    quitTribe();
                }
            });
        }
    }

    /**
     * True when a conversation with id "tribe" plus the group id exists and its top value is
     * non-zero; a missing conversation counts as not pinned.
     */
    private boolean judgeConversationTop() {
        ConversationModel model = WWServiceManager.getConversationService().getConversationById("tribe" + String.valueOf(mgroupModel.getTribeId()));
        if (model != null && model.getTop() != 0) {
            return true;
        }
        return false;

    }

    /**
     * Reads the block flag from the current group model, so mgroupModel must not be null.
     */
    private boolean judgeConversationRecType() {
        return mgroupModel.isBlockTribeRecType();
    }

    /**
     * Receives the member list from getTribeMemberList.
     */
    private UIWXResponseRunnable<List<TribeUserModel>> uiCallBack = new UIWXResponseRunnable<List<TribeUserModel>>() {
        @Override
        public void onSuccess(final List<TribeUserModel> result) {
            finishLoading();
            // An empty or missing result leaves the previously shown members unchanged.
            if (CollectionUtil.isEmpty(result)) {
                return;
            }
            showData(result);

            // After the first draw, user profiles are fetched for every member so head images can
            // be filled in.
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    final List<String> userList = new ArrayList<String>();
                    for (int i = 0; i < result.size(); i++) {
                        userList.add(result.get(i).getUserId());
                    }
                    WWServiceManager.getContactService().getUsersProfiles(userList,new RangeDataChangeListener<UserModel>(){
                        @Override
                        public void notifyItemChange(UserModel item) {
                            // Copies the head path onto every member whose id equals the profile's
                            // full user id.
                            for (int i = 0;i<result.size();i++){
                                if (result.get(i).getUserId().equals(item.getFullUserId())){
                                    result.get(i).setHeadPath(item.getHeadPath());
                                }
                            }
                        }
                        @Override
                        public void notifyRangeChange(List<UserModel> list) {
                            // Once the batch of profiles arrives, the same list is sorted and
                            // drawn again with the new head paths.
                            showData(result);
                        }
                    });
                }
            });
        }

        @Override
        public void onFail(int errorCode, final String errorMsg) {
            // The error toast is posted through Handler_ while the loading view is hidden in
            // parallel.
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(errorMsg);
                }
            });
            finishLoading();
        }
    };

    /**
     * Sorts the list in place and makes it the screen's and TribeDataShare's member list, then
     * recomputes membership and asks mHandler for a redraw.
     */
    private void showData(List<TribeUserModel> result) {
        // 按群角色排序
        Collections.sort(result, new Comparator<TribeUserModel>() {
            @Override
            public int compare(TribeUserModel s1, TribeUserModel s2) {
                // Ascending by role number: roles 3, 1, 2 come out as 1, 2, 3. Collections.sort is
                // stable, so members with equal roles keep the order the server returned.
                int memberFlag1 = s1.getTribeRole();
                int memberFlag2 = s2.getTribeRole();
                if (memberFlag1 < memberFlag2) {
                    return -1;
                } else if (memberFlag1 == memberFlag2) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });
        mtribeMember = result;
        TribeDataShare.mtribeMember = mtribeMember;
        mIsInTribel = contaisInTribel();
        Message msg = Message.obtain();
        msg.obj = MSG_REFRESHVIEW;
        mHandler.sendMessage(msg);
    }

    /**
     * Shows the loading view; without a cached group it fetches the group first, which then
     * fetches members; otherwise it goes straight to members.
     */
    private void loadData() {
        showLoading(); // 开始加载
        if (mgroupModel == null) {
            asyncTribeInfo();
        } else {
            asyncTribeMemberInfo();
        }
    }

    /**
     * Display name of the signed-in user, shown as their nickname in this group.
     */
    private String getCurrentNick() {
        WXAliContext wwContext = WXAliContext.getInstance();
        String result = WXAliUtil.getName(wwContext.getPrefixUserId());
        return result;
    }

    /**
     * Linear scan for the current user's id, ignoring case; an empty list gives false.
     */
    private boolean contaisInTribel() {
        for (TribeUserModel model : mtribeMember)
            if (userId.equalsIgnoreCase(model.getUserId())) {
                return true;
            }
        return false;

    }

    /**
     * Does nothing without a group model.
     */
    private void quitTribe() {
        if (mgroupModel != null) {
            // The timing started here is ended only on success.
            AppMonitor.Stat.begin("WangWang", "quiteTribe", "requestTime");
            WWServiceManager.getTribeService().quitTribe(mgroupModel.getTribeId(), new UIWXResponseRunnable<Object>() {
                @Override
                public void onFail(int errorCode, String errorMsg) {
                    ToastUtil.showToast(errorMsg);
                }

                @Override
                public void onSuccess(Object result) {
                    ToastUtil.showToast("退出成功");
                    AppMonitor.Stat.end("WangWang", "quiteTribe", "requestTime");
                    // On success the group's conversation, keyed "tribe" plus the group id, is
                    // removed and the screen closes.
                    WWServiceManager.getConversationService().removeConversation("tribe" + mgroupModel.getTribeId());
                    TribeDetailActivity.this.finish();
                }
            });
        }
    }

    /**
     * The id comes from the intent string, so it must parse as a decimal long here.
     */
    private void joinTribe() {
        AppMonitor.Stat.begin("WangWang", "joinTribe", "requestTime");
        WWServiceManager.getTribeService().joinTribe(Long.parseLong(tribeId), new UIWXResponseRunnable<Object>() {
            @Override
            public void onFail(int errorCode, String errorMsg) {
                ToastUtil.showToast(errorMsg);
            }

            @Override
            public void onSuccess(Object result) {
                AppMonitor.Stat.end("WangWang", "joinTribe", "requestTime");
                // Success only shows a toast through mHandler; membership is not rechecked, so the
                // join button stays until data is reloaded.
                Message msg = Message.obtain();
                msg.obj = MSG_TRIBEADDED;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Asks the server for the opposite of the current block flag; local state changes only after
     * success.
     */
    private void updateTribe() {
        Log.i("TribeServiceManager", "setTribeRecStatus");
        WWServiceManager.getTribeService().setTribeRecStatus(mgroupModel, !mgroupModel.isBlockTribeRecType(), new UIWXResponseRunnable<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                Log.i("TribeServiceManager", "setTribeRecStatus result");
                // Flips the local receive type: 0 becomes 2, and any other value becomes 0.
                mgroupModel.setTribeRecType(mgroupModel.getTribeRecType() == 0 ? 2 : 0);
                // Mirrors the new type into the conversation service, keyed here by the plain
                // group id without the "tribe" prefix.
                WWServiceManager.getConversationService().setConversationRecType(String.valueOf(mgroupModel.getTribeId()), mgroupModel.getTribeRecType());
                setConversationRecType();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
            }
        });
    }

    /**
     * Used only when the cache had no group; any failure shows a toast and closes the screen.
     */
    private void asyncTribeInfo() {
        AppMonitor.Stat.begin("WangWang", "getTribeInfo", "requestTime");
        WWServiceManager.getTribeService().getTribeByIdFromeServer(tribeId, new UIWXResponseRunnable<TribeModel>() {
            @Override
            public void onSuccess(TribeModel result) {
                AppMonitor.Stat.end("WangWang", "getTribeInfo", "requestTime");
                mgroupModel = result;
                // Membership is checked against whatever member list is held at this point; the
                // member fetch below recomputes it.
                mIsInTribel = contaisInTribel();
                Message msg = Message.obtain();
                msg.obj = MSG_REFRESHVIEW;
                mHandler.sendMessage(msg);
                // Members are requested only after mgroupModel is set, since asyncTribeMemberInfo
                // reads its id.
                asyncTribeMemberInfo();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                ToastUtil.showToast("进入群详情失败");
                TribeDetailActivity.this.finish();
            }
        });
    }

    private void asyncTribeMemberInfo() {
        // Results go to uiCallBack; the final true is passed through to the tribe service.
        WWServiceManager.getTribeService().getTribeMemberList(mgroupModel.getTribeId(), uiCallBack, true);
    }

    /**
     * Replaces the model with the latest cached copy so redraws reflect changes made through the
     * services; keeps the current model when the cache has none.
     */
    private void refreshData() {
        if (mgroupModel != null) {
            TribeModel newTribe = WWServiceManager.getTribeService().getTribeByIdFromeLocal(String.valueOf(mgroupModel.getTribeId()));
            if (newTribe != null) {
                mgroupModel = newTribe;
            }
        }
    }

    /**
     * Runs on the thread that created the activity, so all view updates driven by the service
     * callbacks are funnelled here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int msgFlag = (Integer) msg.obj;
            if (msgFlag == MSG_REFRESHVIEW) {
                // The model is reloaded before bindData so the redraw uses the freshest cached
                // group.
                refreshData();
                bindData();
            }
            if (msgFlag == MSG_TRIBEADDED) {
                showTip("群添加请求成功发送");
            }

        }
    };

    private void showTip(String tip) {
        Toast.makeText(mContext, tip, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared static list so it does not outlive this screen.
        TribeDataShare.mtribeMember = null;
    }

    /**
     * Posted through Handler_ so it can be called from any thread.
     */
    private void showLoading(){
        Handler_.getInstance().post(new Runnable(){
            public void run(){
                mLoading.show();
            }
        });
    }

    private void finishLoading() {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                mLoading.hide();
            }
        });
    }
}
