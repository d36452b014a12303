/*
 * Inflates a favor overlay into the parent as a 150dp-wide, full-height column on the right edge,
 * and on each global layout pass of the parent sets its bottom margin so the column ends at the
 * top of the favour switch button. Message 1013 carries a ChatRoomInfo whose favorNum seeds the
 * stored count; message 1002 carries a new total, and its difference from the stored count, capped
 * at MAX_COUNT, goes to the layout's addFavor. reset stores -1 so the next total only adds a fixed
 * 2, and onDestroy removes the layout listener added in onCreateView.
 */
package com.alibaba.wireless.live.frame;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.alibaba.wireless.livecore.R;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.alibaba.wireless.livecore.view.FavorLayout;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.taolive.sdk.model.common.ChatRoomInfo;

public class FavorFrameV2 extends IFrame implements ViewTreeObserver.OnGlobalLayoutListener{

    /**
     * Kept so onGlobalLayout can look up the button and onDestroy can unregister the listener.
     */
    private ViewGroup mParent;

    private FavorLayout mFavorView;
    /**
     * Last total received; -1 after reset means there is no baseline to diff against.
     */
    private long mLastBizCount = 0;
    private static final int MAX_COUNT = 10;
    /**
     * Reused on every layout pass as the output of getGlobalVisibleRect.
     */
    private Rect rect = new Rect();



    public FavorFrameV2(Context context, boolean landscape) {
        super(context, landscape);
    }

    @Override
    public void onCreateView(ViewGroup parent) {
        super.onCreateView(parent);
        mParent = parent;
        if (parent!=null){

            // Inflated with no root, so its layout params are set explicitly below.
            mFavorView = (FavorLayout) LayoutInflater.from(mContext).inflate(R.layout.live_frame_favor,null);
            parent.addView(mFavorView);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AndroidUtils.dipToPixel(150),
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mFavorView.setLayoutParams(layoutParams);

            parent.getViewTreeObserver().addOnGlobalLayoutListener(this);

        }
    }

    @Override
    public void onGlobalLayout() {
        if (mParent!=null){
            View favourBtn = mParent.findViewById(com.alibaba.wireless.live.R.id.favour_switch_btn);
            if (favourBtn.getVisibility() == View.VISIBLE){
                if (favourBtn.getGlobalVisibleRect(rect)){
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFavorView.getLayoutParams();
                    if (mContext instanceof Activity){
                        // The margin is the activity height minus the button's top, e.g. 1920 -
                        // 1700 = 220px, so the column stops at the button's top edge.
                        int newBottomMargin = DisplayUtil.getActivityHeight((Activity) mContext) - rect.top;
                        // setLayoutParams requests another layout, which fires this callback
                        // again; applying only a changed value stops that from repeating.
                        if (newBottomMargin != layoutParams.bottomMargin){
                            layoutParams.bottomMargin = newBottomMargin;
                            mFavorView.setLayoutParams(layoutParams);
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean acceptMessage(int id) {
        if (id==1002||id==1013){
            return true;
        }
        return false;
    }

    @Override
    public void handleMessage(int id, Object object) {
        if (id== 1002){
            Long bizFavorCount = (Long) object;
            addFavor(bizFavorCount);
        }else if (id==1013){
            ChatRoomInfo roomInfo = (ChatRoomInfo) object;

            initBizCount(roomInfo.favorNum);
        }
    }

    @Override
    public void onDataArrive(int type) {

    }

    public void initBizCount(long initCount){
        mLastBizCount = initCount;
    }

    private void addFavor(long bizCount){
        if (mFavorView==null){
            return ;
        }
        // After reset the first total adds a fixed 2, whatever its value.
        if (mLastBizCount<0){
            mFavorView.addFavor(2);
        }else{
            // With a last count of 100, a total of 104 adds 4 and a total of 130 adds MAX_COUNT
            // (10).
            long diff = bizCount - mLastBizCount;
            if (diff < MAX_COUNT){
                mFavorView.addFavor((int) diff);
            }else{
                mFavorView.addFavor(MAX_COUNT);
            }
        }
        // The new total becomes the baseline in both branches.
        mLastBizCount = bizCount;
    }

    @Override
    public void reset() {
        mLastBizCount = -1;
        mFavorView.setVisibility(View.VISIBLE);
        mFavorView.clearFavor();
    }

    @Override
    public void onEvent(InteractiveEvent event) {
        // Event type 5000 adds a favor through the boolean overload of addFavor.
        if (event.getType() == 5000){
            mFavorView.addFavor(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mFavorView != null){
            mFavorView.destroy();
        }
        if (mParent!=null){
            mParent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
