/*
 * Shows tribe system messages as list rows in the same layout as the stranger list. Each row casts
 * its message to YWSystemMessage, looks up the tribe locally by the message's author id, and fills
 * in the avatar, name and content. The accepted flag decides the status button's look and whether
 * it can be tapped. Row taps reach the item listener only for accepted messages. Long presses and
 * button taps are forwarded with the row view and position.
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
import com.alibaba.wireless.wangwang.model.TribeModel;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.ui2.stranger.ItemClickAdapter;
import com.alibaba.wireless.wangwang.ui2.widget.recyclerview.AliRecyclerAdapter;
import com.alibaba.wireless.wangwang.util.BitmapConvertorCenter;
import com.alibaba.wireless.widget.ConverterImageView;

/**
 * 群系统消息列表（跟陌生人的布局一样）
 */
public class TribeSysMsgAdapter extends ItemClickAdapter<YWMessage> {

    /**
     * Looked up once in the constructor and reused by every bind to load tribe avatars.
     */
    private ImageService mImageService;


    public TribeSysMsgAdapter(Context context) {
        super(context);
        mImageService = ServiceManager.get(ImageService.class);

    }


    @Override
    public AliRecyclerAdapter.AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // The tag must be set before the holder is built, because the StrangerStyleHolder
        // constructor throws unless the tag equals the layout id it is given.
        View itemview = View.inflate(mContext, R.layout.wave_newfriend_list_item, null);
        itemview.setTag(R.layout.wave_newfriend_list_item);
        return new StrangerStyleHolder(itemview, R.layout.wave_newfriend_list_item);
    }


    @Override
    public void onBindItemViewHolder(AliRecyclerAdapter.AliViewHolder viewHolder, final int position) {
        final StrangerStyleHolder holder = (StrangerStyleHolder) viewHolder;
        YWMessage msg = mContactsData.get(position);
        final YWSystemMessage data = (YWSystemMessage) msg;
        // The tribe comes from the local store only, keyed by the system message's author id
        // rather than by a tribe field.
        final TribeModel tribe = WWServiceManager.getTribeService().getTribeByIdFromeLocal(data.getAuthorId());
        // Holders are recycled, so the red point is hidden on every bind rather than relying on
        // the inflated default.
        holder.mRedPoint.setVisibility(View.GONE);
        //头像
        if (!TextUtils.isEmpty(tribe.getHeadPath())) {
            // The avatar is requested at 50dp by 50dp. Rows with an empty head path fall back to
            // the default group avatar, so a recycled row never keeps another tribe's image.
            mImageService.bindImage(holder.mLogo, tribe.getHeadPath(), DisplayUtil.dipToPixel(50), DisplayUtil.dipToPixel(50));
        } else {
            holder.mLogo.setImageResource(R.drawable.wave_avatar_qun_online);
        }
        //名字
        holder.mMiddleText.setText(tribe.getName());
        // summery
        holder.mMiddleSummery.setText(data.getContent());

        // Unaccepted messages get a yellow, tappable accept button. Accepted ones get no
        // background, grey "accepted" text and a disabled button.
        if (!data.isAccepted()) {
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

        //如果是最后一条则隐藏线
        if (isLastItem(position)) {
            holder.mLine.setVisibility(View.GONE);
        } else {
            holder.mLine.setVisibility(View.VISIBLE);
        }

        //点击事件
        holder.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //只有已接受的消息才响应条目点击
                if (mOnItemClickListener != null && data.isAccepted()) {
                    mOnItemClickListener.onItemClick(holder.mItemView, position);
                }
            }
        });
        //长按事件
        holder.mItemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onItemLongClick(holder.mItemView, position);
                }
                // Returning true consumes the long press even with no listener, so no click
                // follows it.
                return true;
            }
        });
        //按钮点击事件
        holder.mStatusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row view and adapter position are forwarded. With no listener the tap is
                // ignored.
                if (OnItemButtonClickListener != null) {
                    // The position passed on is the one captured at bind time.
                    OnItemButtonClickListener.onItemButtonClick(holder.mItemView, position);
                }
            }
        });
        // Setting a click listener makes an Android view clickable again, so the accepted-state
        // clickability chosen above is restored here.
        holder.mStatusBtn.setClickable(!data.isAccepted());
    }

    private static class StrangerStyleHolder extends AliRecyclerAdapter.AliViewHolder {

        public View mItemView;
        /**
         * 用于显示陌生人 或者群 的头像
         */
        public ConverterImageView mLogo;
        /**
         * 用于显示陌生人 或者群 的昵称
         */
        public TextView mMiddleText;
        /**
         * 用于显示陌生人或者群 的备注信息
         */
        public TextView mMiddleSummery;
        /**
         * 用于显示同意按钮
         */
        public Button mStatusBtn;
        /**
         * 用于显示分割线
         */
        public View mLine;

        /**
         * 显示“红点”
         */
        public ImageView mRedPoint;


        /**
         * Rejects any view whose tag is missing or differs from targetLayout. A view that was
         * never tagged fails here instead of in initViews.
         */
        public StrangerStyleHolder(View view, int targetLayout) {
            super(view);
            //检查是否是正确的view
            if (view.getTag() == null || ((Integer) view.getTag()).intValue() != targetLayout) {
                throw new RuntimeException("view is not the id view");
            }
        }

        @Override
        public void initViews(View itemView) {
            mItemView = itemView;
            mLogo = (ConverterImageView) itemView.findViewById(R.id.logo);
            // Every avatar in this row is drawn through the circle converter, whatever bitmap is
            // bound.
            mLogo.setConvertor(BitmapConvertorCenter.getConvertCricle());
            mMiddleText = (TextView) itemView.findViewById(R.id.middle_text);
            mMiddleSummery = (TextView) itemView.findViewById(R.id.summery);
            mStatusBtn = (Button) itemView.findViewById(R.id.button);
            mLine = itemView.findViewById(R.id.line);
            mRedPoint = (ImageView) itemView.findViewById(R.id.red_point);
        }
    }
}
