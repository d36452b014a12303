/*
 * Shows the messages of one channel, chosen by the id in the launching intent, in a pinned-header
 * pull-to-refresh list. Start-up runs handleIntent, initView and loadMessages in that order,
 * because loading needs the channel id, the adapter and the list views. The channel's store type
 * picks the source at start-up. A type containing PERSIST is paged from the local MessageDAO on
 * the calling thread. Any other type is fetched through MessageCenterBO on a pool thread and
 * delivered to a callback on the Handler_. Both paths feed SystemMessageListAdapter and share
 * mCurrentPageNum as the next page to fetch, and the delete button removes chosen messages from
 * the same source.
 */
package com.alibaba.wireless.msg.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.msg.R;
import com.alibaba.wireless.msg.db.ChannelDefineDAO;
import com.alibaba.wireless.msg.db.MessageDAO;
import com.alibaba.wireless.msg.model.ChannelDefine;
import com.alibaba.wireless.msg.model.SystemMessage;
import com.alibaba.wireless.msg.pull.GetAllMessagesOfChannelResponse;
import com.alibaba.wireless.msg.support.MessageCenterBO;
import com.alibaba.wireless.msg.util.TypeUtil;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.widget.pulltorefresh.PinnedHeaderListView;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshPinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener,
                                                 AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
                                                 SystemMessageListAdapter.OnItemSelectedChangedListener {

    /**
     * Tag for the server callback: it is registered with setCallback, passed with the request and
     * released in onDestroy, so all three must use the same value.
     */
    private static final String         GET_MESSAGES_OF_CHANNEL = "get_messages_of_channel";

    public static final String          KEY_FROM_NOTIFY         = "key_from_notify";
    /**
     * Obtained from getInstance, so it may be shared beyond this screen; this activity addresses
     * its callback only through GET_MESSAGES_OF_CHANNEL.
     */
    private Handler_ handler = Handler_.getInstance();

    private PinnedHeaderListView        mListView;
    private PullToRefreshPinnedHeaderListView mPullToRefreshPinnedHeaderListView;

    private RelativeLayout              mMessageDeleteView;
    private Button                      mBtnDelete;

    private SystemMessageListAdapter    mMessageListAdapter;
    private Object                      object;

    /**
     * Next page to fetch after a successful load, reset to 1 by a clearing load. On the PERSIST
     * path, start-up loads page 1 and leaves 1; the first pull-up bumps it to 2, loads page 2 and
     * leaves 3.
     */
    private int                         mCurrentPageNum         = 1;
    /**
     * Page size for both sources; a page of exactly this many rows sets dataSizeMatched.
     */
    public static final int             DEF_M_PAGESIZE          = 10;

    /**
     * True when the last loaded page held exactly DEF_M_PAGESIZE messages; a null or shorter page
     * makes it false.
     */
    private boolean                     dataSizeMatched;

    private ChannelDefine               mChannelDefine;
    private String                      mChannelId;
    private String                      mTitle;
    /**
     * True from the start of a server request until its callback runs; long presses are ignored
     * while it is set.
     */
    private boolean isLoadingMessage;
    private boolean                     mFromNotify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wave_sys_msg_detail);
        handleIntent();
        initView();
        loadMessages();
    }

    private void handleIntent() {
        Intent intent = getIntent();
        // A missing extra leaves mChannelId null, and that null reaches the read broadcast and the
        // DAO lookup unchanged.
        mChannelId = intent.getStringExtra("key_systemmsg_id");
        mTitle = intent.getStringExtra("key_systemmsg_name");
    }

    private void initView() {
        if (TextUtils.isEmpty(mTitle)) {
            // Falls back to a fixed default title when the intent carried no name or an empty one.
            titleView.setTitle("消息详情");
        } else {
            titleView.setTitle(mTitle);
        }

        mPullToRefreshPinnedHeaderListView = (PullToRefreshPinnedHeaderListView)findViewById(R.id.common_ptr_listview);
        mListView = mPullToRefreshPinnedHeaderListView.getRefreshableView();
        // The header row is inflated against the list for its layout params but not attached;
        // configurePinnedHeader later writes the date into it.
        mListView.setPinnedHeaderView(getLayoutInflater().inflate(R.layout.v5_message_list_pinner_head, mListView, false));

        mMessageDeleteView = (RelativeLayout)findViewById(R.id.layout_delete_view_msg_center);
        mBtnDelete = (Button)mMessageDeleteView.findViewById(R.id.btn_delete_msg_center);
        mBtnDelete.setOnClickListener(this);

        // The activity is passed as the selection listener, so selection and data changes in the
        // adapter reach onItemSelectedStateChanged.
        mMessageListAdapter = new SystemMessageListAdapter(this, this);

        mListView.setAdapter(mMessageListAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);
        mListView.setOnItemLongClickListener(this);

        if (mPullToRefreshPinnedHeaderListView != null) {
            mPullToRefreshPinnedHeaderListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2(){
                @Override
                public void onPullDownToRefresh() {
                    onRefreshList();
                }

                @Override
                public void onPullUpToRefresh() {
                    // Without a channel definition there is no source to page from, so pull-up
                    // does nothing.
                    if (mChannelDefine != null) {
                        // A counter still at 1 is bumped first, so pull-up does not fetch page 1
                        // again on top of the rows already shown.
                        if (mCurrentPageNum == 1) {
                            ++mCurrentPageNum;
                        }
                        // Store types matching neither PERSIST nor NONE load nothing on pull-up.
                        if (TypeUtil.isContainType("PERSIST", mChannelDefine.getStoreType())) {
                            loadMessageFromDatabase(false, mCurrentPageNum);
                        } else if (TypeUtil.isContainType("NONE", mChannelDefine.getStoreType())) {
                            loadMessageFromServer(false, mCurrentPageNum);
                        }
                    }
                }
            });
        }
    }

    private void loadMessages() {
        // The read broadcast goes out before the channel lookup, so it is sent even when no
        // definition is found.
        markReadedByChannelId(mChannelId);
        mChannelDefine = ChannelDefineDAO.instance().findChannelDefineById(mChannelId);
        // With no definition nothing is loaded and the empty view is never attached, since only
        // the load paths set it.
        if (mChannelDefine != null) {
            if (TypeUtil.isContainType("PERSIST", mChannelDefine.getStoreType())) {
                loadMessageFromDatabase(true, 1);
            } else {
                loadMessageFromServer(true, 1);
            }
        }
    }

    private void markReadedByChannelId(String channelId) {
        Intent intent = new Intent();
        intent.setAction("com.alibaba.wireless.intent.action.markReaded");
        intent.putExtra("mChannelId", channelId);
        sendBroadcast(intent);
    }

    protected void onRefreshList() {
        // Section headers stay hidden while the reload runs; each load path turns them back on
        // when it finishes.
        mMessageListAdapter.setHideHeadSection(true);

        if (mChannelDefine != null && TypeUtil.isContainType("PERSIST", mChannelDefine.getStoreType())) {
            loadMessageFromDatabase(true, 1);
        } else if (mChannelDefine != null && TypeUtil.isContainType("NONE", mChannelDefine.getStoreType())) {
            loadMessageFromServer(true, 1);
        } else {
            mPullToRefreshPinnedHeaderListView.onRefreshComplete();
            mMessageListAdapter.setHideHeadSection(false);
        }
    }

    private void loadMessageFromDatabase(boolean clearData, int pageNum) {
        // Runs synchronously on the calling thread, and the page is read before the counter
        // changes.
        List<SystemMessage> messages = MessageDAO.instance().findMessageWithChannelIdByPage(mChannelId, pageNum, DEF_M_PAGESIZE);

        dataSizeMatched = (messages != null && messages.size() == DEF_M_PAGESIZE);
        // A clearing load restarts at page 1 and drops the old rows; a paging load moves the
        // counter past the page just read.
        if (clearData) {
            mCurrentPageNum = 1;
            mMessageListAdapter.clearDatas();
        } else {
            ++mCurrentPageNum;
        }

        // echoList also rebuilds the adapter's date sections.
        mMessageListAdapter.echoList(messages);
        mPullToRefreshPinnedHeaderListView.onRefreshComplete();
        mMessageListAdapter.setHideHeadSection(false);
        mListView.setEmptyView(findViewById(R.id.v5_message_list_emptyview));
    }

    private void loadMessageFromServer(final boolean clearData, final int pageNum) {
        // Set before the callback is registered and the request sent, so a long press during the
        // request is ignored.
        isLoadingMessage = true;
        handler.setCallback(new Handler_.HandlerCallback(GET_MESSAGES_OF_CHANNEL) {
            @Override
            public void handleMessage(Message msg) {
                // Spinner, empty view and headers are reset on success and failure alike; only a
                // successful result changes the data.
                MessageActivity.this.isLoadingMessage = false;
                mPullToRefreshPinnedHeaderListView.onRefreshComplete();
                mListView.setEmptyView(findViewById(R.id.v5_message_list_emptyview));
                mMessageListAdapter.setHideHeadSection(false);
                NetResult result = (NetResult) msg.obj;
                if (result.isApiSuccess()) {
                    if (clearData) {
                        mMessageListAdapter.clearDatas();
                        // Reset here and incremented below, so after a clearing load the next page
                        // is 2, and a paging load of page n leaves n+1.
                        mCurrentPageNum = 1;
                    }
                    ++mCurrentPageNum;

                    GetAllMessagesOfChannelResponse data = (GetAllMessagesOfChannelResponse) result.getData();
                    // A null result list gets through: changeTimeToSecond skips it and
                    // dataSizeMatched becomes false.
                    List<SystemMessage> messages = data.getResult();
                    changeTimeToSecond(messages);
                    dataSizeMatched = (messages != null && messages.size() == DEF_M_PAGESIZE);
                    mMessageListAdapter.echoList(messages);
                }
            }

            private void changeTimeToSecond(List<SystemMessage> messages) {
                if (messages != null && messages.size() != 0) {
                    for (int i = 0; i < messages.size(); i++) {
                        messages.get(i).setTimeModified(messages.get(i).getTimeModified());
                    }
                }
            }
        });
        // The request runs on a pool thread and gets the handler and tag, so its result comes back
        // to handleMessage above.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                MessageCenterBO.instance().getAllMessagesOfChannel(LoginStorage.getInstance().getUserId(), mChannelId, pageNum, DEF_M_PAGESIZE, handler, GET_MESSAGES_OF_CHANNEL);
            }});
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads through the list's own adapter, so the position is resolved by whichever adapter
        // the list view holds.
        SystemMessage item = (SystemMessage) parent.getAdapter().getItem(position);
        String detailUrl = item.getDetailUrl();
        // Messages without a detail URL open nothing.
        if (!TextUtils.isEmpty(detailUrl)) {
            Nav.from(this).to(Uri.parse(detailUrl));
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (!isLoadingMessage) {
            SystemMessage item = (SystemMessage) parent.getAdapter().getItem(position);
        }
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_delete_msg_center) {
            final List<SystemMessage> list = mMessageListAdapter.getSelectedItems();
            // Nothing is done when no item is selected.
            if (list.size() > 0) {
                if (mChannelDefine != null) {
                    // Storage removal runs on a pool thread with the captured list, while the rows
                    // leave the adapter right away; without a channel definition only the rows are
                    // removed.
                    AliThreadPool.runNow(new Runnable() {
                        @Override
                        public void run() {
                            trackDeleteMessages(list);
                            if (TypeUtil.isContainType("PERSIST", mChannelDefine.getStoreType())) {
                                // PERSIST channels delete from the local table; other channels ask
                                // the server to remove the messages for the current user.
                                MessageDAO.instance().deleteMessage(list);
                            } else {
                                MessageCenterBO.instance().removeMessageByIds(LoginStorage.getInstance().getUserId(), list);
                            }
                        }
                    });
                }
                mMessageListAdapter.deleteSelectedItems(list);
            }
        }
    }

    @Override
    public void onItemSelectedStateChanged() {
        int count = mMessageListAdapter.getSelectedItemsCount();
        // Delete stays disabled until at least one item is selected; the adapter calls this after
        // each data refresh and checkbox toggle.
        mBtnDelete.setEnabled(count > 0);
    }

    private void trackDeleteMessages(List<SystemMessage> list) {
        ArrayList<Long> messageIds = new ArrayList<Long>();
        for(SystemMessage systemMessage: list) {
            messageIds.add(systemMessage.getMessageId());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Releases the callback registered under the tag, pairing with setCallback in
            // loadMessageFromServer.
            handler.onDestroy(GET_MESSAGES_OF_CHANNEL);
        }
    }

}
