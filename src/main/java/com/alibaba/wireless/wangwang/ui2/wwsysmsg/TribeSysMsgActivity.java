/*
 * Shows the tribe system-message conversation as a paged list and lets the user accept
 * invitations, open a tribe or delete a message. onCreate fetches the conversation, loads the
 * first page through getData, marks the "sysTribe" conversation read and registers
 * mMessageListener, which onDestroy removes again; the loading and the listener steps are skipped
 * when the conversation is null. Paging compares the list size before and after each load to
 * decide whether more messages remain. The adapter built in initAdapter routes button taps to
 * acceptToJoinTribe, row taps to goToTribeDetail and long presses to deleteTribeInviteRequest, and
 * changes are redrawn through refreshUI(mDataList).
 */
package com.alibaba.wireless.wangwang.ui2.wwsysmsg;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.mobileim.conversation.IYWMessageListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.model.message.YWSystemMessage;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.service2.TSYKit;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.service2.callback.WXCallBack;
import com.alibaba.wireless.wangwang.service2.tribe.ITribeService;
import com.alibaba.wireless.wangwang.ui2.WWBaseListActivity;
import com.alibaba.wireless.wangwang.ui2.stranger.BaseRecylerListAdapter;
import com.alibaba.wireless.wangwang.ui2.stranger.ItemClickAdapter;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.ui2.widget.recyclerview.AliRecyclerView;
import com.alibaba.wireless.wangwang.util.WXAliUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Tribe system message
 */
public class TribeSysMsgActivity extends WWBaseListActivity<YWMessage> {
    private YWConversation tribeReqConversation; //Tribal system conversation
    /**
     * This is assigned only in initAdapter, but getData and the load-more callback both call
     * loadMoreComplete on it, so it must exist before either runs.
     */
    private TribeSysMsgAdapter tribeSysMsgAdapter;
    /**
     * Holds the size of mDataList after the last load. An unchanged size after a load-more means
     * nothing new arrived.
     */
    private int count = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tribeReqConversation = WWServiceManager.getSysConversationService().getTribeReqConversation();
        getData();
        finishLoading();
        //Set all tribal system messages to read
        WWServiceManager.getConversationService().markReaded("sysTribe");
        // The listener is registered only for a non-null conversation, which matches the guarded
        // removal in onDestroy.
        if (tribeReqConversation != null) {
            tribeReqConversation.getMessageLoader().addMessageListener(mMessageListener);
        }
    }

    /**
     * Loads the first page of tribe system messages
     */
    private void getData() {
        if (tribeReqConversation != null) {
            // Requests up to 20 messages. The returned list replaces mDataList, and its size seeds
            // count for the paging check.
            mDataList = tribeReqConversation.getMessageLoader().loadMessage(20, null);
            count = mDataList.size();
            // Passing true here matches the load-more path, which passes false only when a load
            // adds nothing.
            tribeSysMsgAdapter.loadMoreComplete(true);
            refreshUI(mDataList);

        }
    }

    @Override
    protected void initView() {
        super.initView();
        //Load more
        mRecyclerView.setOnLoadMoreListener(new AliRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                if(tribeReqConversation != null){
                    // For example, if the first page holds 20 messages and a load grows the list
                    // to 35, count becomes 35 and paging stays on. A later load that leaves it at
                    // 35 calls loadMoreComplete(false).
                    tribeReqConversation.getMessageLoader().loadMoreMessage(new WXCallBack() {
                        @Override
                        public void onSuccess(Object... result) {
                           // Unchanged size means nothing more was loaded
                           if(count == mDataList.size()){
                               tribeSysMsgAdapter.loadMoreComplete(false);
                           }else{
                               count = mDataList.size();
                               tribeSysMsgAdapter.loadMoreComplete(true);
                           }
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener stops the loader from calling refreshUI on this destroyed
        // activity.
        if (tribeReqConversation != null) {
            tribeReqConversation.getMessageLoader().removeMessageListener(mMessageListener);
        }
    }

    @Override
    protected String getCommonTitle() {
        return "群系统消息";
    }

    @Override
    protected boolean isNeedDefaultFetch() {
        // Returns false because the data is loaded by getData in onCreate rather than by a default
        // fetch.
        return false;
    }

    @Override
    protected boolean isNoDataShowNoDataView() {
        return false;
    }

    @Override
    protected BaseRecylerListAdapter<YWMessage> initAdapter(Context context) {
        tribeSysMsgAdapter = new TribeSysMsgAdapter(this);
        tribeSysMsgAdapter.setOnItemButtonClickListener(new ItemClickAdapter.OnItemButtonClickListener() {
            @Override
            public void onItemButtonClick(View view, int position) {
                acceptToJoinTribe(position);
            }
        });
        tribeSysMsgAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                goToTribeDetail(position);
            }
        });

        tribeSysMsgAdapter.setOnItemLongClickListener(new ItemClickAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                // A null entry at the position skips the delete dialog.
                if (getPositionData(position) != null) {
                    deleteTribeInviteRequest(getPositionData(position));
                }
            }
        });

        return tribeSysMsgAdapter;
    }

    //删除邀请
    private void deleteTribeInviteRequest(final YWMessage data) {
        List<String> content = new ArrayList<>();
        content.add("删除该消息");
        WXAliUtil.showPopUpDialog(this, content, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup has one entry, so index 0 is the only case, and it deletes through the
                // conversation's message loader.
                switch (position) {
                    case 0:
                        if (tribeReqConversation != null) {
                            tribeReqConversation.getMessageLoader().deleteMessage(data);
                        }
                        break;
                }

            }
        });
    }

    //接收前往加入群
    public void acceptToJoinTribe(int position) {
        // The position indexes mDataList directly, and the item is cast to YWSystemMessage without
        // a check.
        final YWSystemMessage msg = (YWSystemMessage) mDataList.get(position);
        ITribeService tribeService = WWServiceManager.getTribeService();
        if (tribeService != null) {
            // The author id is parsed with Long.valueOf and sent with the recommender. A
            // non-numeric id throws NumberFormatException before the request is made.
            tribeService.accept(new WXCallBack() {
                @Override
                public void onSuccess(Object... result) {
                    // The first result must be a Boolean. Only true updates the message, and a
                    // null result would throw when unboxed.
                    Boolean isSuccess = (Boolean) result[0];
                    if(isSuccess){
                        UTLog.pageButtonClick("TribeSysMessage_AddTribe");
                        IYWTribeService tribeService = TSYKit.getInstance().getYWTribeService();
                        // Sets sub-type 16 on the message, saves it through
                        // updateTribeSystemMessage, then redraws the list.
                        msg.setSubType(16);
                        tribeService.updateTribeSystemMessage(msg);
                        refreshUI(mDataList);

                    }
                }
            }, Long.valueOf(msg.getAuthorId()), msg.getRecommender());
        }
    }

    //拒绝前往加入群
    public void refuseToJoinTribe(int position) {
        YWSystemMessage msg = (YWSystemMessage) mDataList.get(position);
        // Unlike acceptance, sub-type 64 is set and shown before it is saved, and saving is
        // skipped when no tribe service is available.
        msg.setSubType(64);
        refreshUI(mDataList);
        IYWTribeService tribeService = TSYKit.getInstance().getYWTribeService();
        if (tribeService != null) {
            tribeService.updateTribeSystemMessage(msg);
        }
    }

    private void goToTribeDetail(int position) {
        // The null check goes through getPositionData, but the item is then read from mDataList.
        // Its author id is what the tribe detail screen receives.
        if (getPositionData(position) != null) {
            YWMessage data = mDataList.get(position);
            WWNavUtil.startActivityToTribeDetail((Activity) mContext, data.getAuthorId());
        }
    }

    private IYWMessageListener mMessageListener = new IYWMessageListener() {

        @Override
        public void onItemUpdated() {
            // Each listener callback posts its work through Handler_ instead of refreshing inside
            // the callback itself.
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // Refresh the list when a message's status changes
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
                    // Marking "sysTribe" read again on every arrival keeps messages that come in
                    // while this page is open from counting as unread.
                    WWServiceManager.getConversationService().markReaded("sysTribe");
                }
            });
        }

        @Override
        public void onInputStatus(byte inputStatus) {
        }
    };
}
