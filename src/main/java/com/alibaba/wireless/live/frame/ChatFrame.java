/*
 * Drives the chat list with two inputs. A WeakHandler loop polls the engine's message pool about
 * once a second for up to five messages, starting from the id of the last message pulled. Engine
 * messages of types 1012 and 1002, and EventBus events of type 5001, each insert a single item.
 * mStartMessageId is the shared cursor: each poll advances it, and reset sets it back to 0.
 * onCreateView sets mIsAttatched, which gates every insert and the restart of the loop in
 * onResume. onDataArrive starts the loop for any status except replay; in replay it hides the list
 * instead. The engine listener lives from construction to onDestroy, the EventBus registration
 * from onResume to onPause.
 */
package com.alibaba.wireless.live.frame;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.wireless.live.R;
import com.alibaba.wireless.live.adapter.ChatListAdapter;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.alibaba.wireless.live.util.KeyboardUtils;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.UserAvatar;
import com.taobao.taolive.sdk.model.message.ChatMessage;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.utils.IHandler;
import com.taobao.taolive.sdk.utils.WeakHandler;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

public class ChatFrame extends IFrame implements IHandler {
    private static final String TAG = ChatFrame.class.getSimpleName();
    private static final int MSG_GET_CHAT_MESSAGES = 1000;
    private static final int DEFAULT_GET_CHAT_MESSAGES_DELAY = 1000; // 拉取消息间隔, ms
    private static final int DEFAULT_GET_CHAT_MESSAGES_COUNT = 5; // 默认获取消息数目
    /**
     * Holds the same context the constructor passes to the base class.
     */
    private Context mContext;
    private ChatListAdapter mAdapter;
    private TRecyclerView mMsgRecyclerView;
    /**
     * addItem, addTradeItem and startLooper recreate it when it is null, because onDestroy nulls
     * it.
     */
    private WeakHandler mHandler = new WeakHandler(this);
    /**
     * Start id for the next pool read; 0 at construction and after reset.
     */
    private Long mStartMessageId = 0L;
    private boolean mIsAttatched = false;
    /**
     * Latest scroll state from the listener; auto-scroll to the newest item happens only while
     * this is idle, so a user dragging through older messages is not pulled back down.
     */
    private int mRecyclerViewState = RecyclerView.SCROLL_STATE_IDLE;

    public ChatFrame(Context context, boolean landscapeMode) {
        super(context, landscapeMode);
        mContext = context;
        // Registered before any view exists; messages that arrive before onCreateView are dropped,
        // because both insert methods check mIsAttatched.
        TBLiveVideoEngine.getInstance().registerMessageListener(mMessageListener, new MessageTypeFilter() {
            @Override
            public boolean filter(int type) {
                return ((type == 1012) || (type == 1002));
            }
        });
    }

    @Override
    public void onCreateView(ViewGroup container) {
        if (container != null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.live_frame_message, null);
            container.addView(view);
            // A fixed 250 by 180 dp box with 12 dp margins, placed above the view with id
            // taolive_chat_bar; the ABOVE rule resolves only when that view is a sibling in the
            // same RelativeLayout.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AndroidUtils.dipToPixel(250f), AndroidUtils.dipToPixel(180));
            params.addRule(RelativeLayout.ABOVE, R.id.taolive_chat_bar);
            int margin = AndroidUtils.dipToPixel(12);
            params.setMargins(margin, margin, margin, margin);
            view.setLayoutParams(params);
            mMsgRecyclerView = (TRecyclerView) view;
            mAdapter = new ChatListAdapter(mContext);
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            // Stacking from the end keeps a short list pinned to the bottom of the box, next to
            // the chat bar.
            manager.setStackFromEnd(true);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            mMsgRecyclerView.setLayoutManager(manager);
            mMsgRecyclerView.setAdapter(mAdapter);
            mMsgRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    mRecyclerViewState = newState;
                }
            });
            mIsAttatched = true;
            // Touching the list hides the keyboard; returning false leaves the touch to the list,
            // so it still scrolls. The cast requires mContext to be an Activity.
            mMsgRecyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        KeyboardUtils.hideKeyboard((Activity) mContext);
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void onDataArrive(int status) {
        if (status == LIVE_STATUS_REPLAY) {
            mMsgRecyclerView.setVisibility(View.GONE);
        } else {
            startLooper();
        }
    }

    /**
     * Each insert cancels any pending poll and re-arms one a second later, so a steady stream of
     * inserts keeps postponing the poll until a full second passes without one.
     */
    public void addItem(ChatMessage msg) {
        if (mIsAttatched) {
            if (mHandler == null) {
                mHandler = new WeakHandler(this);
            }
            mHandler.removeCallbacksAndMessages(null);
            mAdapter.addItem(msg);
            mHandler.sendEmptyMessageDelayed(MSG_GET_CHAT_MESSAGES, DEFAULT_GET_CHAT_MESSAGES_DELAY);
            if (mRecyclerViewState == RecyclerView.SCROLL_STATE_IDLE) {
                // Scrolls to the new last index, for example 9 once a tenth item is added, but
                // only while the list is idle.
                mMsgRecyclerView.getLayoutManager().scrollToPosition(mAdapter.getItemCount() - 1);
            }
        }
    }

    /**
     * Works like addItem, except that when the current last item is a trade message it is removed
     * first. Consecutive trade notices therefore share one row, while a trade notice followed by
     * another kind of item stays in place.
     */
    public void addTradeItem(ChatMessage msg) {
        if (mIsAttatched) {
            if (mHandler == null) {
                mHandler = new WeakHandler(this);
            }
            mHandler.removeCallbacksAndMessages(null);
            // Always hold only one trade message to show
            int lastIndex = mAdapter.getItemCount() - 1;
            ChatMessage lastMsg = mAdapter.getItem(lastIndex);
            if (lastMsg != null && lastMsg.mType == ChatMessage.MessageType.TRADE) {
                mAdapter.removeItem(lastMsg);
            }
            mAdapter.addItem(msg);
            mHandler.sendEmptyMessageDelayed(MSG_GET_CHAT_MESSAGES, DEFAULT_GET_CHAT_MESSAGES_DELAY);
            if (mRecyclerViewState == RecyclerView.SCROLL_STATE_IDLE) {
                mMsgRecyclerView.getLayoutManager().scrollToPosition(mAdapter.getItemCount() - 1);
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Each poll reschedules itself, so the loop keeps running until onPause or onDestroy
        // removes the pending message.
        switch (msg.what) {
            case MSG_GET_CHAT_MESSAGES:
                ArrayList<ChatMessage> chatMsg = getMessages(mStartMessageId);
                if (chatMsg != null && chatMsg.size() > 0) {
                    onGetMessages(chatMsg);
                }
                mHandler.sendEmptyMessageDelayed(MSG_GET_CHAT_MESSAGES, DEFAULT_GET_CHAT_MESSAGES_DELAY);
                break;
        }
    }

    /**
     * 获取消息池消息
     * @param startMessageId 获取消息的起点id
     * @return - null 没有获取到消息 <br>- 不为空 获取到的消息
     */
    private ArrayList<ChatMessage> getMessages(long startMessageId) {
        // Asks the pool for at most DEFAULT_GET_CHAT_MESSAGES_COUNT, that is 5, messages from the
        // given start id.
        ArrayList<ChatMessage> chatMessages = TBLiveVideoEngine.getInstance().getMessagesFromPool(startMessageId,
            DEFAULT_GET_CHAT_MESSAGES_COUNT);
        if (chatMessages != null && chatMessages.size() > 0) {
            int size = chatMessages.size();
            for (ChatMessage msg : chatMessages) {
                // Content that begins with a fixed three-character prefix is tagged FOLLOW.
                // Everything else, including empty content, becomes TXT, overwriting whatever type
                // the pool set.
                if (!TextUtils.isEmpty(msg.mContent) && msg.mContent.startsWith("\u2042\u2230\u23c7")) {
                    msg.mType = ChatMessage.MessageType.FOLLOW;
                } else {
                    msg.mType = ChatMessage.MessageType.TXT;
                }
            }
            // Moves the cursor to the last message's id, so a pull of ids 41 to 45 leaves it at 45
            // for the next poll; a null or empty pull leaves it unchanged.
            ChatMessage msg = chatMessages.get(size - 1);
            mStartMessageId = msg.mMessageId;
        }
        return chatMessages;
    }

    /**
     * 回调拉取消息
     * @param messages 获取到的消息
     */
    private void onGetMessages(ArrayList<ChatMessage> messages) {
        // Appends the whole batch, then scrolls once if the list is idle.
        mAdapter.addItems(messages);
        if (mRecyclerViewState == RecyclerView.SCROLL_STATE_IDLE) {
            mMsgRecyclerView.getLayoutManager().scrollToPosition(mAdapter.getItemCount() - 1);
        }
    }

    private void startLooper() {
        if (mHandler == null) {
            mHandler = new WeakHandler(this);
        }
        // Clears any queued poll before sending one immediately, so calls from both onResume and
        // onDataArrive still leave just one pending poll.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessage(MSG_GET_CHAT_MESSAGES);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(InteractiveEvent event) {
        // A type 5001 event carries a ChatMessage as its data and goes through the same path as
        // engine enter messages.
        if (event.getType() == 5001) {
            addItem((ChatMessage) event.getData());
        }
    }

    @Override
    public void onResume() {
        // The loop restarts on resume only once the view exists.
        if (mIsAttatched) {
            startLooper();
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        if (mIsAttatched) {
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        // The handler is cleared and nulled only if the view was created; the engine listener is
        // unregistered either way.
        if (mIsAttatched && mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(mMessageListener);
    }

    private TBMessageProvider.IMessageListener mMessageListener = new TBMessageProvider.IMessageListener() {
        @Override
        public void onMessageReceived(int type, Object object) {
            // Type 1012 carries a nickname string and becomes a trade row; type 1002 carries an
            // avatar list and becomes an enter row only when the list is non-empty.
            if (type == 1012) {
                String tradeNick = (String) object;
                addTradeItem(ChatMessage.createTradeMessage(tradeNick));
            } else if (type == 1002) {
                ArrayList<UserAvatar> avatarsList = (ArrayList<UserAvatar>) object;
                if (avatarsList != null && avatarsList.size() > 0) {
                    addItem(ChatMessage.createEnterMessage(avatarsList));
                }
            }
        }
    };

    @Override
    public void reset() {
        // Resets the cursor so the next poll starts again from 0, shows the list that replay hid,
        // and empties the adapter.
        mStartMessageId = 0L;
        mMsgRecyclerView.setVisibility(View.VISIBLE);
        mAdapter.clear();
    }
}
