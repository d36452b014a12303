/*
 * Screen that reuses the add-friend layout to create a contact group and move one contact into it.
 * handlerIntent reads the contact id from the intent and closes the screen if it is missing, while
 * bindData relabels the title, button and hint. Pressing save creates a group named by the input
 * through the group service. changeGroup then assigns the contact to that group and broadcasts the
 * new group id and name before finishing.
 */
package com.alibaba.wireless.wangwang.ui2.group;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.model.GroupModel;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.service2.callback.UIWXResponseRunnable;
import com.alibaba.wireless.wangwang.ui2.detail.AddFriendActivity;

public class AddGroupActivity extends AddFriendActivity {

    /**
     * Intent extra key for the contact's user id; handlerIntent finishes the activity without it.
     */
    public static final String USER_ID="user_id";
    /**
     * Group created by an earlier successful addGroup; reused if the entered name is unchanged.
     */
    private GroupModel mGroupModel;

    private String mUserId;

    @Override
    protected void bindData() {
        titleView
                .setTitle("添加分组");
        mAddBtn.setText("添加");
        mEditText.setHint("请输入分组名");
        mEditText.setText("");
        mTipView.setVisibility(View.GONE);
    }

    @Override
    protected void handlerIntent() {
        mUserId = getIntent().getStringExtra(USER_ID);
        if(TextUtils.isEmpty(mUserId)) {
            ToastUtil.showToast("参数错误");
            finish();
        }
    }

    /**
     * Set while addGroup is in flight so repeated taps don't create duplicate groups; cleared on
     * both success and failure.
     */
    private boolean isadd;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wave_addfriend_save: //添加
                if (isadd) {
                    return;
                }
                // A group with this same name already exists here only if a previous changeGroup
                // failed, so only the assignment is retried instead of creating another group.
                if (mGroupModel != null
                        && mEditText.getText().toString().equals(mGroupModel.getGroupName())) {
                    changeGroup(mGroupModel);
                } else {
                    isadd = true;
                    WWServiceManager.getGroupService().addGroup(new UIWXResponseRunnable<GroupModel>() {

                        @Override
                        public void onFail(int errCode, String msg) {
                            isadd = false;
                            ToastUtil.showToast("分组失败" + msg);
                        }
                        @Override
                        public void onSuccess(GroupModel userGroup) {
                            isadd = false;

                            mGroupModel = userGroup;
                            changeGroup(mGroupModel);

                        }

                    }, -1,mEditText.getText().toString());
                }
                break;

        }
    }

    private void changeGroup(final GroupModel userGroup) {
        // um is looked up before the call and receives the new group id on success.
        final UserModel um =WWServiceManager.getContactService().getUserByUserId(mUserId);
        WWServiceManager.getGroupService().changeGroup(new UIWXResponseRunnable<Long>() {

            @Override
            public void onFail(int errCode, String msg) {
                ToastUtil.showToast("添加分组失败" + msg);
            }

            @Override
            public void onSuccess(Long id) {
                ToastUtil.showToast("添加分组成功");
                um.setGroupId(id);

                Intent intent=new Intent("android.alibaba.action.friend_refresh_broadcast");
                intent.setPackage(getPackageName());
                intent.putExtra("groupid",id);
                intent.putExtra("groupname",userGroup.getGroupName());
                sendBroadcast(intent);
                finish();

            }
        }, um, userGroup.getGroupId());

    }
}
