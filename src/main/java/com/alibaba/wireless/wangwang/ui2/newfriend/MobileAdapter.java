/*
 * Lists phone-book contacts as rows and lets the user send a friend request from each row that is
 * not yet a friend. setList or appendData supply the MobileModel list, and onBindItemViewHolder
 * fills each MobileViewHolder from it. It also decides each row's button state by asking the
 * contact service whether the row's login id is already a friend. A button tap goes through
 * addFriend, which uses mRunningTask to allow at most one pending request per login id and clears
 * that id when the helper reports success or failure.
 */
package com.alibaba.wireless.wangwang.ui2.newfriend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.model.MobileModel;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.service2.callback.WXHandlerCallBack;
import com.alibaba.wireless.wangwang.service2.contact.MobileContactService;
import com.alibaba.wireless.wangwang.service2.helper.AddFriendHelper;
import com.alibaba.wireless.wangwang.ui2.widget.contacts.BaseContactsAdapter;
import com.alibaba.wireless.wangwang.ui2.widget.recyclerview.AliRecyclerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MobileAdapter extends BaseContactsAdapter<MobileModel> {
    /**
     * Sends the add-contact requests; it is supplied by the owning screen through the constructor.
     */
    private AddFriendHelper mHelper;
    /**
     * Login ids whose add-contact request is still pending. The set is wrapped with
     * Collections.synchronizedSet, so each single contains, add or remove call is atomic.
     */
    private Set<String> mRunningTask = Collections.synchronizedSet(new HashSet<String>());

    public MobileAdapter(Context context, AddFriendHelper helper) {
        super(context);
        mHelper = helper;
    }

    /**
     * Stores the caller's list reference as the adapter data without copying it. The caller must
     * call notifyDataSetChanged afterwards, as MobileContactActivity does.
     */
    public void setList(List<MobileModel> data) {
        mContactsData = data;
    }

    /**
     * Creates the backing list on the first append so the base-class appendData always receives a
     * non-null target.
     */
    public void appendData(List<MobileModel> list) {
        if (mContactsData == null) {
            mContactsData = new ArrayList<MobileModel>();
        }
        appendData(mContactsData, list);
    }

    @Override
    public AliRecyclerAdapter.AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout
                        .wave_mobile_list_item,
                parent, false);
        return new MobileViewHolder(v);
    }

    @Override
    public void onBindItemViewHolder(AliRecyclerAdapter.AliViewHolder viewHolder, int position) {
        // A null model skips the whole bind, so a recycled holder keeps whatever the previous row
        // showed.
        final MobileModel mobileModel = (MobileModel) getItem(position);
        MobileViewHolder vh = (MobileViewHolder) viewHolder;
        if (mobileModel != null) {
            if (vh.sectionTv != null) {
                // The section header shows only on the first item of each section, so the letter
                // appears once above its group and is hidden on every other row.
                if (mobileModel.getIsFirstItem()) {
                    vh.sectionTv.setVisibility(View.VISIBLE);
                    vh.sectionTv.setText(mobileModel.getSectionIndex());
                } else {
                    vh.sectionTv.setVisibility(View.GONE);
                }
                String name = mobileModel.getContactName();
                // A contact with commonUse 1 gets the "(recently used)" suffix, so "Li" becomes
                // "Li（最近使用）". Any other value shows just the name, and a null name prints as
                // "null" through String.format.
                String namePresent = String.format("%s%s", name, (mobileModel.getCommonUse() == 1) ?
                        "（最近使用）" : "");
                vh.name.setText(namePresent);
                vh.mobile.setText(mobileModel.getMobileNumber());
                String userId = mobileModel.getLoginId();
                // Chooses the avatar by login id: wave_icon_1688 when
                // AccountUtils.isCnAliChnUserId accepts it, otherwise wave_icon_taobao.
                boolean is1688 = AccountUtils.isCnAliChnUserId(userId);
                if (is1688) {
                    vh.headImg.setImageResource(R.drawable.wave_icon_1688);
                } else {
                    vh.headImg.setImageResource(R.drawable.wave_icon_taobao);
                }
                boolean isFriend = WWServiceManager.getContactService().isFriend(mobileModel.getLoginId());
                if (!isFriend) {
                    vh.mStatusBtn.setBackgroundResource(R.drawable.wave_yellow_button_selector);
                    vh.mStatusBtn.setTextColor(mContext.getResources().getColor(R.color.white));
                    vh.mStatusBtn.setText(mContext.getString(R.string.Add_Contact_Button_Text));
                    vh.mStatusBtn.setClickable(true);
                } else {
                    vh.mStatusBtn.setBackgroundDrawable(null);
                    vh.mStatusBtn.setTextColor(mContext.getResources().getColor(R.color.color_bbb));
                    vh.mStatusBtn.setText(mContext.getString(R.string.Has_Add_Contact_Title_Text));
                    vh.mStatusBtn.setClickable(false);
                }

                // A new listener replaces the old one on every bind, so a recycled holder never
                // adds a friend for a row it showed before.
                vh.mStatusBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UTLog.pageButtonClick("Phone_AddNewFriend");
                        addFriend(mobileModel.getLoginId());
                    }
                });
                // On Android, setOnClickListener makes a view clickable again. This call restores
                // the non-clickable state for rows that are already friends.
                vh.mStatusBtn.setClickable(!isFriend);
            }
        }
    }

    private void addFriend(final String uid) {
        // A second tap while the request for the same id is pending only shows the "is adding"
        // toast and sends nothing.
        if (mRunningTask.contains(uid)) {
            ToastUtil.showToast(R.string.is_adding);
        } else {
            mRunningTask.add(uid);
            mHelper.addContact(uid,
                    WXType.WXAddContactType.normal, new WXHandlerCallBack() {
                        @Override
                        public void success(Object o) {
                            // The untyped callback casts its result to String and forwards it to
                            // the String overload below.
                            success((String) o);
                        }

                        public void success(String s) {
                            // Records the new friend in MobileContactService before releasing the
                            // id, so a later tap is allowed again.
                            MobileContactService.getInstance().addFriend(uid);
                            mRunningTask.remove(uid);
                        }

                        @Override
                        public void fail(String s, String s1, String s2) {
                            // On failure the id is only released, so the user can retry. The row
                            // is not rebound here.
                            mRunningTask.remove(uid);
                        }
                    });
        }
    }


    protected static class MobileViewHolder extends AliRecyclerAdapter.AliViewHolder {
        TextView sectionTv;
        ImageView headImg;
        TextView mobile;
        TextView name;
        TextView mStatusBtn;

        public MobileViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View convertView) {
            // findViewById returns null when the layout lacks an id, and onBindItemViewHolder
            // skips binding entirely if sectionTv is null.
            sectionTv = (TextView) convertView.findViewById(R.id.item_section_tv);
            headImg = (ImageView) convertView.findViewById(R.id.item_avatar);
            mobile = (TextView) convertView.findViewById(R.id.item_mobile);
            name = (TextView) convertView.findViewById(R.id.item_name);
            mStatusBtn = (TextView) convertView.findViewById(R.id.item_button);
        }
    }
}
