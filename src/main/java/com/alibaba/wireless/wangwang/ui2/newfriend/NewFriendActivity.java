/*
 * Shows friend-request system messages from the friend-request conversation as a list, under a
 * header with two entries. onCreate loads them synchronously through getData into mDataList and
 * refreshUI, then ends the loading state. The adapter's callbacks each use that same mDataList by
 * position. The button accepts a request, a tap opens the sender's info, and a long press deletes
 * the message after a confirm dialog. Accepting and deleting change mDataList or a message in it,
 * then call refreshUI again.
 */
package com.alibaba.wireless.wangwang.ui2.newfriend;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.model.message.YWSystemMessage;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.service2.TSYKit;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.service2.callback.WXCallBack;
import com.alibaba.wireless.wangwang.ui2.WWBaseListActivity;
import com.alibaba.wireless.wangwang.ui2.stranger.BaseRecylerListAdapter;
import com.alibaba.wireless.wangwang.ui2.stranger.ItemClickAdapter;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.ui2.wwsysmsg.FriendSysMsgAdapter;
import com.alibaba.wireless.wangwang.util.WXAliUtil;

public class NewFriendActivity extends WWBaseListActivity<YWMessage> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getData();
        finishLoading();
    }

    private void getData() {
        YWConversation conversation = WWServiceManager.getSysConversationService().getFriendReqConversation();
        if (null != conversation) {
            // The loader is called with 20 and null. If the conversation is absent, mDataList is
            // not assigned here.
            mDataList = conversation.getMessageLoader().loadMessage(20, null);
            refreshUI(mDataList);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected String getCommonTitle() {
        return getString(R.string.new_friend);
    }

    @Override
    protected boolean isNeedDefaultFetch() {
        // Returns false. The list data comes from getData in onCreate instead.
        return false;
    }

    @Override
    protected View initHeaderView() {
        final LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.wave_newfriend_head_layout, null);
        View newFriendsLayout = view.findViewById(R.id.new_friends_layout);
        // Header entry that opens the add-friend page with an empty argument.
        newFriendsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doNewFriend();
            }
        });
        View grpLayout = view.findViewById(R.id.group_layout);
        // Header entry that opens MobileContactActivity through doShopCustomer.
        grpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doShopCustomer();
            }
        });
        return view;
    }

    private void doNewFriend() {
        WWNavUtil.startActivityToAddFriend(this, "", null);
    }

    private void doShopCustomer() {
        WWNavUtil.goMobileContactActivity(this);
    }


    @Override
    protected boolean isNoDataShowNoDataView() {
        return false;
    }

    @Override
    protected BaseRecylerListAdapter<YWMessage> initAdapter(Context ctx) {
        FriendSysMsgAdapter mNewFriendStyleAdapter = new FriendSysMsgAdapter(this);
        mNewFriendStyleAdapter.setOnItemButtonClickListener(new ItemClickAdapter
                .OnItemButtonClickListener() {
            @Override
            public void onItemButtonClick(View view, int pos) {
                ackAddFriend(pos);
            }
        });
        mNewFriendStyleAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener
                () {
            @Override
            public void onItemClick(View view, int pos) {
                goToUserDetail(pos);
            }
        });
        mNewFriendStyleAdapter.setOnItemLongClickListener(new ItemClickAdapter
                .OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int pos) {
                // The long press acts only when the position maps to data. The same data is then
                // passed to the delete flow.
                if (getPositionData(pos) != null)
                    deleteNewFriendRequest(getPositionData(pos));
            }
        });
        return mNewFriendStyleAdapter;
    }

    private void deleteNewFriendRequest(final YWMessage data) {
        WXAliUtil.showNewFriendAddDelete(this, new WXAliUtil.DialogCallback() {

            @Override
            public void onNegative() {
                // The dialog's onNegative callback performs the delete. The row leaves the visible
                // list at once, and the stored message is deleted afterwards on a pool thread.
                mDataList.remove(data);
                refreshUI(mDataList);
                deleteMessageThisUser(data);
            }
        });
    }

    private void deleteMessageThisUser(final YWMessage data) {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                // Fetches the conversation again on the worker thread and does nothing if it is
                // gone.
                YWConversation conversation = WWServiceManager.getSysConversationService().getFriendReqConversation();
                if (null != conversation) {
                    conversation.getMessageLoader().deleteMessage(data);
                }
            }
        });

    }

    private void ackAddFriend(int pos) {
        UTLog.pageButtonClick("NewFriend_AddNewFriend");
        // Casts the row to YWSystemMessage to read the requester's user id and appkey for the
        // accept call.
        final YWSystemMessage data = (YWSystemMessage) mDataList.get(pos);
        WWServiceManager.getContactService().ackAddContact(data.getAuthorUserId(),
                data.getAuthorAppkey(), true, "", new WXCallBack() {
                    @Override
                    public void onSuccess(Object... arg0) {
                        // Without a contact service the message is left unchanged and the list is
                        // not redrawn.
                        IYWContactService contactService = TSYKit.getInstance().getYWContactService();
                        if (contactService != null) {
                            // Sets sub type 16 on the message and saves it through
                            // updateContactSystemMessage, then redraws the list so the row shows
                            // the new sub type.
                            data.setSubType(16);
                            contactService.updateContactSystemMessage(data);
                            refreshUI(mDataList);
                        }
                    }
                });
    }

    private void goToUserDetail(int pos) {
        // getPositionData guards the position, then the row is read directly from mDataList. Its
        // conversation id is what identifies the user whose info page opens.
        if (getPositionData(pos) != null) {
            final YWMessage data = mDataList.get(pos);
            WWNavUtil.startActivityToUserInfo(mContext, data.getConversationId());
        }
    }

}
