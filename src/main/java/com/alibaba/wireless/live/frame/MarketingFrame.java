/*
 * Shows an overlay of share, main-activity and rank icons plus an expandable guide list, driven by
 * detail data from event 5013 and notice message 30007. initViews binds the icon images and picks
 * one of three layouts from liveRoomType; when a notice is present the rank and main icons move
 * down, otherwise they return to the top margins captured in onCreateView. Clicks either post a
 * 5016 event with a URL or navigate to a page, and each logs a UT click. The guide panel animates
 * its height between a 30dp header and at most four 30dp rows, with expand holding the open state.
 * Event 5010 with true hides the root; with false, initViews rebuilds it.
 */
package com.alibaba.wireless.live.frame;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.security.biometrics.face.auth.util.DisplayUtil;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.live.R;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.live.core.MessageProviderExtend;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailExtraData;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.tao.powermsg.common.PowerMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketingFrame extends IFrame implements View.OnClickListener{

    private AlibabaImageView share;
    private AlibabaImageView mainActivity;
    private View rankIcon;
    private AlibabaImageView rankBg;
    private TextView rankTv;
    private RelativeLayout expandableView;
    private RelativeLayout root;

    private ListView guidesLv;
    private TextView guidesHeadTv;
    private ImageView guidesArrow;
    private boolean expand = false;
    /**
     * Target height of the open animation, computed in animateOpen.
     */
    private int mHiddenViewMeasuredHeight;
    private float mDensity;
    /**
     * Guide entries; entry 0 is shown in the header text and the rest in the list.
     */
    private List<AliLiveDetailExtraData.GmGuide> showList;
    private Context context;

    /**
     * Null until a 5013 event arrives; initViews and onClick check it before use.
     */
    private AliLiveDetailExtraData data;
    /**
     * Set by a 30007 message or by data.hasNotice(), whichever came last, and decides the icon
     * offsets.
     */
    private boolean hasNotice;
    private int rankIconTopMargin;
    private int mainActivityTopMargin;

    public MarketingFrame(Context context, boolean landscape) {
        super(context, landscape);
        this.context = context;
    }

    @Override
    public void onCreateView(ViewGroup parent) {
        super.onCreateView(parent);

        if (parent!=null){
            root = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.live_frame_marketing,null);
            parent.addView(root);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            root.setLayoutParams(layoutParams);
            share = (AlibabaImageView) root.findViewById(R.id.live_frame_marketing_share);
            share.setOnClickListener(this);
            mainActivity = (AlibabaImageView) root.findViewById(R.id.live_frame_marketing_820main);
            mainActivity.setOnClickListener(this);

            rankIcon = root.findViewById(R.id.live_frame_marketing_rank_rl);
            rankIcon.setOnClickListener(this);
            // The layout's own top margins are saved before iconmoveDown can change them, so
            // iconResetPosition can restore them.
            rankIconTopMargin = ((RelativeLayout.LayoutParams) rankIcon.getLayoutParams()).topMargin;
            mainActivityTopMargin = ((RelativeLayout.LayoutParams) mainActivity.getLayoutParams()).topMargin;
            rankBg = (AlibabaImageView) root.findViewById(R.id.rank_bg);
            rankTv = (TextView) root.findViewById(R.id.live_frame_marketing_rank_tv);

            expandableView = (RelativeLayout) root.findViewById(R.id.live_frame_marketing_gm_guides);
            expandableView.setOnClickListener(this);
            mDensity = parent.getResources().getDisplayMetrics().density;
            guidesArrow = (ImageView) root.findViewById(R.id.gm_guide_arrow);
            guidesHeadTv = (TextView) root.findViewById(R.id.gm_guide_head_tv);
            guidesLv = (ListView) root.findViewById(R.id.gm_guide_lv);

            // Stays hidden until initViews picks a room layout.
            root.setVisibility(View.GONE);
        }

    }

    private List<Map<String, Object>> getGuidesList() {
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        Map<String, Object> map;

        // Index 0 is skipped because the header shows it: 3 guides give 2 rows, and 0 or 1 guide
        // gives an empty list. The keys match the from-array of the adapter in initViews.
        if (showList != null && showList.size() > 1) {
            for (int j = 1; j < showList.size(); j++) {
                map = new HashMap<String, Object>();
                map.put("time", showList.get(j).time);
                map.put("title", showList.get(j).itemName);
                data.add(map);
            }
        }
        return data;
    }

    @Override
    public boolean acceptMessage(int id) {
        if(id == 30007){
            return true;
        }
        return false;
    }

    @Override
    public void handleMessage(int id, Object object) {
        if(id == 30007){
            PowerMessage msg = (PowerMessage)object;
            MessageProviderExtend.NoticeModel noticeModel = JSON.parseObject(msg.data, MessageProviderExtend.NoticeModel.class);
            // A notice counts only when its content is non-empty and it is not deleted.
            hasNotice = !TextUtils.isEmpty(noticeModel.announcementContent)&&!noticeModel.isDelete;
            // Without detail data initViews returns at once, so a notice that arrives first only
            // sets the flag used later.
            initViews();
        }
    }

    @Override
    public void onEvent(InteractiveEvent event) {
        if (event.getType() == 5013){
            data = (AliLiveDetailExtraData) event.getData();
            if (data.activityModel920 == null) {
                return; // 如果不是活动直播间，直接返回，不panel也不做其他处理
            }
            showList = data.activityModel920.showList;
            // The flag from the detail data replaces any value set earlier by a notice message.
            hasNotice = data.hasNotice();
            initViews();
        }else if(event.getType() == 5010){
            // Payload is a Boolean: true hides the overlay, false redraws it from the current
            // data.
            boolean active = (Boolean) event.getData();
            if(active){
                root.setVisibility(View.GONE);
            } else{
                initViews();
            }
        }
    }

    @Override
    public void reset() {
        // Only hides the overlay; data, showList and the notice flag are kept, so a later 5010
        // false event or a notice message can show it again.
        root.setVisibility(View.GONE);
    }


    @Override
    public void onDataArrive(int type) {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.live_frame_marketing_share) {
            // Each branch acts only when its URL is non-empty; share and rank hand the URL to
            // other listeners through a 5016 event, while the main icon navigates directly.
            if (data != null && data.activityModel920 != null && !TextUtils.isEmpty(data.activityModel920.activityCouponUrl)) {
                LiveEventCenter.getDefault().post(new InteractiveEvent<String>(5016,
                        data.activityModel920.activityCouponUrl));
                UTLog.pageButtonClickExt("Live_LiveEnterSharingprogress", UTCoreTypes.getUtArgs());
            }
        }else if(view.getId() == R.id.live_frame_marketing_820main){
            if (data != null && data.activityModel920 != null && !TextUtils.isEmpty(data.activityModel920.mainActivityPageUrl)) {
                Navn.from().to(Uri.parse(data.activityModel920.mainActivityPageUrl));
                UTLog.pageButtonClickExt("Live_LiveEnter820MainActivity", UTCoreTypes.getUtArgs());
            }
        }else if(view.getId() == R.id.live_frame_marketing_rank_rl){
            if (data != null && data.activityModel920 != null && !TextUtils.isEmpty(data.activityModel920.rankPageUrl)) {
                LiveEventCenter.getDefault().post(new InteractiveEvent<String>(5016,
                        data.activityModel920.rankPageUrl));
                UTLog.pageButtonClickExt("Live_LiveEnterLiveRoomRankingList", UTCoreTypes.getUtArgs());

            }
        }else if(view.getId() == R.id.live_frame_marketing_gm_guides){
            // With no guides the panel does not toggle.
            if(showList == null || showList.size() == 0){
                return;
            }
            // Opening sets the expanded header background at once, while closing restores the
            // collapsed one only when the animation ends.
            if (expand) {
                animateClose(expandableView);
                guidesArrow.setImageResource(R.drawable.live_room_gm_down);
                expand = false;
            } else {
                animateOpen(expandableView);
                guidesArrow.setImageResource(R.drawable.live_room_gm_up);
                guidesHeadTv.setBackgroundResource(R.drawable.live_room_gm_head_bg_2);
                expand = true;
            }
        }
    }

    private void initViews(){

        if(data == null || data.activityModel920 == null){
            return;
        }
        // Images are bound on every call, even when the room type matches none of the branches.
        ImageService imageService = ServiceManager.get(ImageService.class);
        imageService.bindImage(share,data.activityModel920.couponPopIcon);
        imageService.bindImage(mainActivity,data.activityModel920.activityPageIcon);
        imageService.bindImage(rankBg,data.activityModel920.rankIcon);

        if ("NORMAL".equals(data.activityModel920.liveRoomType)) {
            // 普通直播间
            showRoomNormal(hasNotice);
        }else if("LIVE_ROOM_OF_920".equals(data.activityModel920.liveRoomType)){
            // 新的920直播间
            showRoom920(hasNotice);

            //设置排行名次
            if (data.activityModel920.rank > 0) {
                // Set only when rank is positive; otherwise the text keeps its previous value.
                rankTv.setText("第" + data.activityModel920.rank + "名");
            }
        }else if("LIVE_ROOM_OF_GM".equals(data.activityModel920.liveRoomType) && data.activityModel920.showList != null && data.activityModel920.showList.size() > 0){
            // GM直播间
            showRoomGm();

            // 默认取第一个商品展示
            AliLiveDetailExtraData.GmGuide guide = data.activityModel920.showList.get(0);
            // The header text is set only when both time and item name are non-empty.
            if (!TextUtils.isEmpty(guide.time) && !TextUtils.isEmpty(guide.itemName)) {
                guidesHeadTv.setText(guide.time + "   " + guide.itemName);
            }
            // Rows come from getGuidesList, with the "time" and "title" keys mapped to the two
            // text views of each item.
            SimpleAdapter adapter = new SimpleAdapter(context, getGuidesList(), R.layout.live_gm_guides_item, new String[]{"time", "title"}, new int[]{R.id.gm_guide_time, R.id.gm_guide_title});
            guidesLv.setAdapter(adapter);
        }

        // Runs after the layout step, so a seller audience loses the share icon even in a room
        // layout that showed it.
        if("seller".equals(data.activityModel920.audienceUserType)){
            share.setVisibility(View.GONE);
        }
    }


    /**
     * 显示920直播间
     */
    private void showRoom920(boolean hasNotice){
        // The icons move down only while a notice is present, and otherwise go back to the margins
        // saved in onCreateView.
        if (hasNotice) {
            iconmoveDown();
        } else {
            iconResetPosition();
        }
        root.setVisibility(View.VISIBLE);
        share.setVisibility(View.VISIBLE);
        mainActivity.setVisibility(View.VISIBLE);
        rankIcon.setVisibility(View.VISIBLE);
        expandableView.setVisibility(View.GONE);
    }

    /**
     * 显示GM直播间
     */
    private void showRoomGm(){
        root.setVisibility(View.VISIBLE);
        share.setVisibility(View.GONE);
        mainActivity.setVisibility(View.GONE);
        rankIcon.setVisibility(View.GONE);
        expandableView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示普通直播间
     */
    private void showRoomNormal(boolean hasNotice){
        if (hasNotice) {
            iconmoveDown();
        } else {
            iconResetPosition();
        }
        root.setVisibility(View.VISIBLE);
        share.setVisibility(View.GONE);
        mainActivity.setVisibility(View.VISIBLE);
        rankIcon.setVisibility(View.VISIBLE);
        // Normal rooms show the rank icon without its rank text.
        rankTv.setVisibility(View.GONE);
        expandableView.setVisibility(View.GONE);
    }

    /**
     * 有公告时下移排行和活动图标
     */
    private void iconmoveDown() {
        RelativeLayout.LayoutParams rankIconLayoutParams = (RelativeLayout.LayoutParams) rankIcon.getLayoutParams();
        // Fixed offsets of 110dp for the rank icon and 27dp for the main icon, converted to pixels
        // with the frame's context.
        rankIconLayoutParams.topMargin = DisplayUtil.dip2px(context, 110);
        rankIcon.setLayoutParams(rankIconLayoutParams);
        RelativeLayout.LayoutParams mainLayoutParams = (RelativeLayout.LayoutParams) mainActivity.getLayoutParams();
        mainLayoutParams.topMargin = DisplayUtil.dip2px(context, 27);
        mainActivity.setLayoutParams(mainLayoutParams);
    }

    private void iconResetPosition() {
        RelativeLayout.LayoutParams rankIconLayoutParams = (RelativeLayout.LayoutParams) rankIcon.getLayoutParams();
        rankIconLayoutParams.topMargin = rankIconTopMargin;
        rankIcon.setLayoutParams(rankIconLayoutParams);
        RelativeLayout.LayoutParams mainLayoutParams = (RelativeLayout.LayoutParams) mainActivity.getLayoutParams();
        mainLayoutParams.topMargin = mainActivityTopMargin;
        mainActivity.setLayoutParams(mainLayoutParams);
    }

    private void animateOpen(View v) {
        v.setVisibility(View.VISIBLE);
        if(showList!= null){
            // Example for fewer than four guides: density 3 with 2 guides gives 3*30*2 + 0.5 =
            // 180.5, truncated to 180px (60dp).
            if(showList.size() >= 4) {
                mHiddenViewMeasuredHeight = (int) (mDensity * 120 + 0.5); // 固定为4项的高度，多的滑动
            }else {
                mHiddenViewMeasuredHeight = (int) (mDensity * 30 * showList.size() + 0.5);
            }
            // Grows from the 30dp header height to the computed height; the list view is skipped
            // when showList is null.
            ValueAnimator animator = createDropAnimator(v, Tools.dip2px(30), mHiddenViewMeasuredHeight);
            animator.start();
        }
    }

    private void animateClose(final View v) {
        // Starts from the current height, so closing in the middle of an open animation continues
        // from where the panel is.
        int origHeight = v.getHeight();

        ValueAnimator animator = createDropAnimator(v, origHeight, Tools.dip2px(30));
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // expand is checked again at the end so that reopening during the close keeps the
                // expanded background.
                if (!expand) {
                    guidesHeadTv.setBackgroundResource(R.drawable.live_room_gm_head_bg);
                }
            }
        });
        animator.start();
    }

    /**
     * Each frame writes the animated int into the view's layout height and reapplies the params to
     * trigger a relayout; callers attach listeners and start it.
     */
    private ValueAnimator createDropAnimator(final View v, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.height = value;
                v.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }


}
