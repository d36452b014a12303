/*
 * Binds a list of UserModel entries into recycler rows that show an avatar, a display name, a
 * nickname line, a source icon and an add button. The owner passes the list through setList and a
 * listener to the constructor. On each bind the adapter asks the contact service whether the user
 * is already a friend. If not, the button hands that user to the listener. Tapping a row opens the
 * user's info page, unless Wangwang is still logging in; then only a toast is shown.
 */
package com.alibaba.wireless.wangwang.ui2.detail.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.ui2.detail.listener.OnAddFriendListener;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.ui2.widget.recyclerview.AliRecyclerAdapter;
import com.alibaba.wireless.wangwang.util.BitmapConvertorCenter;
import com.alibaba.wireless.wangwang.util.WXAliUtil;
import com.alibaba.wireless.widget.ConverterImageView;

import java.util.List;

public class FriendAdapter extends AliRecyclerAdapter {

    /**
     * Held by reference; getDataItemCount treats null as an empty list.
     */
    private List<UserModel> list;
    private ImageService mimageService;
    private Context mContext;
    private OnAddFriendListener mAddFriendListener;

    public FriendAdapter(Context context, OnAddFriendListener listener) {
        mContext = context;
        // Looked up once here and reused for every avatar bind.
        mimageService = ServiceManager.get(ImageService.class);
        mAddFriendListener = listener;
    }

    @Override
    public AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.wave_add_friend_item, parent, false);
        GroupVH holder = new GroupVH(v);
        return holder;
    }

    @Override
    public void onBindItemViewHolder(AliViewHolder holder, int pos) {
        // Relies on the holder having been made by onCreateItemViewHolder, which returns a
        // GroupVH.
        GroupVH vh = (GroupVH) holder;
        final UserModel item = getItem(pos);

        // getItem returns null when pos is at or past the list size, and no field of the row is
        // set in that case.
        if (item != null) {
            //设置好用户昵称
            String name = WXAliUtil.getName(item.getUserId());
            vh.friendName.setText(name);
            String url = item.getHeadPath();
            // The avatar is requested at 40dp square. With an empty path, no image is bound and
            // the logo view is cleared.
            if (!TextUtils.isEmpty(url)) {
                mimageService.bindImage(vh.friendLogo, url, DisplayUtil.dipToPixel(40), DisplayUtil.dipToPixel(40));
            } else {
                vh.friendLogo.setImageDrawable(null);
            }
            // Friend status is read from the contact service on each bind, so the button changes
            // only when the row is bound again.
            boolean isFriend = WWServiceManager.getContactService().isFriend(item.getFullUserId());

            String des = item.getNickName();
            // Both branches set the text, so a reused row never keeps the previous user's
            // nickname; a nickname "Tom" is shown as 昵称:Tom.
            if (!TextUtils.isEmpty(des)) {
                vh.friendDes.setText("昵称:" + des);
            } else {
                vh.friendDes.setText("");
            }

            // Friends get a grey, flat 已添加 (added) label with no click handler. Clearing the
            // listener matters because the view may come from a row that had the add action.
            if (isFriend) {
                vh.friendButton.setText("已添加");
                vh.friendButton.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                vh.friendButton.setBackgroundDrawable(null);
                vh.friendButton.setOnClickListener(null);
            } else {
                vh.friendButton.setText("添加");
                // Restores the text colors captured from the layout in initViews, undoing the grey
                // that a friend row may have set on this reused view.
                vh.friendButton.setTextColor(vh.defaultButtonColors);
                vh.friendButton.setBackgroundResource(R.drawable.wave_yellow_button_selector);
                vh.friendButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // item is the final local captured at bind time, so the listener receives
                        // the user this row showed when it was bound.
                        mAddFriendListener.addFriend(item);
                    }
                });
            }

            String id = item.getFullUserId();

            // Ids with the cnalichn prefix get the 1688 icon; empty ids and all other ids fall
            // back to the Taobao icon.
            if (!TextUtils.isEmpty(id) && id.startsWith("cnalichn")) {
                vh.friendTag.setImageResource(R.drawable.wave_icon_1688);
            } else {
                vh.friendTag.setImageResource(R.drawable.wave_icon_taobao);
            }

            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While login is in progress, navigation is withheld and a please-wait toast
                    // is shown instead.
                    if (WXAliContext.isLoging()) {
                        ToastUtil.showToast("旺旺正在登录，请稍等");
                    } else {
                        WWNavUtil.startActivityToUserInfo(mContext, item.getFullUserId());
                    }
                }
            });
        }
    }

    public void updateFriendStatus() {

    }

    @Override
    public int getDataItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Only swaps the reference; nothing here refreshes the rows already on screen.
     */
    public void setList(List<UserModel> list) {
        this.list = list;
    }

    public UserModel getItem(int position) {
        // Positions at or past the end give null instead of throwing, and onBindItemViewHolder
        // checks for that null.
        return position < list.size() ? list.get(position) : null;
    }

    public static class GroupVH extends AliViewHolder {

        private ConverterImageView friendLogo;
        private ImageView friendTag;
        private TextView friendName;
        private TextView friendDes;

        private TextView friendButton;
        private ColorStateList defaultButtonColors;

        public GroupVH(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View itemView) {
            friendLogo = (ConverterImageView) itemView.findViewById(R.id.logo);
            friendLogo.setConvertor(BitmapConvertorCenter.getConvertCricle());
            friendName = (TextView) itemView.findViewById(R.id.middle_text);
            friendDes = (TextView) itemView.findViewById(R.id.summery);
            friendButton = (TextView) itemView.findViewById(R.id.button);
            // Captured before any bind changes the button color, so it keeps the layout's own
            // colors for non-friend rows.
            defaultButtonColors = friendButton.getTextColors();
            friendTag = (ImageView) itemView.findViewById(R.id.wave_friend_sourcetag);
        }
    }
}
