/*
 * Shows at most five user avatars in a RecyclerView and keeps the most recently added ones.
 * addAvatarList skips users whose id is already shown, appends the rest and then removes from the
 * front until five remain. Each bind asks the user-image API for an icon and uses the avatar's own
 * headImg URL when no icon comes back. The image view's tag holds the id being loaded, so a late
 * reply for a view that has since been recycled is ignored.
 */
package com.alibaba.wireless.live.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.live.R;
import com.alibaba.wireless.live.common.LiveApiConst;
import com.alibaba.wireless.live.mtop.UserImageResponse;
import com.alibaba.wireless.live.mtop.UserImageResponseData;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.V5RequestListener;
import com.taobao.taolive.sdk.model.common.UserAvatar;

import java.util.ArrayList;
import java.util.List;

public class AvatarAdapter extends RecyclerView.Adapter<AvatarAdapter.AvatarHolder>{
    /**
     * Kept in insertion order, oldest first, so index 0 is the entry trimmed first.
     */
    private List<UserAvatar> mAvatarList = new ArrayList<UserAvatar>();
    /**
     * Upper bound on shown avatars, enforced after each addAvatarList call by removing the oldest
     * entries.
     */
    public static final int MAX_SIZE = 5;

    @Override
    public AvatarHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // HERE! Pass the view to our ViewHolder!
        View view = inflater.inflate(R.layout.live_avatar_item, parent, false);
        return new AvatarHolder(view);
    }

    @Override
    public void onBindViewHolder(AvatarHolder holder, int position) {
        loadImage(holder.imageView, mAvatarList.get(position).id, mAvatarList.get(position).headImg);
    }

    /**
     * Sends one asynchronous request per bind, keyed by audienceUserId, and picks the image URL
     * only when the reply arrives.
     */
    private void loadImage(final ImageView imageView, final long id, final String url) {
        // The tag must be written before the request goes out, because the callback compares
        // against it to detect rebinding.
        imageView.setTag(Long.valueOf(id));
        MtopApi mtopApi = MtopApiManager.instance().getMtopRequest(LiveApiConst.USER_IMAGE_URL);
        mtopApi.put("audienceUserId", id);
        NetService netService = ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(mtopApi, UserImageResponseData.class);
        netService.asynConnect(netRequest, new V5RequestListener<UserImageResponse>() {
            @Override
            public void onThreadDataArrive(Object o, UserImageResponse userImageResponse) {
                // If the holder was rebound to a different user while the request was pending, the
                // tag now holds another id and this reply is dropped, so a stale picture never
                // lands on the wrong row.
                if (!Long.valueOf(id).equals(imageView.getTag())) {
                    return;
                }
                ImageService imageService = ServiceManager.get(ImageService.class);
                // Uses the server iconPath when present; a null response, a null resultModel or an
                // empty iconPath falls back to the headImg URL passed in.
                if (userImageResponse != null && userImageResponse.resultModel != null
                        && !TextUtils.isEmpty(userImageResponse.resultModel.iconPath)) {
                    imageService.bindImage(imageView, userImageResponse.resultModel.iconPath);
                } else {
                    imageService.bindImage(imageView, url);
                }
            }

            @Override
            public void onUIDataArrive(Object o, UserImageResponse userImageResponse) {

            }

            @Override
            public void onUIProgress(Object o, String s, int i, int i1) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return mAvatarList != null ? mAvatarList.size() : 0;
    }

    public void clear() {
        if (mAvatarList != null) {
            mAvatarList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Linear scan that compares ids only; other fields of UserAvatar play no part in deciding
     * duplicates.
     */
    private boolean checkExists(UserAvatar user) {
        if (mAvatarList != null && mAvatarList.size() > 0) {
            for (UserAvatar userAvatar : mAvatarList) {
                if (user.id == userAvatar.id) {
                    return true;
                }
            }
        }
        return false;
    }

    public void addAvatarList(ArrayList<UserAvatar> avatarList) {
        if (avatarList != null && avatarList.size() > 0) {
            if (mAvatarList == null) {
                mAvatarList = new ArrayList<UserAvatar>();
            }

            ArrayList<UserAvatar> realAvatars = new ArrayList<UserAvatar>();
            for (UserAvatar userAvatar : avatarList) {
                if (!checkExists(userAvatar)) {
                    realAvatars.add(userAvatar);
                }
            }

            // Worked example: 4 avatars shown plus 3 new ones gives 7, so the loop removes the two
            // oldest and 5 remain.
            mAvatarList.addAll(realAvatars);
            if (mAvatarList.size() > MAX_SIZE) {
                while (mAvatarList.size() > MAX_SIZE) {
                    mAvatarList.remove(0);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the single image view of a row, found once when the view is inflated.
     */
    static class AvatarHolder extends RecyclerView.ViewHolder {
        public AlibabaImageView imageView;

        AvatarHolder(View itemView) {
            super(itemView);
            imageView = (AlibabaImageView) itemView.findViewById(R.id.taolive_avatar_item_view);
        }
    }
}
