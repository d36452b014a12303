/*
 * Feeds a live chat list in a RecyclerView and keeps at most 200 messages, dropping the oldest
 * first. Only enter, text and trade messages are accepted, and an enter message that follows
 * another enter message replaces that row's user list instead of adding a row. Each row holder
 * styles its TextView by message type. For the last row of an enter message, EnterRunnalbe cycles
 * the entering users' names every 150 ms, and the holder cancels that runnable before the row is
 * rebound.
 */
package com.alibaba.wireless.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.live.R;
import com.taobao.taolive.sdk.model.common.UserAvatar;
import com.taobao.taolive.sdk.model.message.ChatMessage;

import java.util.ArrayList;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.MsgItemViewHolder> {
    private Context mContext;
    private ArrayList<ChatMessage> mMessageList;
    /**
     * Cap on stored messages; both add methods trim from index 0 once it is exceeded.
     */
    private static final int MAX_SIZE = 200;

    public ChatListAdapter(Context context) {
        mContext = context;
        mMessageList = new ArrayList<ChatMessage>();
    }

    @Override
    public int getItemCount() {
        return mMessageList != null ? mMessageList.size() : 0;
    }

    /**
     * These three types are the only ones bindData draws, so anything else is rejected here before
     * it can become an empty row.
     */
    private boolean isValid(ChatMessage message) {
        return message != null && (message.mType == ChatMessage.MessageType.ENTER
                || message.mType == ChatMessage.MessageType.TXT
                || message.mType == ChatMessage.MessageType.TRADE);
    }

    public void clear() {
        if (mMessageList != null) {
            mMessageList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Batch path: filters invalid messages, appends the rest, trims the oldest and notifies once;
     * a batch with no valid messages changes nothing.
     */
    public void addItems(ArrayList<ChatMessage> messages) {
        if (messages != null && messages.size() > 0) {
            ArrayList<ChatMessage> localList = new ArrayList<ChatMessage>();
            for (ChatMessage msg : messages) {
                if (isValid(msg)) {
                    localList.add(msg);
                }
            }

            if (localList.size() > 0) {
                mMessageList.addAll(localList);
                if (mMessageList.size() > MAX_SIZE) {
                    while (mMessageList.size() > MAX_SIZE) {
                        mMessageList.remove(0);
                    }
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * A null list makes this a no-op rather than creating a new list.
     */
    public void addItem(ChatMessage message) {
        if (message == null || mMessageList == null) {
            return;
        }
        if (!isValid(message)) {
            return;
        }
        // Consecutive enter messages collapse into one row: e.g. if the last row lists users A and
        // B and a new enter message lists C, that row now lists only C.
        if (message.mType == ChatMessage.MessageType.ENTER && mMessageList.size() > 0) {
            ChatMessage lastMsg = mMessageList.get(mMessageList.size() - 1);
            if (lastMsg.mType == ChatMessage.MessageType.ENTER) {
                lastMsg.mEnterUsers.clear();
                lastMsg.mEnterUsers.addAll(message.mEnterUsers);
                notifyDataSetChanged();
                return;
            }
        }
        mMessageList.add(message);
        // A single add can exceed the cap by at most one, so one removal is enough.
        if (mMessageList.size() > MAX_SIZE) {
            mMessageList.remove(0);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns null instead of throwing when pos is out of range or the list is empty.
     */
    public ChatMessage getItem(int pos) {
        return (mMessageList != null && mMessageList.size() > 0 && pos >= 0 && pos < mMessageList.size())
                ? mMessageList.get(pos) : null;
    }

    /**
     * Drops the oldest message and reports only that removal, so the RecyclerView can animate it.
     */
    public void removeItem() {
        if (mMessageList != null && mMessageList.size() > 0) {
            mMessageList.remove(0);
            notifyItemRemoved(0);
        }
    }

    /**
     * Finds the message through indexOf, which uses equals, and removes its first occurrence only.
     */
    public void removeItem(ChatMessage msg) {
        if (mMessageList != null) {
            int pos = mMessageList.indexOf(msg);
            if (pos >= 0) {
                mMessageList.remove(pos);
                notifyItemRemoved(pos);
            }
        }
    }

    @Override
    public void onBindViewHolder(MsgItemViewHolder holder, int position) {
        ChatMessage msg = mMessageList.get(position);
        holder.bindData(msg);
    }

    @Override
    public MsgItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.live_msg_item, parent, false);
        MsgItemViewHolder holder = new MsgItemViewHolder(view);
        return holder;
    }

    public class MsgItemViewHolder extends RecyclerView.ViewHolder {
        public TextView mContent;
        /**
         * Animation currently driving this row, kept so a later bind can cancel it.
         */
        private EnterRunnalbe mRunnable;

        public MsgItemViewHolder(View itemView) {
            super(itemView);
            mContent = (TextView) itemView.findViewById(R.id.taolive_chat_item_content);
        }

        public void bindData(ChatMessage msg) {
            if (msg != null) {
                // Holders are recycled, so a runnable left from the previous bind would keep
                // writing names into this TextView; it is both unposted and flagged to stop.
                if (mRunnable != null) {
                    mContent.removeCallbacks(mRunnable);
                    mRunnable.stop();
                    mRunnable = null;
                }
                switch (msg.mType) {
                    case TXT:
                        mContent.setTextColor(mContext.getResources().getColor(R.color.white));
                        mContent.setBackgroundResource(R.drawable.live_chat_normal_item_bg);
                        // The nick plus separator is colored separately with a span that covers
                        // only its length.
                        String content = msg.mUserNick + " : ";
                        String text = content + msg.mContent;
                        SpannableString spannableString = new SpannableString(text);
                        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(msg.mNickColor)),
                                0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mContent.setText(spannableString);
                        break;
                    case ENTER:
                        mContent.setTextColor(Color.parseColor("#4DFFFFFF"));
                        mContent.setBackgroundResource(R.drawable.live_chat_normal_item_bg);
                        // Only the newest row animates through the entering users; older enter
                        // rows show the last user's name at once.
                        if (getAdapterPosition() == (getItemCount() - 1)) {
                            mRunnable = new EnterRunnalbe(mContent, msg.mEnterUsers);
                            mRunnable.run();
                        } else {
                            mContent.setText(msg.mEnterUsers.get(msg.mEnterUsers.size() - 1).name
                                    + " 进入直播间");
                        }
                        break;
                    case TRADE:
                        mContent.setTextColor(mContext.getResources().getColor(R.color.white));
                        mContent.setBackgroundResource(R.drawable.live_chat_trade_item_bg);
                        String tradeUser = msg.mUserNick;
                        if (!TextUtils.isEmpty(tradeUser)) {
                            // Masks the nick to its first and last characters, e.g. "alice"
                            // becomes "a****e"; a one-character nick "a" becomes "a****a".
                            tradeUser = msg.mUserNick.charAt(0) + "****"
                                    + msg.mUserNick.charAt(msg.mUserNick.length() - 1);
                        }
                        mContent.setText(mContext.getResources().getString(R.string.live_chat_msg_trade, tradeUser));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Writes each user's name with a fixed entry suffix in turn, reposting itself every 150 ms
     * until the last name is shown, and leaves that name on screen.
     */
    public static class EnterRunnalbe implements Runnable {
        private TextView mTextView;
        private int mIndex = 0;
        private ArrayList<UserAvatar> mAvatars = new ArrayList<UserAvatar>();
        private boolean mStop = false;

        public EnterRunnalbe(TextView view, ArrayList<UserAvatar> avatars) {
            mTextView = view;
            if (avatars != null) {
                mAvatars = avatars;
            }
        }

        @Override
        public void run() {
            // The stop flag is checked on every tick, so a queued post that runs after stop() only
            // removes callbacks and writes nothing.
            if (!mStop) {
                if (mIndex < mAvatars.size()) {
                    mTextView.setText(mAvatars.get(mIndex).name + " 进入直播间");
                    mIndex++;
                    // Reposts only while names remain, so the loop ends by itself after
                    // mAvatars.size() ticks.
                    mTextView.postDelayed(this, 150);
                }
            } else {
                mTextView.removeCallbacks(this);
            }
        }

        public void stop() {
            mStop = true;
        }
    }
}
