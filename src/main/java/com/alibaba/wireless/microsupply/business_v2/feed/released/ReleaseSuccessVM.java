/*
 * Builds the list of share targets shown after a post is published, each a ShareActionVM with a
 * numeric id, a label and an icon. The ids are the values ReleaseSuccessActivity switches on in
 * performShare, so they must stay distinct and match its cases.
 */
package com.alibaba.wireless.microsupply.business_v2.feed.released;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.ArrayList;
import java.util.List;

class ReleaseSuccessVM {

    public static final int SHARE_TO_WEIBO = 0;
    public static final int SHARE_TO_WX_FRIEND = 1;
    public static final int SHARE_TO_WX_COLLECTION = 2;
    public static final int SHARE_TO_WX_CIRCLE = 3;
    public static final int SHARE_TO_QQ_FRIEND = 4;
    public static final int SHARE_TO_QQ_ZONE = 5;

    @UIField
    public List<ShareActionVM> actions;


    public void build(String fromWhere) {
        ShareActionVM weiboShare = new ShareActionVM(SHARE_TO_WEIBO, "微博", R.drawable.share_weibo);
        ShareActionVM wxFriendShare = new ShareActionVM(SHARE_TO_WX_FRIEND, "微信", R.drawable.share_weixin);

        ShareActionVM wxCollectionShare = new ShareActionVM(SHARE_TO_WX_COLLECTION,"微信收藏",R.drawable.share_video_wx_collection);
        ShareActionVM wxFriendCircle = new ShareActionVM(SHARE_TO_WX_CIRCLE, "朋友圈", R.drawable.share_my_shop);
        ShareActionVM qqFriendShare = new ShareActionVM(SHARE_TO_QQ_FRIEND, "QQ好友", R.drawable.share_video_qq_friend);
        ShareActionVM qqZoneShare = new ShareActionVM(SHARE_TO_QQ_ZONE, "QQ空间", R.drawable.share_video_qzone);
        actions = new ArrayList<>();
        actions.add(weiboShare);
        actions.add(wxFriendShare);
        // The order of the adds sets the display order. Weibo and WeChat come first. WeChat
        // favorites follows only for video posts, and Moments only for picture posts. QQ and Qzone
        // come last. Any other fromWhere gets neither middle entry.
        if(ReleaseSuccessActivity.FROM_WHERE_VIDEO.equals(fromWhere)){
            actions.add(wxCollectionShare);
        }

        if (ReleaseSuccessActivity.FROM_WHERE_PIC.equals(fromWhere)) {
            actions.add(wxFriendCircle);
        }
        actions.add(qqFriendShare);
        actions.add(qqZoneShare);
    }


}
