/*
 * Binds each contact UserModel to a list row and maps the rows on screen back to contact ids.
 * ContactsViewHolder looks up its child views in initViews. onBindItemViewHolder fills in the
 * avatar, the section letter or divider, the name and the signature, then installs a click handler
 * that forwards to the shared mItemClick. The list itself is mContactsData from the base class,
 * replaced whole by setList, and getVisibleUserId reads it through getItem after removing the
 * offset of an optional header row.
 */
package com.alibaba.wireless.wangwang.ui2.home.contactimp;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.ui2.widget.contacts.BaseContactsAdapter;
import com.alibaba.wireless.wangwang.util.WXAliUtil;
import com.alibaba.wireless.widget.ConverterImageView;

import java.util.ArrayList;
import java.util.List;

public class ContactsAdapter extends BaseContactsAdapter<UserModel> {

    /**
     * Fetched once from ServiceManager in the constructor and reused for every avatar bind.
     */
    private ImageService mImageService;

    public ContactsAdapter(Context context) {
        super(context);
        mImageService = ServiceManager.get(ImageService.class);
    }

    @Override
    public AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.wave_home_contacts_list_item, parent, false);
        return new ContactsViewHolder(v, mContext);
    }

    @Override
    public void onBindItemViewHolder(AliViewHolder viewHolder, final int position) {
        final UserModel user = (UserModel) getItem(position);
        final ContactsViewHolder vh = (ContactsViewHolder) viewHolder;
        // Nothing is bound when there is no user at this position or the row has no section
        // TextView.
        if(user != null && vh.sectionTv != null){

            //头像
            final String headUrl = user.getHeadPath();
            // A missing head path shows the bundled online avatar instead of a network load, which
            // also replaces whatever image a recycled row still holds.
            if (TextUtils.isEmpty(headUrl)) {
                vh.headImg.setImageResource(R.drawable.wave_avatar_online_small);
            } else {
                mImageService.bindImage(vh.headImg,headUrl);
            }

            //首字母
            if(user.getIsFirstItem()){
                // Only the first contact of a section shows its letter, with the divider hidden
                // there; every other row shows the divider instead. Both branches set both views
                // because rows are recycled.
                vh.line.setVisibility(View.GONE);
                vh.sectionTv.setVisibility(View.VISIBLE);
                vh.sectionTv.setText(user.getSectionIndex());
            }else{
                vh.line.setVisibility(View.VISIBLE);
                vh.sectionTv.setVisibility(View.GONE);
            }

            //昵称
            String name = user.getNickName();
            // An empty nickname falls back to the name WXAliUtil derives from the short user id.
            vh.name.setText(TextUtils.isEmpty(name) ? WXAliUtil.getName(user.getUserId()) : name);

            //签名
            if (TextUtils.isEmpty(user.getSelfDesc())) {
                // The signature view is hidden when the signature is empty, so a recycled row
                // keeps neither blank space nor old text.
                vh.desc.setVisibility(View.GONE);
            } else {
                vh.desc.setVisibility(View.VISIBLE);
                vh.desc.setText(user.getSelfDesc());
            }
            vh.userId = user.getFullUserId();

            //点击事件
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener a click does nothing, and while WXAliContext.isLoging()
                    // is true a toast asks the user to wait instead of opening the contact;
                    // position is the value captured at bind time.
                    if(mItemClick != null){
                        if(WXAliContext.isLoging()){
                            ToastUtil.showToast("旺旺正在登录，请稍等");
                        }else {
                            mItemClick.onItemClick(position, vh.itemView, user);
                        }
                    }
                }
            });
        }
    }

    /**
     * Keeps the given list reference and sends no notification, so callers such as ContactsFrag
     * call notifyDataSetChanged afterwards.
     */
    public void setList(List<UserModel> data){
        this.mContactsData = data;
    }

    /**
     * first and last are layout positions that count the header row; the header offset is removed
     * and the range is clamped to the data. With a header and 5 contacts, first 0 and last 10 give
     * start max(-1,0)=0 and end min(9,4)=4, so ids 0..4 are returned and the footer row is
     * dropped.
     */
    public List<String> getVisibleUserId(int first, int last){
        int start = Math.max(first - (hasHeader() ? 1 : 0), 0);
        int end = Math.min(last - (!hasHeader() ? 0 : 1) , getDataItemCount() - 1);

        List<String> userIds = new ArrayList<String>();
        for(int i = start; i <= end; i++) {
            UserModel user = (UserModel) getItem(i);
            userIds.add(user.getFullUserId());
        }
        return userIds;
    }

    protected static class ContactsViewHolder extends AliViewHolder {

        TextView sectionTv;
        ConverterImageView headImg;
        TextView name;
        TextView desc;
        String userId;
        View line;
        Context mContext;

        public ContactsViewHolder(View itemView, Context context) {
            super(itemView);
            this.mContext = context;
        }

        @Override
        public void initViews(View convertView) {
            line = convertView.findViewById(R.id.item_line);
            sectionTv = (TextView) convertView.findViewById(R.id.item_section_tv);
            headImg = (ConverterImageView) convertView.findViewById(R.id.item_avatar);
            name = (TextView) convertView.findViewById(R.id.item_name);
            desc = (TextView) convertView.findViewById(R.id.item_detail);
        }
    }
}
