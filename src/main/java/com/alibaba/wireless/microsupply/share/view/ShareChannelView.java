/*
 * Shows a horizontal row of share channels and turns a tap into a share action. setData must run
 * first: it stores the Activity and ShareContext that every later step uses and fills the adapter.
 * A tap passes through the default listener's image check, then a storage-permission request
 * (skipped for the shop channel), and reaches toChannel. toChannel logs a tracking event,
 * dispatches on the channel title, and calls forward() and consume() on the context. For the
 * timeline channel, a SharedPreferences flag decides whether a guide dialog appears before the
 * download.
 */
package com.alibaba.wireless.microsupply.share.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.share.R;
import com.alibaba.wireless.microsupply.share.core.ShareContext;
import com.alibaba.wireless.microsupply.share.core.ShareUtils;
import com.alibaba.wireless.microsupply.share.view.adapter.ChannelViewAdapter;
import com.alibaba.wireless.microsupply.share.view.dialog.ShareToTimeLineDialog;
import com.alibaba.wireless.microsupply.share.view.listener.OnChannelClickListener;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.microsupply.view.widget.HorizontalRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

public class ShareChannelView extends FrameLayout {

    private HorizontalRecyclerView mRecyclerView;
    private ChannelViewAdapter mAdapter;
    private Activity parent;
    private TextView channelText;

    /**
     * SharedPreferences file name and key for the flag that lets the timeline channel skip its
     * guide dialog.
     */
    private static final String KEY_SHARE_GUIDE = "KEY_SHARE_GUIDE";
    private static final String SP_HIDE_WEIXIN_GUIDE = "hide_weixin_guide";

    private ShareContext shareContext;
    /**
     * Field initializers run before each constructor calls init, so the adapter gets this default
     * listener unless setChannelClickListener replaces it.
     */
    private OnChannelClickListener onChannelClickListener = new OnChannelClickListener() {
        @Override
        public void onChannelClick(int channel, String channelText) {
            // When type is 1 and selectUrls is null, every channel except "我的小店" is refused with a
            // toast; "我的小店" only opens a URL in toChannel.
            if (!"我的小店".equals(channelText) && shareContext.type == 1
                && shareContext.selectUrls == null) {
                ToastUtil.showToast("该商品没有转发图片，暂不支持转发，请联系商家补充");
                return;
            }

            checkPermissionBeforeHandleClick(channelText);
        }
    };

    public ShareChannelView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ShareChannelView(@NonNull Context context,
                            @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShareChannelView(@NonNull Context context,
                            @Nullable AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Also swaps the listener on the adapter. The replacement skips the default image check and
     * the permission step unless it calls checkPermissionBeforeHandleClick itself.
     */
    public void setChannelClickListener(OnChannelClickListener onChannelClickListener) {
        this.onChannelClickListener = onChannelClickListener;
        mAdapter.setListener(onChannelClickListener);
    }

    private void init(Context context) {
        inflate(context, R.layout.share_channel_view_layout, this);
        channelText = findViewById(R.id.channel_text);
        mRecyclerView = findViewById(R.id.channel_rv);
        mRecyclerView.addItemDecoration(new ChannelItemDecoration(DisplayUtil.dipToPixel(16)));
        mAdapter = new ChannelViewAdapter(context);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setListener(onChannelClickListener);
    }

    /**
     * Dispatches on the exact titles given in setData. A title that matches no branch still
     * reaches forward() and consume(), which run right after the share call returns.
     */
    private void toChannel(String title) {
        HashMap<String, String> EventParams = new HashMap<>();
        EventParams.put("offerId", shareContext.offerId);
        EventParams.put("feedId", shareContext.feedId);
        EventParams.put("cardType", shareContext.cardType);
        // sk, subSk, type and shareModelId are sent only when sk is non-empty; offerId, feedId and
        // cardType are always put, even if null.
        if (!TextUtils.isEmpty(shareContext.sk)) {
            EventParams.put("sk", shareContext.sk);
            EventParams.put("subSk", shareContext.subSk);
            EventParams.put("type", shareContext.shareType);
            EventParams.put("shareModelId", shareContext.shareModelId);
        }
        if ("微博".equals(title)) {
            DataTrack.getInstance().viewClick(null, "shareToWeibo", EventParams);
            ShareUtils.shareToWeibo(parent, shareContext);
        } else if ("微信".equals(title)) {
            DataTrack.getInstance().viewClick(null, "shareToWeixin", EventParams);
            ShareUtils.shareToWX(parent, shareContext);
        } else if ("朋友圈".equals(title)) {
            DataTrack.getInstance().viewClick(null, "shareToPengyouquan", EventParams);
            toWeixinTimeLine();
        } else if ("QQ".equals(title)) {
            DataTrack.getInstance().viewClick(null, "Share_Channel_QQ", EventParams);
            ShareUtils.shareToQQ(parent, shareContext);
        } else if ("QQ空间".equals(title)) {
            DataTrack.getInstance().viewClick(null, "shareQZone", EventParams);
            ShareUtils.shareToQzone(parent, shareContext);
        } else if ("抖音".equals(title)) {
            DataTrack.getInstance().viewClick(null, "Share_Channel_Douyin", EventParams);
            ShareUtils.shareToDouyin(parent, shareContext);
        } else if ("我的小店".equals(title)) {
            DataTrack.getInstance().viewClick(null, "Share_Channel_XiaoDian", EventParams);
            // The "我的小店" entry is listed only when isvEnable is true in setData; this branch then
            // opens originData.myShopUrl through Navn.
            Navn.from().to(Uri.parse(shareContext.originData.myShopUrl));
        } else if ("下载".equals(title)) {
            DataTrack.getInstance().viewClick(null, "Share_Channel_Download", EventParams);
            ShareUtils.downLoadRes(parent, shareContext);
        }
        shareContext.forward();
        shareContext.consume();
    }

    private void toWeixinTimeLine() {
        // Shares straight to the timeline for a single picture that is not type 2, or for any type
        // 3 content. Type 2 with one picture still takes the guide and download path.
        if ((shareContext.isSinglePic() && shareContext.type != 2) || shareContext.type == 3) {
            ShareUtils.shareToWXTimeLine(parent, shareContext);
        } else {
            // 长图和视频：未关闭引导时先弹出引导弹窗
            if (getGuideState()) {
                // Reached when getGuideState is true: no dialog is shown and the download starts
                // at once. Type 2 downloads a video and every other type downloads pictures.
                if (shareContext.type == 2) {
                    ShareUtils.downLoadVideoAndOpenWeixin(parent, shareContext);
                } else {
                    ShareUtils.downLoadPicAndOpenWeixin(parent, shareContext);
                }
            } else {
                new ShareToTimeLineDialog(parent, new ShareToTimeLineDialog.DialogCallback() {
                    @Override
                    public void onPositive(boolean showNextTime) {
                        // A true argument is stored under the hide key, so later taps skip the
                        // dialog. A false argument saves nothing, and the dialog appears again
                        // next time.
                        if (showNextTime) {
                            saveGuideState(true);
                        }
                        if (shareContext.type == 2) {
                            ShareUtils.downLoadVideoAndOpenWeixin(parent, shareContext);
                        } else {
                            ShareUtils.downLoadPicAndOpenWeixin(parent, shareContext);
                        }
                    }
                }).show();
            }
        }
    }

    /**
     * The order here is the display order; the "我的小店" entry, added only with isvEnable, sits
     * between "朋友圈" and "下载". Each title must match a branch in toChannel to do anything.
     */
    public void setData(Activity activity, ShareContext shareContext) {
        this.parent = activity;
        this.shareContext = shareContext;
        ArrayList<ChannelData> data = new ArrayList<>();
        data.add(new ChannelData("微信", R.drawable.share_weixin));
        data.add(new ChannelData("朋友圈", R.drawable.share_pengyouquan));
        if (shareContext.isvEnable) {
            data.add(new ChannelData("我的小店", R.drawable.share_my_shop));
        }
        data.add(new ChannelData("下载", R.drawable.share_download));
        data.add(new ChannelData("抖音", R.drawable.share_dy));
        data.add(new ChannelData("QQ", R.drawable.share_video_qq_friend));
        data.add(new ChannelData("QQ空间", R.drawable.share_video_qzone));
        data.add(new ChannelData("微博", R.drawable.share_weibo));

        mAdapter.setData(data);

        // The header text changes only when shareData and its model are both present; otherwise
        // the layout's own text stays.
        if (shareContext.shareData != null && shareContext.shareData.model != null) {
            channelText.setText("分享增粉赚佣金 。请选择分享渠道");
        }
    }

    /**
     * commit() writes synchronously, so the flag is stored before the download call that follows.
     */
    private void saveGuideState(boolean showNextTime) {
        SharedPreferences settings = AppUtil.getApplication().getSharedPreferences(KEY_SHARE_GUIDE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(SP_HIDE_WEIXIN_GUIDE, showNextTime);
        editor.commit();
    }

    /**
     * Defaults to false, so the guide dialog keeps appearing until onPositive saves true.
     */
    private boolean getGuideState() {
        SharedPreferences settings = AppUtil.getApplication().getSharedPreferences(KEY_SHARE_GUIDE, Context.MODE_PRIVATE);
        return settings.getBoolean(SP_HIDE_WEIXIN_GUIDE, false);
    }

    /**
     * The title doubles as the key that toChannel dispatches on, so renaming an entry here needs
     * the matching branch renamed too.
     */
    public static class ChannelData {

        public String title;
        public int iconId;

        public ChannelData(String title, int iconId) {
            this.title = title;
            this.iconId = iconId;
        }
    }


    public class ChannelItemDecoration extends RecyclerView.ItemDecoration {

        private int itemSpace;

        public ChannelItemDecoration(int itemSpace) {
            this.itemSpace = itemSpace;
        }

        /**
         * Every item gets itemSpace on its right, and only adapter position 0 also gets 20dp on
         * its left. With the 16dp passed in init, items sit 16dp apart and the row starts
         * indented.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.right = itemSpace;
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = DisplayUtil.dipToPixel(20);
            }
        }
    }

    /**
     * "我的小店" skips the permission request and runs at once. Other channels ask for
     * WRITE_EXTERNAL_STORAGE through a dialog on parent and reach toChannel only if it is granted.
     */
    public void checkPermissionBeforeHandleClick(final String title) {
        if ("我的小店".equals(title)) {
            toChannel(title);
            return;
        }

        PermissionHelper.buildPermissionTask(AppUtil.getApplication(),
            new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})
            .setDescStr("为帮助您使用转发功能，您需要授权我们使用您的存储权限，拒绝后采源宝将无法为您提供该项服务。")
            .setButtonColor(Color.parseColor("#FF6000"))
            .setCancellable(true)
            .setTaskOnPermissionGranted(new Runnable() {
                @Override
                public void run() {
                    toChannel(title);
                }
            })
            .setTaskOnPermissionDenied(new Runnable() {
                @Override
                public void run() {
                    // On denial the share action does not run; requestPermissionViaSettingScreen
                    // is called with parent instead.
                    PermissionHelper.requestPermissionViaSettingScreen(parent, "未取得您的存储权限。请在应用权限设置中打开权限。", true);
                }
            })
            .setDialogMode(parent).execute();
    }
}
