/*
 * Lists strangers from the contact service and lets the user open a profile or send an add-friend
 * request. getDataInThread and initAdapter override WWBaseListActivity; the adapter's button and
 * row clicks go to goToAddFriend and goToUserDetail. Requests in flight are tracked by full user
 * id, so repeated taps show a toast and send nothing. A successful add sets the matching row's
 * type to 1 and refreshes the list.
 */
package com.alibaba.wireless.wangwang.ui2.stranger;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.service2.callback.WXHandlerCallBack;
import com.alibaba.wireless.wangwang.service2.helper.AddFriendHelper;
import com.alibaba.wireless.wangwang.ui2.WWBaseListActivity;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.ui2.widget.recyclerview.AliRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StrangerActivity extends WWBaseListActivity<UserModel> {
    private StrangerStyleAdapter mStrangerStyleAdapter;
    /**
     * Full user ids of add requests in flight; the synchronized wrapper makes each add, contains
     * and remove atomic.
     */
    private Set<String> mRuningTask = Collections.synchronizedSet(new HashSet<String>());
    AddFriendHelper mHelper = new AddFriendHelper(this);

    @Override
    protected List getDataInThread() {
        return getDataInThread_2();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, ahead of the base class setup that runs inside it.
        setEmptyViewImageResourceId(R.drawable.wave_kongyemian_icon_moshengren);
        setEmptyViewText(getString(R.string.no_starnger));
        super.onCreate(savedInstanceState);
        mRecyclerView.setOnPullToRefreshListener(new AliRecyclerView.OnPullToRefreshListener() {
            @Override
            public void refresh() {
                fetchData(true);
            }
        });
    }

    @Override
    protected String getCommonTitle() {
        return getString(R.string.stranger);
    }

    @Override
    protected BaseRecylerListAdapter<UserModel> initAdapter(Context context) {
        mStrangerStyleAdapter = new StrangerStyleAdapter(this);
        mStrangerStyleAdapter.setOnItemButtonClickListener(new ItemClickAdapter.OnItemButtonClickListener() {
            @Override
            public void onItemButtonClick(View view, int position) {
                UTLog.pageButtonClick("Stranger_AddNewFriend");
                goToAddFriend(position);
            }


        });
        mStrangerStyleAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                goToUserDetail(position);
            }
        });

        return mStrangerStyleAdapter;
    }

    private void goToAddFriend(final int position) {
        // Stops before mDataList.get when getPositionData finds no row at this position.
        if (getPositionData(position) == null) {
            return;
        }
        final UserModel data = mDataList.get(position);
        // pending requests are tracked by full user id
        if (mRuningTask.contains(data.getFullUserId())) {
            ToastUtil.showToast(R.string.is_adding);
            return;
        } else {
            mRuningTask.add(data.getFullUserId());
        }
        // Both callbacks remove the id, so a failed request can be sent again; success first marks
        // the row as a friend.
        mHelper.addContact(data.getFullUserId(), WXType.WXAddContactType.normal, new WXHandlerCallBack<String>() {
            @Override
            public void success(String id) {
                // Finds the row by user id in the current list to mark it as a friend before
                // clearing the pending entry.
                changeStrangerToFriend(data.getUserId());
                mRuningTask.remove(data.getFullUserId());
            }

            public void fail(String id, String errorCode, String errorMsg) {
                mRuningTask.remove(data.getFullUserId());
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void goToUserDetail(int position) {
        if (getPositionData(position) == null) {
            return;
        }
        UserModel data = mDataList.get(position);
        // Opens the profile by full user id, while changeStrangerToFriend matches rows by the
        // shorter user id.
        WWNavUtil.startActivityToUserInfo(mContext, data.getFullUserId());
    }

    protected ArrayList<UserModel> getDataInThread_2() {
        // The cast needs the service to return an ArrayList; any other List type throws
        // ClassCastException.
        return (ArrayList) WWServiceManager.getContactService().getStrangerList();
    }

    private void changeStrangerToFriend(String userId) {
        if (mDataList == null || TextUtils.isEmpty(userId)) {
            return;
        }
        for (int i = 0; i < mDataList.size(); i++) {
            // Only the first row with this user id is changed; refreshUI runs even when no row
            // matches.
            if (("" + userId).equals(mDataList.get(i).getUserId())) {
                changeStrangerToFriend(mDataList.get(i));
                break;
            }
        }
        refreshUI(mDataList);
    }

    private void changeStrangerToFriendByPosition(int position) {
        if (mDataList == null) {
            return;
        }
        // Negative positions are ignored; a position at or past the list size reaches List.get.
        if (position < 0) {
            return;
        }
        changeStrangerToFriend(mDataList.get(position));
        refreshUI(mDataList);
    }

    private void changeStrangerToFriend(UserModel userModel) {
        if (userModel == null) {
            return;
        }
        // Type 1 is the value this screen gives a stranger after a successful add.
        userModel.setType(1);
    }
}
