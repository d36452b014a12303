/*
 * Lets the user move one contact into a different friend group and keeps other screens in step.
 * onCreate loads the contact named by the "id" extra and registers a refresh receiver, and each
 * onResume binds the group list, fetching from the server first when local data is empty. Picking
 * a group in the adapter posts a message to mHandler, which calls changeGroup. On success,
 * updateUserGroupInfo stores the new group on the contact, rebuilds the checked list and
 * broadcasts the group id within the app, and the receiver here applies that id to muserModel.
 */
package com.alibaba.wireless.wangwang.ui2.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.model.GroupModel;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.service2.callback.UIWXResponseRunnable;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.detail.adapter.GroupAdapter;
import com.alibaba.wireless.wangwang.ui2.group.GroupInfo;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.ui2.widget.recyclerview.AliRecyclerView;
import com.alibaba.wireless.wangwang.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupModifyActivity extends WWBaseActivity {

    /**
     * Only messages whose what equals this value start a group change in mHandler.
     */
    private static final int GROUP_MODIFYED = 0x1101;

    private UserModel muserModel;
    private GroupAdapter mAdapter;
    private AliRecyclerView groupList;
    private RelativeLayout mNewGroup;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.wave_activity_group_modify);
        String fulluserid = getIntent().getStringExtra("id");

        // The contact comes from the local contact service by full user id; a failed lookup shows
        // a toast and calls finish, while onCreate still goes on to build views and register the
        // receiver.
        muserModel = WWServiceManager.getContactService().getUserByUserId(fulluserid);

        if (muserModel == null) {
            ToastUtil.showToast("个人信息获取失败");
            finish();
        }
        initView();

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.alibaba.action.friend_refresh_broadcast");
        // Registered here and unregistered in onDestroy, so the receiver stays active for the
        // activity's lifetime.
        registerReceiver(mRefreshReceiver, filter);
    }

    private void initView() {
        titleView.setTitle("设置分组");
        groupList = (AliRecyclerView) findViewById(R.id.group_listview);
        mAdapter = new GroupAdapter(mContext, mHandler);

        mNewGroup = (RelativeLayout) findViewById(R.id.new_group);
        mNewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WWNavUtil.goAddGroup(GroupModifyActivity.this, muserModel.getFullUserId());
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so groups created after goAddGroup appear once this
        // screen is back in front, provided they are in local data.
        initData(false);
    }

    private void initData(boolean isrefresh) {

        ArrayList<GroupModel> groupsAndFriends = (ArrayList<GroupModel>) WWServiceManager.getGroupService().getGroupsAndFriendsFromLocal();

        groupList.setLayoutManager(new LinearLayoutManager(mContext));
        groupList.setAdapter(mAdapter);
        groupList.setHasFixedSize(false);

        // The server is queried when a refresh is forced or local data is null or empty. bindData
        // then rereads local data rather than using groupModels, so the list shows only what the
        // service has stored locally by then. On failure nothing is bound and the list keeps its
        // previous contents.
        if (isrefresh || CollectionUtil.isEmpty(groupsAndFriends)) {
            WWServiceManager.getGroupService().getGroupsAndFriendsFromServer(new UIWXResponseRunnable<List<GroupModel>>() {
                @Override
                public void onSuccess(List<GroupModel> groupModels) {
                    bindData();

                }

                @Override
                public void onFail(int errorCode, String message) {

                }
            });
        } else {
            bindData();
        }

    }

    /**
     * Builds one GroupInfo per local group and checks only the one whose id matches the contact's
     * current group; for example, groups 1, 2, 3 with the contact in group 2 yield checked flags
     * false, true, false.
     */
    private void bindData() {

        ArrayList<GroupModel> groupsAndFriends = (ArrayList<GroupModel>) WWServiceManager.getGroupService().getGroupsAndFriendsFromLocal();

        List<GroupInfo> data = new ArrayList<GroupInfo>();
        for (GroupModel group : groupsAndFriends) {
            GroupInfo info = new GroupInfo();
            info.setGroupId(group.getGroupId());
            info.setGroupName(group.getGroupName());
            if (group.getGroupId() == muserModel.getGroupId()) {
                info.setGroupChecked(true);
            } else {
                info.setGroupChecked(false);
            }
            data.add(info);
        }

        mAdapter.setList(data);
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Runs after a successful server change; the contact's group is set first because the checked
     * flags below are computed from muserModel.
     */
    private void updateUserGroupInfo(long groupId) {

        muserModel.setGroupId(groupId);
        ArrayList<GroupModel> groupsAndFriends = (ArrayList<GroupModel>) WWServiceManager.getGroupService().getGroupsAndFriendsFromLocal();

        List<GroupInfo> data = new ArrayList<GroupInfo>();
        for (GroupModel group : groupsAndFriends) {
            GroupInfo info = new GroupInfo();
            info.setGroupId(group.getGroupId());
            info.setGroupName(group.getGroupName());
            if (group.getGroupId() == muserModel.getGroupId()) {
                info.setGroupChecked(true);
            } else {
                info.setGroupChecked(false);
            }
            data.add(info);
        }

        mAdapter.setList(data);
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });

        // 通知其他场景刷新好友分组
        Intent intent = new Intent("android.alibaba.action.friend_refresh_broadcast");
        intent.setPackage(getPackageName());
        // The group id travels as a long extra because the receiver treats -1 as no id; setPackage
        // keeps the broadcast within this app.
        intent.putExtra("groupid", groupId);
        mContext.sendBroadcast(intent);

    }

    private void changeGroup(long groupid) {
        // The service receives the contact and the target id, and the id passed to onSuccess, not
        // the requested one, becomes the stored group.
        WWServiceManager.getGroupService().changeGroup(new UIWXResponseRunnable<Long>() {
            @Override
            public void onSuccess(Long result) {
                Log.i("changeGroup", "success " + result);
                updateUserGroupInfo(result);
            }

            @Override
            public void onFail(int errorCode, String message) {
                ToastUtil.showToast("分组失败" + errorCode + " " + message);
            }
        }, muserModel, groupid);

    }

    // 分组列表选中某个分组后，由适配器发来消息
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            int msgFlag = msg.what;
            // msg.obj is unboxed as a Long before the switch, for every message.
            long groupId = (Long) msg.obj;

            switch (msgFlag) {
                case GROUP_MODIFYED:
                    changeGroup(groupId);
                    break;
            }
        }
    };

    private BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals("android.alibaba.action.friend_refresh_broadcast")) {
                    // -1 is the default when the extra is absent, so a broadcast without a group
                    // id leaves the contact unchanged; the list itself is not rebound here.
                    long groupid = intent.getLongExtra("groupid", -1);
                    if (groupid != -1) {
                        muserModel.setGroupId(groupid);

                    }
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mRefreshReceiver);
    }
}
