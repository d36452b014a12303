/*
 * Binds friend system messages to list rows that show an avatar, the sender id, the attached note
 * and an accept button. onCreateItemViewHolder inflates one row layout and tags it with the layout
 * id, and the StrangerStyleHolder constructor checks that tag. onBindItemViewHolder casts each
 * item to YWSystemMessage, takes the avatar from the contact service when the sender is a known
 * contact, and styles the button by acceptance state. Row clicks, long clicks and button clicks go
 * to listeners held by the ItemClickAdapter base, along with the bound position, and each call is
 * skipped while its listener is null.
 */
package com.alibaba.wireless.wangwang.ui2.wwsysmsg;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.model.message.YWSystemMessage;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.ui2.stranger.ItemClickAdapter;
import com.alibaba.wireless.wangwang.ui2.widget.recyclerview.AliRecyclerAdapter;
import com.alibaba.wireless.wangwang.util.BitmapConvertorCenter;
import com.alibaba.wireless.widget.ConverterImageView;

/**
 * Every item in the backing list must be a YWSystemMessage, because binding casts each entry
 * without a check.
 */
public class FriendSysMsgAdapter extends ItemClickAdapter<YWMessage> {
    /**
     * The image loader is obtained from ServiceManager once per adapter and reused for every
     * avatar bind.
     */
    private ImageService mImageService = ServiceManager.get(ImageService.class);

    public FriendSysMsgAdapter(Context context) {
        super(context);
    }

    @Override
    public AliRecyclerAdapter.AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemview = View.inflate(mContext, R.layout.wave_newfriend_list_item, null);
        // The tag must equal the id passed to the holder below, or StrangerStyleHolder throws.
        itemview.setTag(R.layout.wave_newfriend_list_item);
        return new StrangerStyleHolder(itemview, R.layout.wave_newfriend_list_item);
    }

    @Override
    public void onBindItemViewHolder(AliRecyclerAdapter.AliViewHolder viewHolder, final int position) {
        final StrangerStyleHolder holder = (StrangerStyleHolder) viewHolder;
        final YWSystemMessage data = (YWSystemMessage)mContactsData.get(position);
        // This returns null when the author is not a known contact, which selects the message's
        // own preview image below.
        UserModel userModel = WWServiceManager.getContactService().getUserByUserId(data.getAuthorId());
        holder.mRedPoint.setVisibility(View.GONE);

        String url;
        if(userModel != null) {
            url = userModel.getHeadPath();
        } else {
            url = data.getImagePreUrl();
        }
        // A null or empty URL from either source falls back to the default avatar drawable.
        // Otherwise the image is loaded at 50dp square, converted to pixels for the screen
        // density.
        if (!TextUtils.isEmpty(url)) {
            mImageService.bindImage(holder.mLogo, url, DisplayUtil.dipToPixel(50), DisplayUtil.dipToPixel(50));
        } else {
            holder.mLogo.setImageResource(R.drawable.wave_avatar_online_small);
        }
        holder.mMiddleText.setText(data.getAuthorUserId());
        holder.mMiddleSummery.setText("备注: " + data.getContent());
        // Pending requests get a yellow, clickable accept button. Accepted ones lose the
        // background and show grey accepted text.
        if(data.isAccepted() == false) {
            holder.mStatusBtn.setBackgroundResource(R.drawable.wave_yellow_button_selector);
            holder.mStatusBtn.setText(mContext.getString(R.string.accept_Contact_Button_Text));
            holder.mStatusBtn.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.mStatusBtn.setClickable(true);
        } else {
            holder.mStatusBtn.setBackgroundDrawable(null);
            holder.mStatusBtn.setText(mContext.getString(R.string.has_accept_Contact_Button_Text));
            holder.mStatusBtn.setTextColor(mContext.getResources().getColor(R.color.color_bbb));
            holder.mStatusBtn.setClickable(false);
        }
        // Only the final row hides its divider.
        if (isLastItem(position)) {
            holder.mLine.setVisibility(View.GONE);
        } else {
            holder.mLine.setVisibility(View.VISIBLE);
        }

        // The listeners capture the position at bind time, so a row that moves without being
        // rebound reports its old index.
        holder.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.mItemView, position);
                }
            }
        });

        holder.mItemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onItemLongClick(holder.mItemView, position);
                }
                // Returning true consumes the long press, so the plain click listener does not
                // also fire for it.
                return true;
            }
        });

        holder.mStatusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(OnItemButtonClickListener != null) {
                   OnItemButtonClickListener.onItemButtonClick(holder.mItemView, position);
               }
            }
        });
        // On Android, attaching an OnClickListener makes a view clickable again, so this reapplies
        // the acceptance state. Without it, accepted rows would still deliver button clicks.
        holder.mStatusBtn.setClickable(!data.isAccepted());

    }

    /**
     * Holds the child views of one inflated wave_newfriend_list_item row.
     */
    private static class StrangerStyleHolder extends AliRecyclerAdapter.AliViewHolder {
        public View mItemView;
        public ConverterImageView mLogo;
        public TextView mMiddleText;
        public TextView mMiddleSummery;
        public Button mStatusBtn;
        public View mLine;
        public ImageView mRedPoint;

        public StrangerStyleHolder(View view, int id) {
            super(view);
            // Rejects any view not tagged with the expected layout id. A tag that is not an
            // Integer throws ClassCastException here instead.
            if (view.getTag() == null || ((Integer) view.getTag()).intValue() != id) {
                throw new RuntimeException("view is not the id view");
            }
        }

        @Override
        public void initViews(View itemView) {
            mItemView = itemView;
            mLogo = (ConverterImageView) itemView.findViewById(R.id.logo);
            // Every avatar bitmap is passed through the convertor from
            // BitmapConvertorCenter.getConvertCricle before it is displayed.
            mLogo.setConvertor(BitmapConvertorCenter.getConvertCricle());
            mMiddleText = (TextView) itemView.findViewById(R.id.middle_text);
            mMiddleSummery = (TextView) itemView.findViewById(R.id.summery);
            mStatusBtn = (Button) itemView.findViewById(R.id.button);
            mLine = itemView.findViewById(R.id.line);
            mRedPoint = (ImageView) itemView.findViewById(R.id.red_point);
        }
    }
}
