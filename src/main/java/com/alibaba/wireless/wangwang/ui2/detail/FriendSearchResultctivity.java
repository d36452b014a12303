/*
 * Lists the users whose full ids arrive in the "data" intent extra and lets the user add any of
 * them as a friend. onCreate resolves each id once through the contact service into data, then
 * initView creates a FriendAdapter with this activity as its OnAddFriendListener, and bindData
 * fills it or shows an empty state. When the adapter reports an add, addFriend sends a normal add
 * request. On success it rebuilds data from the same ids, so each row is read again from the
 * contact service.
 */
package com.alibaba.wireless.wangwang.ui2.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.service2.callback.WXHandlerCallBack;
import com.alibaba.wireless.wangwang.service2.helper.AddFriendHelper;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.detail.adapter.FriendAdapter;
import com.alibaba.wireless.wangwang.ui2.detail.listener.OnAddFriendListener;
import com.alibaba.wireless.wangwang.ui2.widget.recyclerview.AliRecyclerView;
import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.alibaba.wireless.widget.view.CommonViewContexts;

import java.util.ArrayList;
import java.util.List;

public class FriendSearchResultctivity
        extends WWBaseActivity
        implements OnAddFriendListener {

    private Context mContext;
    private FriendAdapter mAdapter;
    private List<UserModel> data;
    private AliRecyclerView mfriendList;
    private CommonAssembleView mCommonAssembleView;

    List<String> userIds;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_search_resultctivity);
        mContext = this;
        // The extra must be present, because the loop below iterates userIds directly;
        // AddFriendActivity always sends it as an ArrayList of full ids.
        userIds = (List<String>) getIntent().getSerializableExtra("data");

        data = new ArrayList<>();
        for(String id : userIds) {
            // One entry per id in the same order, so data.size() always equals userIds.size().
            data.add(WWServiceManager.getContactService().getUserByUserId(id));
        }

        initView();
        bindData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first start this repeats what bindData already did, and on later resumes it refreshes
        // the adapter from the current data.
        mAdapter.setList(data);
        mAdapter.notifyDataSetChanged();
    }

    private void initView() {
        titleView.setTitle("添加好友");
        mfriendList = (AliRecyclerView) findViewById(R.id.friend_listview);
        // Passing this as the listener routes the adapter's add actions to addFriend below.
        mAdapter =  new FriendAdapter(mContext, this);
        mfriendList.setAdapter(mAdapter);
        mCommonAssembleView = (CommonAssembleView) findViewById(R.id.commonview);
    }

    private void bindData() {
        // data is never null here, so the empty state appears only when the passed id list is
        // empty, which AddFriendActivity does not send because it opens this screen only for two
        // or more matches.
        if(data == null || data.size() == 0) {
            mCommonAssembleView.setVisibility(View.VISIBLE);
            mCommonAssembleView.show(CommonViewContexts.NO_DATA);
        } else {
            mAdapter.setList(data);
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void addFriend(UserModel user) {

        AddFriendHelper helper = new AddFriendHelper(this);
        // Normal add with no message; the fail callback is empty, so a failed request leaves the
        // list unchanged.
        helper.addContact(user.getFullUserId(), WXType.WXAddContactType.normal, new WXHandlerCallBack<String>() {

            @Override
            public void success(String s) {
                // Clears and refills the same list object in the original id order, so the adapter
                // sees fresh lookups for every user.
                data.clear();
                for(String mId : userIds) {
                    data.add(WWServiceManager.getContactService().getUserByUserId(mId));
                }
                mAdapter.setList(data);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void fail(String s, String s1, String s2) {

            }
        });
    }
}
