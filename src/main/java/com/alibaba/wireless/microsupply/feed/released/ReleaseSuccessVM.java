/*
 * Builds the list of share actions the release page binds to, and defines the ids that
 * ReleaseSuccessActivity.performShare switches on.
 */
package com.alibaba.wireless.microsupply.feed.released;

import com.alibaba.wireless.microsupply.feed.R;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.ArrayList;
import java.util.List;

class ReleaseSuccessVM {

    /**
     * Ids are item keys, not list positions; build adds them in a different order and leaves some
     * out.
     */
    public static final int SHARE_TO_WEIBO = 0;
    public static final int SHARE_TO_WX_FRIEND = 1;
    public static final int SHARE_TO_WX_COLLECTION = 2;
    public static final int SHARE_TO_WX_CIRCLE = 3;
    public static final int SHARE_TO_QQ_FRIEND = 4;
    public static final int SHARE_TO_QQ_ZONE = 5;
    public static final int SHARE_TO_DOUYIN = 6;


    /**
     * Bound to the view; it stays null until build runs.
     */
    @UIField
    public List<ShareActionVM> actions;

    public void build(String fromWhere) {
        ShareActionVM shareToWeibo = new ShareActionVM(SHARE_TO_WEIBO, "微博", R.drawable.share_weibo);
        ShareActionVM shareToWxFriend = new ShareActionVM(SHARE_TO_WX_FRIEND, "微信", R.drawable.share_weixin);
        ShareActionVM shareToWxCollection = new ShareActionVM(SHARE_TO_WX_COLLECTION, "微信收藏", R.drawable.share_video_wx_collection);
        ShareActionVM shareToWxCircle = new ShareActionVM(SHARE_TO_WX_CIRCLE, "朋友圈", R.drawable.share_pengyouquan);
        ShareActionVM shareToQQFriend = new ShareActionVM(SHARE_TO_QQ_FRIEND, "QQ好友", R.drawable.share_video_qq_friend);
        ShareActionVM shareToQZone = new ShareActionVM(SHARE_TO_QQ_ZONE, "QQ空间", R.drawable.share_video_qzone);
        ShareActionVM shareToDouYin = new ShareActionVM(SHARE_TO_DOUYIN, "抖音", R.drawable.share_dy);

        actions = new ArrayList<>();
        actions.add(shareToWeibo);
        actions.add(shareToWxFriend);

        // Example: the video tag yields ids 0, 1, 2, 4, 5, 6 and the picture tag yields 0, 1, 3,
        // 4, 5, 6; any other value gets only the five common actions.
        if(ReleaseSuccessActivity.FROM_WHERE_VIDEO.equals(fromWhere)){
            actions.add(shareToWxCollection);
        }

        if(ReleaseSuccessActivity.FROM_WHERE_PIC.equals(fromWhere)) {
            actions.add(shareToWxCircle);
        }

        actions.add(shareToQQFriend);
        actions.add(shareToQZone);
        actions.add(shareToDouYin);
    }
}
