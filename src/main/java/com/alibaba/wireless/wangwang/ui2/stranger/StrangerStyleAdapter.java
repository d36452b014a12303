/*
 * Binds each UserModel in mContactsData to a row of the new-friend list layout.
 * onCreateItemViewHolder inflates the row and StrangerHolder looks up its views once.
 * onBindItemViewHolder then fills the picture, name and description and styles the button by the
 * user's type: type 1 shows a plain, unclickable "added" label, and any other type shows a yellow,
 * clickable add button. A tap on the row goes to mOnItemClickListener and a tap on the button goes
 * to OnItemButtonClickListener. Both listeners receive the row view and the bound position, and
 * either may be null.
 */
package com.alibaba.wireless.wangwang.ui2.stranger;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.ui2.widget.recyclerview.AliRecyclerAdapter;
import com.alibaba.wireless.wangwang.util.BitmapConvertorCenter;
import com.alibaba.wireless.widget.ConverterImageView;

/**
 * Rows of the strangers list (people who chatted but are no friends): head picture, name, signature and an add
 * button, which turns into "added" once the user is a friend (type 1).
 */
public class StrangerStyleAdapter extends ItemClickAdapter<UserModel> {
    /**
     * Fetched once per adapter and reused for every row's head picture.
     */
    private final ImageService mImageService = ServiceManager.get(ImageService.class);

    public StrangerStyleAdapter(Context context) {
        super(context);
    }

    @Override
    public AliRecyclerAdapter.AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the layout_ attributes on the layout's root are not turned
        // into layout params here.
        View itemview = View.inflate(mContext, R.layout.wave_newfriend_list_item, null);
        return new StrangerHolder(itemview);
    }

    @Override
    public void onBindItemViewHolder(AliRecyclerAdapter.AliViewHolder viewHolder, final int position) {
        final StrangerHolder holder = (StrangerHolder) viewHolder;
        UserModel data = mContactsData.get(position);
        // The red dot of the shared layout is hidden on every bind and never shown in this list.
        // Hiding it each time also clears it from a recycled row.
        holder.mRedPoint.setVisibility(View.GONE);
        String url = data.getHeadPath();
        // Rows are recycled, so both branches set the picture. A non-empty URL is loaded at 50dp
        // by 50dp, and otherwise the default avatar replaces whatever the previous row left.
        if (!TextUtils.isEmpty(url)) {
            mImageService.bindImage(holder.mLogo, url, DisplayUtil.dipToPixel(50), DisplayUtil.dipToPixel(50));
        } else {
            holder.mLogo.setImageResource(R.drawable.wave_avatar_online_small);
        }
        holder.mMiddleText.setText(data.getShowName());
        holder.mMiddleSummery.setText(data.getSelfDesc());
        // Any type other than 1, including the int default 0, is treated as not yet a friend and
        // gets the add button.
        if (data.getType() != 1) {
            holder.mStatusBtn.setBackgroundResource(R.drawable.wave_yellow_button_selector);
            holder.mStatusBtn.setText(mContext.getString(R.string.Add_Contact_Button_Text));
            holder.mStatusBtn.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.mStatusBtn.setClickable(true);
        } else {
            // Every property set in the add branch is also set here, so a recycled row never keeps
            // the other state's background, text, colour or clickability.
            holder.mStatusBtn.setBackgroundDrawable(null);
            holder.mStatusBtn.setText(mContext.getString(R.string.has_added_contact));
            holder.mStatusBtn.setTextColor(mContext.getResources().getColor(R.color.color_bbb));
            holder.mStatusBtn.setClickable(false);
        }
        // The divider is hidden only under the last row, as isLastItem decides.
        holder.mLine.setVisibility(isLastItem(position) ? View.GONE : View.VISIBLE);
        // Listeners are set again on each bind and capture this bind's position. The null check
        // runs at tap time, so a listener set after binding still receives taps.
        holder.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.mItemView, position);
                }
            }
        });
        holder.mStatusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnItemButtonClickListener != null) {
                    OnItemButtonClickListener.onItemButtonClick(holder.mItemView, position);
                }
            }
        });
        // Repeats the clickable state chosen above. setOnClickListener makes a view clickable, so
        // without this line the type 1 button would become tappable again.
        holder.mStatusBtn.setClickable(data.getType() != 1);
    }

    /**
     * Caches the row's child views as found in initViews, so binding does no view lookups.
     */
    private static class StrangerHolder extends AliRecyclerAdapter.AliViewHolder {
        View mItemView;
        ConverterImageView mLogo;
        TextView mMiddleText;
        TextView mMiddleSummery;
        Button mStatusBtn;
        View mLine;
        ImageView mRedPoint;

        StrangerHolder(View view) {
            super(view);
        }

        @Override
        public void initViews(View itemView) {
            mItemView = itemView;
            mLogo = (ConverterImageView) itemView.findViewById(R.id.logo);
            // The convertor from getConvertCricle is set once when the views are found, so it
            // applies to every picture later bound to this logo.
            mLogo.setConvertor(BitmapConvertorCenter.getConvertCricle());
            mMiddleText = (TextView) itemView.findViewById(R.id.middle_text);
            mMiddleSummery = (TextView) itemView.findViewById(R.id.summery);
            mStatusBtn = (Button) itemView.findViewById(R.id.button);
            mLine = itemView.findViewById(R.id.line);
            mRedPoint = (ImageView) itemView.findViewById(R.id.red_point);
        }
    }
}
