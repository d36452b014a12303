/*
 * Top bar for a slice page showing the streamer's avatar, name, location and room number, with
 * follow and share buttons. onCreateView builds the views, but they stay unfilled until event 5025
 * delivers a LiveSliceData. onEvent posts that item through the handler, which stores it in
 * mSliceItem and calls setUpTopBar to fill the views. Clicks open the streamer's home page, start
 * a share activity for the current slice, or toggle follow through RelationBusiness. The
 * RelationBusiness callbacks keep the followed flag and the follow button's visibility in step.
 * onDataArrive and reset do nothing, because all data arrives through the event.
 */
package com.alibaba.wireless.live.frame.slice;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.common.NotchUtils;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.live.R;
import com.alibaba.wireless.live.business.slice.mtop.LiveSliceData;
import com.alibaba.wireless.live.util.SliceDataManager;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.core.RelationBusiness;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.taolive.sdk.utils.IHandler;
import com.taobao.taolive.sdk.utils.WeakHandler;

import java.util.HashMap;

public class SliceTopFrame extends IFrame implements View.OnClickListener, IFrame.IEventHandler, IHandler {

    private View mContentView;
    private View mInfoView;

    private AlibabaImageView mAvatarView;
    private TextView mNickNameView;
    private TextView mLocationView;
    private AlibabaImageView mFollowView;

    private View mShareView;
    /**
     * Follow state taken from the latest slice data and then updated by the follow callbacks.
     * follow() reads it to choose between follow and unfollow.
     */
    private boolean followed;
    private WeakHandler handler;
    /**
     * The latest slice from event 5025. It is null until the first event, and share, follow and
     * home-page clicks do nothing while it is null.
     */
    private LiveSliceData mSliceItem;

    private TextView mRoomNumTv;
    private View mRoomLay;

    public SliceTopFrame(Context context, boolean landscape, boolean useEventHandle) {
        super(context, landscape, useEventHandle);
        // The handler is created before the event handler is registered, because onEvent posts
        // through it.
        handler = new WeakHandler(this);

        // 5025: slice data changed
        addEventHandler(5025, this);
    }

    @Override
    public void onDataArrive(int type) {

    }

    @Override
    public void reset() {
    }


    @Override
    public void onCreateView(ViewGroup viewGroup) {
        super.onCreateView(viewGroup);
        if (viewGroup != null) {
            mContentView = LayoutInflater.from(mContext).inflate(R.layout.slice_frame_top, null);
            // Tools.dip2px converts the 5 dp top padding added on notched screens into pixels.
            if (NotchUtils.hasNotch(mContext)) {
                mContentView.setPadding(0, Tools.dip2px(5), 0, 0);
            }
            viewGroup.addView(mContentView);

            mInfoView = mContentView.findViewById(com.alibaba.wireless.livecore.R.id.taolive_info);

            mAvatarView = (AlibabaImageView) mContentView.findViewById(com.alibaba.wireless.livecore.R.id.taolive_avatar_view);
            mNickNameView = (TextView) mContentView.findViewById(com.alibaba.wireless.livecore.R.id.taolive_nickname_view);
            mLocationView = (TextView) mContentView.findViewById(com.alibaba.wireless.livecore.R.id.taolive_location_view);
            mFollowView = (AlibabaImageView) mContentView.findViewById(com.alibaba.wireless.livecore.R.id.taolive_follow);
            mFollowView.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/" + com.alibaba.wireless.livecore.R.drawable.live_top_guanzhu));
            // When isCyb() holds, the follow button starts hidden, and setUpTopBar never shows it
            // again.
            if (AndroidUtils.isCyb()) {
                mFollowView.setVisibility(View.GONE);
            }
            mFollowView.setOnClickListener(this);
            // Both the user-info block and the info view open the streamer's home page. The info
            // view gets its listener only after data arrives.
            mContentView.findViewById(com.alibaba.wireless.livecore.R.id.taolive_user_info).setOnClickListener(this);
            //分享组件
            mRoomNumTv = (TextView) mContentView.findViewById(R.id.taolive_room_num);
            mShareView = mContentView.findViewById(com.alibaba.wireless.livecore.R.id.taolive_share_btn);
            mShareView.setOnClickListener(this);
            mRoomLay = mContentView.findViewById(R.id.room_num_lay);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.alibaba.wireless.livecore.R.id.taolive_share_btn) {
            share();
        } else if (v.getId() == com.alibaba.wireless.livecore.R.id.taolive_info || v.getId() == com.alibaba.wireless.livecore.R.id.taolive_user_info) {
            // Navigates only when the slice has a streamer with a non-empty home-page URL.
            if (mSliceItem != null && mSliceItem.streamerModel != null && !TextUtils.isEmpty(mSliceItem.streamerModel.streamerHomePage)) {
                Nav.from(mContext).to(Uri.parse(mSliceItem.streamerModel.streamerHomePage));
            }
        } else if (v.getId() == com.alibaba.wireless.livecore.R.id.taolive_follow) {
            follow();
            //关注点击
            if (mSliceItem != null) {
                // The tracking event is sent whenever a slice exists, even if follow() returned
                // early for lack of a login id.
                HashMap utParams = new HashMap();
                utParams.putAll(SliceDataManager.getInstance().getSliceCoreUTArgs("attention"));
                UTLog.pageButtonClickExt("Live_LiveSliceFollowClick", utParams);
            }
        }
    }

    private void share() {
        if (mSliceItem == null) {
            return;
        }

        if (mSliceItem.streamerModel != null) {
            // The title falls back from company name to login id to a fixed label, the same chain
            // setUpTopBar uses for the nickname.
            String shareUrl = mSliceItem.shareUrl;
            String titleStr = mSliceItem.streamerModel.companyName;
            if (TextUtils.isEmpty(titleStr)) {
                titleStr = mSliceItem.streamerModel.loginId;
                if (TextUtils.isEmpty(titleStr)) {
                    titleStr = "1688主播";
                }
            }
            String shareTemplate = mSliceItem.shareTemplate;

            ShareModel shareModel = new ShareModel();
            shareModel.setShareContent(titleStr);
            shareModel.setShareTitle("【用手机阿里或支付宝观看,跟着主播拿好货，看过才靠谱，\u00a5钜票\u00a5滚滚来！" + titleStr + "精彩商品讲解回放】");
            shareModel.setSharePicUrl(mSliceItem.coverImg);
            shareModel.setTypeQr("imgtext");
            shareModel.setShareUrl(shareUrl);
            shareModel.setFromWhere("1688live_slice");

            // The template is set only when the slice provides a non-empty one.
            if (!TextUtils.isEmpty(shareTemplate)) {
                shareModel.setShareTemplate(shareTemplate);
            }

            shareModel.setUseToken(true);

            shareModel.setCopyTokenEnable(true);

            // The intent uses an action string plus this app's own package, so only a share screen
            // inside this app can handle it.
            Intent shareIntent = new Intent("com.alibaba.android.share.ShareActivity");
            shareIntent.putExtra("shareModel", shareModel);
            shareIntent.setPackage(mContext.getPackageName());
            mContext.startActivity(shareIntent);

            HashMap utParams = new HashMap();
            utParams.putAll(UTCoreTypes.getUtArgs());
            utParams.put("action", "share_live");
            if (mSliceItem != null) {
                UTLog.pageButtonClickExt("Live_SliceRoomShareClick", SliceDataManager.getInstance().getSliceCoreUTArgs("share_live"));
            }

        }
    }

    @Override
    public void onEvent(int type, final InteractiveEvent event) {
        switch (type) {
            case 5025:
                // Only LiveSliceData payloads are handled; a null event or any other data is
                // ignored.
                if (event != null) {
                    Object data = event.getData();
                    if (data instanceof LiveSliceData) {
                        final LiveSliceData item = (LiveSliceData) data;
                        // The assignment and the view update run together in the posted runnable,
                        // so mSliceItem is already set when setUpTopBar reads it.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                mSliceItem = item;
                                setUpTopBar(item);
                            }
                        });
                    }
                }
                break;
        }
    }

    private void setUpTopBar(LiveSliceData item) {
        if (item != null) {
            float density = mContext.getResources().getDisplayMetrics().density;
            // Below density 3.2, for example 3.0 on an xxhdpi screen, the name is capped at 6 ems.
            // Once the user follows, the cap widens to 10 because the follow button is gone.
            if (density < 3.2) {
                mNickNameView.setMaxEms(6);
            }
            ImageService imageService = ServiceManager.get(ImageService.class);
            if (item.streamerModel != null) {
                imageService.bindImage(mAvatarView, item.streamerModel.iconUrl);
                String titleStr = item.streamerModel.companyName;
                if (TextUtils.isEmpty(titleStr)) {
                    titleStr = item.streamerModel.loginId;
                    if (TextUtils.isEmpty(titleStr)) {
                        titleStr = "1688主播";
                    }
                }
                mNickNameView.setText(titleStr);
                if (!TextUtils.isEmpty(item.streamerModel.location)) {
                    mLocationView.setText(" | " + item.streamerModel.location);
                } else {
                    mLocationView.setText("");
                }
            }
            mInfoView.setOnClickListener(this);
            followed = item.isFollow;
            // Hides the button when followed. Otherwise it is shown again unless isCyb() holds.
            if (followed) {
                mFollowView.setVisibility(View.GONE);
                mNickNameView.setMaxEms(10);
            } else if (!AndroidUtils.isCyb()) {
                mFollowView.setVisibility(View.VISIBLE);
            }
            // Reads mSliceItem rather than item; the posted runnable has just made them the same
            // object.
            if (!TextUtils.isEmpty(mSliceItem.shareUrl)) {
                mShareView.setVisibility(View.VISIBLE);
            } else {
                mShareView.setVisibility(View.GONE);
            }

            // The room-number row is shown only when the streamer has a non-empty house number.
            if (item.streamerModel != null && !TextUtils.isEmpty(item.streamerModel.houseNo)) {
                mRoomNumTv.setText(mSliceItem.streamerModel.houseNo + "");
                mRoomLay.setVisibility(View.VISIBLE);
            } else {
                mRoomLay.setVisibility(View.GONE);
            }
        }
    }

    private void follow() {
        // Needs a streamer with a non-empty login id, otherwise the tap only records tracking.
        if (mSliceItem == null || mSliceItem.streamerModel == null) {
            return;
        }
        if (!TextUtils.isEmpty(mSliceItem.streamerModel.loginId)) {
            // When not followed, the tap sends follow; when followed, it sends unfollow. Each
            // success callback stores the new state and each fail callback restores the old one.
            // The button is hidden and the name widened to 10 ems whenever followed ends up true.
            if (!followed) {
                RelationBusiness.follow(mSliceItem.streamerModel.loginId, "", new RelationBusiness.RelationCallBack() {
                    @Override
                    public void success() {
                        followed = true;
                        mFollowView.setVisibility(View.GONE);
                        mNickNameView.setMaxEms(10);
                    }

                    @Override
                    public void fail() {
                        followed = false;
                        mFollowView.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                RelationBusiness.unfollow(mSliceItem.streamerModel.loginId, new RelationBusiness.RelationCallBack() {
                    @Override
                    public void success() {
                        followed = false;
                        mFollowView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void fail() {
                        followed = true;
                        mFollowView.setVisibility(View.GONE);
                        mNickNameView.setMaxEms(10);
                    }
                });
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {

    }

}
