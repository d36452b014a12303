package com.alibaba.wireless.wangwang.ui2.wwsysmsg;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.IYWMessageListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.model.message.YWSystemMessage;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.service2.TSYKit;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.service2.callback.WXCallBack;
import com.alibaba.wireless.wangwang.ui2.WWBaseListActivity;
import com.alibaba.wireless.wangwang.ui2.stranger.BaseRecylerListAdapter;
import com.alibaba.wireless.wangwang.ui2.stranger.ItemClickAdapter;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.ui2.widget.recyclerview.AliRecyclerView;
import com.alibaba.wireless.wangwang.util.WXAliUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友请求系统消息列表
 */
public class FriendSysMsgActivity extends WWBaseListActivity<YWMessage> {

    private FriendSysMsgAdapter mNewFriendStyleAdapter;

    private YWConversation friendConversation;
    private int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The conversation can be null, so every use below is guarded.
        friendConversation = WWServiceManager.getSysConversationService()
            .getFriendReqConversation();
        getData();
        finishLoading();

        // Opening the list marks the friend-request conversation as read.
        WWServiceManager.getConversationService().markReaded("sysfrdreq");

        if (null != friendConversation) {
            friendConversation.getMessageLoader().addMessageListener(mMessageListener);
        }
    }

    private void getData() {
        if (null != friendConversation) {
            // Loads at most 20 messages. count keeps the list size so loadMore can tell whether
            // anything was added.
            mDataList = friendConversation.getMessageLoader().loadMessage(20, null);
            count = mDataList.size();
            // This needs the adapter created in initAdapter, so that must already have run.
            mNewFriendStyleAdapter.loadMoreComplete(true);
            refreshUI(mDataList);
        }

    }

    @Override
    protected void initView() {
        super.initView();
        mRecyclerView.setOnLoadMoreListener(new AliRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                if (null != friendConversation) {
                    friendConversation.getMessageLoader().loadMoreMessage(
                        new WXCallBack() {
                            @Override
                            public void onSuccess(final Object... result) {

                                // If the list size has not changed after loading, there are no
                                // more messages and load-more is switched off. Otherwise the new
                                // size is remembered for the next comparison.
                                if (count == mDataList.size()) {
                                    mNewFriendStyleAdapter.loadMoreComplete(false);
                                } else {
                                    count = mDataList.size();
                                    mNewFriendStyleAdapter.loadMoreComplete(true);
                                }
                            }
                        }
                    );
                }
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != friendConversation) {
            // Pairs with the addMessageListener call in onCreate, so the loader does not keep
            // calling into a destroyed screen.
            friendConversation.getMessageLoader().removeMessageListener(mMessageListener);
        }
    }
    @Override
    protected String getCommonTitle() {
        return getString(R.string.new_friend);
    }

    @Override
    protected boolean isNeedDefaultFetch() {
        // Data comes from the conversation's message loader in getData instead.
        return false;
    }

    @Override
    protected boolean isNoDataShowNoDataView() {
        return false;
    }

    @Override
    protected BaseRecylerListAdapter<YWMessage> initAdapter(Context context) {
        mNewFriendStyleAdapter = new FriendSysMsgAdapter(this);
        mNewFriendStyleAdapter.setOnItemButtonClickListener(new ItemClickAdapter.OnItemButtonClickListener() {
            @Override
            public void onItemButtonClick(View view, int position) {
                ackAddFriend(position);
            }
        });
        mNewFriendStyleAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                goToUserDetail(position);
            }
        });
        mNewFriendStyleAdapter.setOnItemLongClickListener(new ItemClickAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                // Deletion is only offered when a row exists at the long-pressed position.
                if (null != getPositionData(position)) {
                    deleteNewFriendRequest(getPositionData(position));
                }
            }
        });

        return mNewFriendStyleAdapter;
    }

    private void deleteNewFriendRequest(final YWMessage data) {
        List<String> content = new ArrayList<String>();
        content.add("删除该消息");
        WXAliUtil.showPopUpDialog(this, content, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup has a single entry, so only position 0 deletes.
                switch (position) {
                    case 0:
                        if(null != friendConversation) {
                            friendConversation.getMessageLoader().deleteMessage(data);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 确认添加好友请求
     */
    private void ackAddFriend(final int position) {
        UTLog.pageButtonClick("NewFriend_AddNewFriend");
        // The entry at the clicked position must be a YWSystemMessage, or this cast throws.
        final YWSystemMessage data = (YWSystemMessage) mDataList.get(position);
        WWServiceManager.getContactService().ackAddContact(data.getAuthorUserId(), data.getAuthorAppkey(), true, "", new WXCallBack	() {

            @Override
            public void onSuccess(Object... objects) {
                IYWContactService contactService = TSYKit.getInstance().getYWContactService();
                if (contactService != null) {
                    // The message's subtype is changed and saved through the contact service
                    // before the list is redrawn. Nothing changes when the service is null.
                    data.setSubType(16);
                    contactService.updateContactSystemMessage(data);
                    refreshUI(mDataList);
                }
            }
        });
    }

    private void goToUserDetail(int position) {
        if (null != getPositionData(position)) {
            // Reads mDataList directly after the getPositionData null check.
            YWMessage data = mDataList.get(position);
            WWNavUtil.startActivityToUserInfo(mContext, data.getAuthorId());
        }
    }

    private IYWMessageListener mMessageListener = new IYWMessageListener() {

        @Override
        public void onInputStatus(final byte status) {


        }

        @Override
        public void onItemUpdated() {
            // Callbacks do not refresh the list directly; they post the refresh through Handler_.
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    refreshUI(mDataList);
                }
            });

        }

        @Override
        public void onItemComing() {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    refreshUI(mDataList);
                    // A request that arrives while this screen is open is marked read straight
                    // away.
                    WWServiceManager.getConversationService().markReaded("sysfrdreq");
                }
            });

        }
    };

}
