/*
 * Keeps a sorted copy of the conversation service's list in its adapter and redraws it on each
 * ConversationChangeEvent; opening the page and pulling down both ask the service to reload recent
 * contacts in the background. A header view, when set, sits above the rows at position 0, so every
 * list position used for scrolling is shifted by one. Taps send custom-type conversations to the
 * system message page and all others to the chat page.
 */
package com.alibaba.wireless.wangwang.ui2.home.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.model.ConversationModel;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.service2.conversation.ConversationUtil;
import com.alibaba.wireless.wangwang.service2.event.ConversationChangeEvent;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.ui2.widget.recyclerview.AliRecyclerAdapter;
import com.alibaba.wireless.wangwang.ui2.widget.recyclerview.AliRecyclerView;
import com.alibaba.wireless.wangwang.util.WXAliUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * The message tab of the chat home: the recent conversations (chats, groups and system message channels), pinned
 * ones first, then the latest; a tap opens the chat or the channel. It follows ConversationChangeEvent.
 */
public class MessageFrag extends Fragment {

    private AliRecyclerView mListView;
    private ConversationAdapter mAdapter;
    private View mAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard keeps a recreated fragment from registering twice on the event bus; onDestroy
        // undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ww_frag_message, container, false);
        mListView = (AliRecyclerView) view.findViewById(R.id.ww_message_list);
        mAdapter = new ConversationAdapter();
        // A header set before the view existed is attached here, since setAdView could not reach
        // the adapter at that time.
        if (mAdView != null) {
            mAdapter.setCustomHeader(mAdView);
        }
        mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mListView.setAdapter(mAdapter);
        mListView.setOnPullToRefreshListener(new AliRecyclerView.OnPullToRefreshListener() {
            @Override
            public void refresh() {
                loadConversations();
            }
        });
        // Shows what the service already holds right away, before the background reload is
        // started.
        refreshList();
        loadConversations();
        return view;
    }

    @Override
    public void onDestroy() {
        // Unregistering here rather than when the view goes means events can still arrive without
        // a view; refreshList then works on the kept adapter and checks mListView for null.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** The view shown above the list (an advert); set before the page is created. */
    public void setAdView(View adView) {
        mAdView = adView;
        // Once the adapter exists, the header is set on it directly; a null view is stored but not
        // passed on.
        if (mAdapter != null && adView != null) {
            mAdapter.setCustomHeader(adView);
        }
    }

    /** Redraws the rows on screen (online states, unread counts). */
    public void refreshVisibleItem() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /** Scrolls to the next conversation with unread messages, after the one at the top. */
    public void scrollToUnread() {
        if (mAdapter == null || mListView == null) {
            return;
        }
        List<ConversationModel> list = mAdapter.mData;
        if (list.isEmpty()) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) mListView.getLayoutManager();
        // Converts the first visible row to a data index by removing the header; a missing layout
        // manager counts as index 0.
        int first = manager == null ? 0 : manager.findFirstVisibleItemPosition() - (mAdView == null ? 0 : 1);
        for (int n = 1; n <= list.size(); n++) {
            // The search starts one past the top row and wraps, so the top row is checked last:
            // with 5 rows and first 3, the order is 4, 0, 1, 2, 3.
            int i = (Math.max(first, 0) + n) % list.size();
            if (list.get(i).getUnReadCount() > 0) {
                // The header offset is added back, since scrollToPosition takes adapter positions.
                mListView.mRecyclerView.scrollToPosition(i + (mAdView == null ? 0 : 1));
                return;
            }
        }
    }

    private void loadConversations() {
        AliThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                // The reload runs off the main thread, and this method does not touch the adapter
                // itself.
                WWServiceManager.getConversationService().refreshRecentContactList();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ConversationChangeEvent event) {
        refreshList();
    }

    private void refreshList() {
        if (mAdapter == null) {
            return;
        }
        List<ConversationModel> list = WWServiceManager.getConversationService().getConversationList();
        // Sorting a copy leaves the service's own list in its order; a null list gives an empty
        // one.
        final List<ConversationModel> copy = list == null ? new ArrayList<ConversationModel>() : new ArrayList<ConversationModel>(list);
        Collections.sort(copy);
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // mData is replaced, not changed in place, so the rows never see a half-sorted
                // list; refreshComplete also ends any pull-to-refresh started earlier.
                mAdapter.mData = copy;
                mAdapter.notifyDataSetChanged();
                if (mListView != null) {
                    mListView.refreshComplete();
                }
            }
        });
    }

    private void open(ConversationModel model) {
        if (getActivity() == null || model == null) {
            return;
        }
        String id = model.getConversationId();
        // Custom-type conversations open the system message page; all others open a chat, which is
        // a group chat when the id is a tribe conversation id.
        if (model.getConversationType() == YWConversationType.Custom) {
            WWNavUtil.startActivityToSystemMsg(getActivity(), id, model.getConversationName());
        } else {
            String name = model.getConversationName();
            WWNavUtil.startActivityToTalking(getActivity(), id, TextUtils.isEmpty(name) ? model.getName() : name,
                    ConversationUtil.isTribeConversation(id));
        }
    }

    private class ConversationAdapter extends AliRecyclerAdapter {
        List<ConversationModel> mData = new ArrayList<ConversationModel>();

        @Override
        public int getDataItemCount() {
            return mData.size();
        }

        @Override
        public AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ww_item_conversation, parent, false);
            return new ConversationViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(AliViewHolder holder, int position) {
            final ConversationModel model = mData.get(position);
            ConversationViewHolder h = (ConversationViewHolder) holder;
            String name = model.getConversationName();
            h.name.setText(TextUtils.isEmpty(name) ? model.getName() : name);
            h.content.setText(model.getContent());
            // The timestamp is in seconds and is multiplied by 1000 for formatting; a value of 0
            // or less shows no time.
            h.time.setText(model.getTimestamp() > 0 ? WXAliUtil.formatDate(model.getTimestamp() * 1000L) : "");
            int unread = model.getUnReadCount();
            if (unread > 0) {
                h.unread.setVisibility(View.VISIBLE);
                // In point display mode the badge is shown but with no number; otherwise it shows
                // the unread count.
                h.unread.setText(ConversationModel.DISPLAY_MODE_POINT.equals(model.getDisplayMode()) ? "" : String.valueOf(unread));
            } else {
                h.unread.setVisibility(View.GONE);
            }
            // The listener is set again on every bind, so a recycled row opens the conversation it
            // now shows.
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(model);
                }
            });
        }
    }

    private static class ConversationViewHolder extends AliRecyclerAdapter.AliViewHolder {
        TextView name;
        TextView content;
        TextView time;
        TextView unread;

        ConversationViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View itemView) {
            name = (TextView) itemView.findViewById(R.id.ww_conversation_name);
            content = (TextView) itemView.findViewById(R.id.ww_conversation_content);
            time = (TextView) itemView.findViewById(R.id.ww_conversation_time);
            unread = (TextView) itemView.findViewById(R.id.ww_conversation_unread);
        }
    }
}
