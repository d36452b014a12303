/*
 * Builds a minimal chat screen in code. onCreate resolves the conversation from the fragment
 * arguments, and onCreateView lays out a message list above an input row, registers a message
 * listener and loads recent messages; onDestroyView unregisters that listener. Every change goes
 * through refresh, which rebuilds the list's text lines from the message loader: an incoming or
 * updated message, a send result or a load result. The conversation stays null when the arguments,
 * user context or IM core are missing, or when a one-to-one chat has no user id; the screen then
 * shows nothing and sending does nothing.
 */
package com.alibaba.mobileim.kit.chat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.IYWMessageListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.utility.UserContext;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat screen of the IM kit: the messages of a conversation (with a contact, "extraUserId"
 * and "extraAppKey", or in a tribe, "extraTribeId") and a box to send text.
 */
public class ChattingFragment extends Fragment {

    private YWConversation mConversation;
    private ArrayAdapter<String> mAdapter;
    /**
     * The adapter's backing list. refresh clears and refills it in place, so the adapter picks up
     * the new lines once notifyDataSetChanged is called.
     */
    private final List<String> mLines = new ArrayList<String>();

    /**
     * Kept in a field so the same instance added in onCreateView can be removed in onDestroyView.
     */
    private final IYWMessageListener mMessageListener = new IYWMessageListener() {
        @Override
        public void onItemComing() {
            refresh();
        }

        @Override
        public void onItemUpdated() {
            refresh();
        }

        @Override
        public void onInputStatus(byte status) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        UserContext userContext = args.getParcelable("user_context");
        if (userContext == null) {
            return;
        }
        YWIMCore core = userContext.getIMCore();
        if (core == null) {
            return;
        }
        // When the type argument is absent, the conversation is one-to-one, because the default is
        // the P2P value.
        int type = args.getInt("conversationType", YWConversationType.P2P.getValue());
        if (type == YWConversationType.Tribe.getValue()) {
            // For a tribe the id comes from "extraTribeId". A missing key gives getLong's default
            // of 0.
            mConversation = core.getConversationService().getConversationCreater()
                    .createTribeConversation(args.getLong("extraTribeId"));
        } else {
            String userId = args.getString("extraUserId");
            String appKey = args.getString("extraAppKey");
            // Without a user id no conversation is made. An empty app key falls back to the
            // account's own app key.
            if (!TextUtils.isEmpty(userId)) {
                mConversation = core.getConversationService().getConversationCreater()
                        .createConversationIfNotExist(userId, TextUtils.isEmpty(appKey) ? userContext.getAppkey() : appKey);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(getActivity());
        mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, mLines);
        list.setAdapter(mAdapter);
        // A height of 0 with weight 1 lets the list take all the height the input bar leaves over.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout bar = new LinearLayout(getActivity());
        final EditText input = new EditText(getActivity());
        Button send = new Button(getActivity());
        send.setText(android.R.string.ok);
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(send);
        root.addView(bar);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                // With empty text or no conversation the click is ignored, and the input keeps its
                // text.
                if (mConversation == null || TextUtils.isEmpty(text)) {
                    return;
                }
                // The box is cleared before sending, so the typed text is gone even when sending
                // fails.
                input.setText("");
                // Refreshes on success and on error alike, so the list shows the message's new
                // state either way.
                mConversation.getMessageSender().sendMessage(YWMessageChannel.createTextMessage(text), 120,
                        new IWxCallback() {
                            @Override
                            public void onSuccess(Object... result) {
                                refresh();
                            }

                            @Override
                            public void onError(int code, String info) {
                                refresh();
                            }

                            @Override
                            public void onProgress(int progress) {
                            }
                        });
                // Also refreshes at once, without waiting for the send callback.
                refresh();
            }
        });
        // The listener and the first load happen only when a conversation was resolved. The load
        // of 20 refreshes on success and ignores errors.
        if (mConversation != null) {
            mConversation.getMessageLoader().addMessageListener(mMessageListener);
            mConversation.getMessageLoader().loadMessage(20, new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {
                    refresh();
                }

                @Override
                public void onError(int code, String info) {
                }

                @Override
                public void onProgress(int progress) {
                }
            });
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        if (mConversation != null) {
            mConversation.getMessageLoader().removeMessageListener(mMessageListener);
        }
        super.onDestroyView();
    }

    public YWConversation getConversation() {
        return mConversation;
    }

    /**
     * Rebuilds each line as "author: text". It prefers the author's name over the id and the body
     * summary over the raw content. It returns early when there is no conversation, or before
     * onCreateView has made the adapter.
     */
    private void refresh() {
        if (mConversation == null || mAdapter == null) {
            return;
        }
        mLines.clear();
        // Iterates whatever loadMessage returns when called with a count of 0 and no callback.
        for (YWMessage m : mConversation.getMessageLoader().loadMessage(0, null)) {
            String author = m.getAuthorUserName() != null ? m.getAuthorUserName() : m.getAuthorUserId();
            String text = m.getMessageBody() != null ? m.getMessageBody().getSummary() : m.getContent();
            mLines.add(author + ": " + text);
        }
        mAdapter.notifyDataSetChanged();
    }
}
