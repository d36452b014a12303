/*
 * Keeps a rolling list of chat messages for a RecyclerView, accepting only text messages and
 * dropping the oldest once more than 200 are held. Each row is one styled text: an optional
 * fan-level badge, an optional identity badge, the sender's nick in its own colour, then the
 * message. Fan-level images are downloaded on first use and cached per level, and the whole list
 * is redrawn when one arrives so that earlier rows can show it. A long click passes the row's
 * message to the registered ChatItemLongClick.
 */
package com.alibaba.wireless.livecore.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.livecore.R;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.alibaba.wireless.livecore.util.StringUtil;
import com.alibaba.wireless.livecore.view.ChatImageSpan;
import com.alibaba.wireless.livecore.view.TagSpan;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.taolive.sdk.model.message.ChatMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.MsgItemViewHolder> {
    private Context mContext;
    private ArrayList<ChatMessage> mMessageList;
    private ChatItemLongClick longClick;

    /**
     * Upper bound on the number of held messages; both add methods trim from index 0, the oldest
     * message, until the list fits.
     */
    private final static int MAX_SIZE = 200;

    /**
     * When set, rows show the full nick; otherwise the nick goes through StringUtil.hideNick.
     */
    private boolean isAnchor = false;
    /**
     * Cache of level badge drawables keyed by level. It is written from the image download
     * callback and read while rows are bound.
     */
    private Map<String, Drawable> mDrawable4Chat = new ConcurrentHashMap<String, Drawable>();

    protected ImageService imageService = ServiceManager.get(ImageService.class);

    public ChatListAdapter(Context ctx) {
        mContext = ctx;
        mMessageList = new ArrayList<ChatMessage>();
    }

    @Override
    public int getItemCount() {
        if (mMessageList != null) {
            return mMessageList.size();
        }
        return 0;
    }

    public void setAnchor(boolean anchor) {
        isAnchor = anchor;
    }

    public void setLongClick(ChatItemLongClick longClick) {
        this.longClick = longClick;
    }

    public static interface ChatItemLongClick {
        void onLongClick(ChatMessage message);
    }

    /**
     * Only non-null TXT messages are kept, and bindData draws only the TXT case.
     */
    private boolean isValid(ChatMessage msg) {
        if (msg != null) {
            if (msg.mType == ChatMessage.MessageType.TXT) {
                return true;
            }
        }
        return false;
    }

    public void clear() {
        if (mMessageList != null) {
            mMessageList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Filters the batch first, then appends and trims. With 190 held and 15 valid new messages,
     * the list reaches 205 and the 5 oldest are removed. A batch with no valid messages leaves the
     * list and the view untouched.
     */
    public void addItems(ArrayList<ChatMessage> items) {
        if (items != null && items.size() > 0) {
            ArrayList<ChatMessage> tmpList = new ArrayList<ChatMessage>();

            for (ChatMessage chatMessage : items) {
                if (isValid(chatMessage)) {
                    tmpList.add(chatMessage);
                }
            }

            if (tmpList.size() > 0) {
                mMessageList.addAll(tmpList);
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
     * The list holds at most 200 before this call, so one addition can go over by at most one, and
     * a single removal of the oldest message is enough.
     */
    public void addItem(ChatMessage item) {
        if (item != null && mMessageList != null) {
            if (isValid(item)) {
                mMessageList.add(item);
                if (mMessageList.size() > MAX_SIZE) {
                    mMessageList.remove(0);
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns null instead of throwing for an empty list or an out-of-range index.
     */
    public ChatMessage getItem(int index) {
        if (mMessageList != null && mMessageList.size() > 0 && index >= 0 && index < mMessageList.size()) {
            return mMessageList.get(index);
        }
        return null;
    }

    /**
     * Drops the oldest message and notifies only the removal of that row.
     */
    public void removeItem() {
        if (mMessageList != null && mMessageList.size() > 0) {
            mMessageList.remove(0);
            notifyItemRemoved(0);
        }
    }

    /**
     * Removes the first message equal to msg, if there is one, and notifies its old position.
     */
    public void removeItem(ChatMessage msg) {
        if (mMessageList != null) {
            int index = mMessageList.indexOf(msg);
            if (index >= 0) {
                mMessageList.remove(index);
                notifyItemRemoved(index);
            }
        }
    }

    @Override
    public void onBindViewHolder(MsgItemViewHolder holder, int position) {
        final ChatMessage msg = mMessageList.get(position);
        holder.bindData(msg);
        // The listener is set on each bind so it captures this row's message; without a registered
        // callback, the long click is not consumed.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (longClick != null) {
                    longClick.onLongClick(msg);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public MsgItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.live_msg_item, parent, false);
        return new MsgItemViewHolder(itemView);
    }

    public class MsgItemViewHolder extends RecyclerView.ViewHolder {

        public TextView mContent;

        public MsgItemViewHolder(View itemView) {
            super(itemView);
            mContent = (TextView) itemView.findViewById(R.id.taolive_chat_item_content);
        }

        /**
         * The text is cleared and rebuilt by appending, so a reused holder never keeps an older
         * message.
         */
        public void bindData(ChatMessage msg) {
            if (msg == null) {
                return;
            }

            switch (msg.mType) {
                case TXT:
                    mContent.setText(null);
                    mContent.setTextColor(Color.parseColor("#FFFFFF"));
                    SpannableString fanslevel = getFansLevelIcon(msg.renders);
                    String prefix = "";
                    // Badges are left out when AndroidUtils.isCyb() is true. After either badge,
                    // prefix becomes one space, which separates the nick from the badge.
                    if (fanslevel != null && !AndroidUtils.isCyb()) {
                        mContent.append(fanslevel);
                        mContent.append(" ");
                        prefix = " ";
                    }
                    SpannableString commentIdentity = getCommentIdentityIcon(msg.renders);
                    if (commentIdentity != null && !AndroidUtils.isCyb()) {
                        mContent.append(commentIdentity);
                        if (TextUtils.isEmpty(prefix)) {
                            prefix = " ";
                        }
                    }

                    String nickName;
                    if (isAnchor) {
                        nickName = prefix + msg.mUserNick + ": ";
                    } else {
                        nickName = prefix + StringUtil.hideNick(msg.mUserNick) + ": ";
                    }
                    // The nick colour span covers the prefix, the nick and the colon. For example,
                    // prefix " " and nick Tom give " Tom: ", six characters in the mNickColor
                    // resource colour, while the message text stays white.
                    String content = nickName + msg.mContent;
                    SpannableString sp = new SpannableString(content);
                    sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(msg.mNickColor)), 0,
                            nickName.length(), 33);
                    mContent.append(sp);
                    break;
            }

        }
    }

    /**
     * Returns an image badge when the level drawable is cached, and a padded text badge when there
     * is no level_url. It returns null while a level_url image is still loading, or when there is
     * no level.
     */
    private SpannableString getFansLevelIcon(HashMap<String, String> renders) {
        SpannableString fanslevel = null;
        if (renders != null && !renders.isEmpty() && !TextUtils.isEmpty(renders.get("level"))) {
            // get level drawable
            String level = renders.get("level");
            Drawable drawable4Chat = getLevelDrawable4Chat(level, renders.get("level_url"));
            if (drawable4Chat != null) {
                // The image span covers all 11 characters of the placeholder, and the drawable is
                // given bounds of 34 by 14 dp.
                fanslevel = new SpannableString("[fanslevel]");
                drawable4Chat.setBounds(0, 0, DisplayUtil.dipToPixel(34),
                        DisplayUtil.dipToPixel(14));
                fanslevel.setSpan(new ChatImageSpan(drawable4Chat), 0, 11,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (TextUtils.isEmpty(renders.get("level_url"))) {
                // The level is padded with a space on each side and the TagSpan covers the whole
                // padded string; for example, 3 becomes " 3 ".
                level = " " + level + " ";
                fanslevel = new SpannableString(level);
                fanslevel.setSpan(
                        new TagSpan(Color.parseColor("#FD5E1F"), Color.parseColor("#FFEDDB"), 9, 14, 15, true),
                        0, level.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return fanslevel;
    }

    /**
     * Returns the cached drawable for level, or null. On a miss with a URL, it starts an async
     * download; the image is decoded, cached under level and followed by a full redraw, so the
     * rebind of each row finds it in the cache.
     */
    private Drawable getLevelDrawable4Chat(final String level, String url) {
        Drawable drawable = null;
        if (!TextUtils.isEmpty(level)) {
            drawable = mDrawable4Chat.get(level);
            if (drawable == null && !TextUtils.isEmpty(url)) {
                imageService.asynDownloadImageData(url, new ImageDataListener() {
                    @Override
                    public void onResponse(byte[] data, boolean b) {
                        BitmapDrawable drawable = new BitmapDrawable(
                                mContext.getResources(), BitmapFactory
                                .decodeByteArray(data, 0, data.length));
                        mDrawable4Chat.put(level, drawable);
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                ChatListAdapter.this.notifyDataSetChanged();
                            }
                        });
                    }
                });
            }
        }
        return drawable;
    }

    /**
     * Builds a padded identity text badge that covers the whole string, or returns null when
     * renders has no non-empty identity.
     */
    private SpannableString getCommentIdentityIcon(HashMap<String, String> renders) {
        if (renders != null && !renders.isEmpty() && !TextUtils.isEmpty(renders.get("identity"))) {
            String level = " " + renders.get("identity") + " ";
            SpannableString identity = new SpannableString(level);
            identity.setSpan(
                    new TagSpan(Color.parseColor("#4Cffffff"), Color.parseColor("#ffffff"), 9, 14, 15, true),
                    0, level.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return identity;
        }
        return null;
    }
}
