/*
 * Middle area of the chat screen: a message RecyclerView inside a SwipeRefreshLayout, with overlay
 * panels for adding a friend, writing or sending buyer info, claiming a coupon and hiding buyer
 * info. The constructor finds the views and installs the scroll and refresh listeners. initData
 * must then supply the presenter and the layout manager; until it runs, move does nothing and a
 * refresh has no presenter to call. Pulling down asks the presenter for the next page,
 * appendTalkingMessagesFront inserts earlier messages at the top, and the caller stops the spinner
 * with refreshComplete. The buyer-info panels forward clicks to listener fields, which can be set
 * before or after a panel is shown.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.mvvm.view.MvvmLinearLayoutManager;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.model.BuyInfoModel;
import com.alibaba.wireless.wangwang.ui2.talking.BuyerInfoLog;
import com.alibaba.wireless.wangwang.ui2.talking.TalkingAliRecycleView;
import com.alibaba.wireless.wangwang.ui2.talking.model.CouponInfoModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;
import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingPresenter;

import java.util.ArrayList;
import java.util.List;

public class TalkingMiddleView extends WWBaseView {

    /**
     * Adapter position that the scroll listener aligns to the top of the list while the move flag
     * is true.
     */
    private int mIndex = 0;

    private TalkingAliRecycleView talkingRecyclerView;
    private MvvmLinearLayoutManager linearLayoutManager;

    //添加好友
    private AddFriendView addFriendView;
    //填写买家信息视图
    private WriteBuyerInfoView writeBuyerInfoView;
    //发送买家信息视图
    private SendBuyerInfoView sendBuyerInfoView;
    //领取优惠券
    private AcquireCouponView acquireCouponView;
    //关闭买家信息
    private BuyerinfoHideView buyerinfoHideView;

    /**
     * Kept here instead of being registered with View, so dispatchTouchEvent can pass it every
     * event, including those a child consumes.
     */
    private View.OnTouchListener onTouchListener;
    private static final String TAG = "TalkingMiddleView";

    private SwipeRefreshLayout swipeRefreshLayout;
    private TalkingPresenter talkingPresenter;

    public TalkingMiddleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContentView(R.layout.wave_talking_middle_view);
        initViews();
        initListeners();
    }

    private void initViews() {
        talkingRecyclerView = (TalkingAliRecycleView) findViewById(R.id.message_recycle_view);
        addFriendView = (AddFriendView) findViewById(R.id.wave_add_friend_view);
        writeBuyerInfoView=(WriteBuyerInfoView) findViewById(R.id.buyer_info_write);
        sendBuyerInfoView=(SendBuyerInfoView) findViewById(R.id.buyer_info_send);
        acquireCouponView=(AcquireCouponView) findViewById(R.id.coupon_view_acquire);
        buyerinfoHideView=(BuyerinfoHideView) findViewById(R.id.buyerinfo_hide);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }


    public void initData(TalkingPresenter talkingPresenter, String light, String background, boolean isLight) {
        this.talkingPresenter = talkingPresenter;
        talkingRecyclerView.setPresenter(talkingPresenter);
        // Vertical and not reversed, so position 0 is at the top and appended messages go to the
        // bottom.
        linearLayoutManager = new MvvmLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        talkingRecyclerView.setLayoutManager(linearLayoutManager);
    }

    public void hideAddFriendView() {
        addFriendView.setVisibility(GONE);
    }

    public void showAddFriendView(final AddFriendView.ViewContent content) {
        // The update is posted to the handler rather than applied inline; null content hides the
        // panel instead of filling it.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (content == null) {
                    hideAddFriendView();
                    return;
                }
                addFriendView.setVisibility(VISIBLE);
                addFriendView.setButtonClickListener(content.mButtonClick);
                addFriendView.setButtonContent(content.mButtonStr);
                addFriendView.setContent(content.mContentStr);
            }
        });
    }

    public void setList(List<TalkingMessageModel> list) {
        talkingRecyclerView.setList(list);
    }

    public void appendMessage(TalkingMessageModel message) {
        List<TalkingMessageModel> listItem = new ArrayList<>();
        listItem.add(message);
        //插入list
        talkingRecyclerView.appendMessageList(listItem);
        // The last position is the message just appended.
        int position = talkingRecyclerView.getTalkingMessageModelList().size() - 1;
        move(position, 0);
    }

    public void appendMessages(List<TalkingMessageModel> list) {
        talkingRecyclerView.appendMessageList(list);
        scrollToBottom();
    }


    public void appendTalkingMessagesFront(List<TalkingMessageModel> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        talkingRecyclerView.appendMessageListFront(list);
        // After N messages are prepended, the former first message sits at index N. Scrolling
        // there with a 40dp offset keeps the view on that message and leaves 40dp above it. For
        // example, 15 earlier messages put the old first one at position 15.
        int size = list.size();
        move(size, DisplayUtil.dipToPixel(40));
    }

    public TalkingMessageModel getItem(int position) {
        return talkingRecyclerView.getTalkingMessageModelList().get(position);
    }

    public void remove(TalkingMessageModel item) {
        talkingRecyclerView.remove(item);
    }

    public List<TalkingMessageModel> getDataList() {
        return talkingRecyclerView.getTalkingMessageModelList();
    }

    public void move(final int position, final int offset) {
        // Does nothing until initData has created the layout manager.
        if (talkingRecyclerView != null && linearLayoutManager != null) {
            // Stopping any fling first keeps it from carrying the list away from the requested
            // position.
            talkingRecyclerView.getmRecyclerView().stopScroll();
            linearLayoutManager.scrollToPositionWithOffset(position, offset);
        }
    }

    public void scrollToBottom() {
        move(talkingRecyclerView.getTalkingMessageModelList().size() - 1, 0);
    }

    public void updateMsgEarlyTime() {

    }


    /**
     * When true, the next scroll callback makes one attempt to align the item at mIndex to the
     * top, then clears the flag.
     */
    private boolean move;

    private void initListeners() {
        talkingRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acts only once the scroll has come to rest.
                if (!move || newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                move = false;
                // Converts the adapter position into a child index among the laid-out views:
                // mIndex 10 with item 7 first visible gives child 3. Outside that range there is
                // no view to measure.
                int n = mIndex - linearLayoutManager.findFirstVisibleItemPosition();

                if (0 > n || n >= talkingRecyclerView.getChildCount()) {
                    return;
                }
                int top = talkingRecyclerView.getChildAt(n).getTop();
                // Scrolling by the child's top moves that item flush with the top edge; a top of
                // 120px scrolls 120px.
                talkingRecyclerView.getmRecyclerView().smoothScrollBy(0, top);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                Log.v(TAG, "firstVisibleItem = " + firstVisibleItem);
                // Pull-to-refresh is enabled only while item 0 is laid out with its top exactly at
                // 0, so a pull cannot start from the middle of the list.
                if (isFirstViewTop()) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
                if (!move) {
                    return;
                }
                move = false;
                int n = mIndex - linearLayoutManager.findFirstVisibleItemPosition();
                if (0 > n || n >= talkingRecyclerView.getChildCount()) {
                    return;
                }
                int top = talkingRecyclerView.getChildAt(n).getTop();
                // Unlike the idle case, this correction is instant, with no animation.
                talkingRecyclerView.scrollBy(0, top);
            }

            private boolean isFirstViewTop() {
                View firstView = linearLayoutManager.findViewByPosition(0);
                // When item 0 is not laid out, findViewByPosition returns null, and that counts as
                // not at the top.
                if (null != firstView && firstView.getTop() == 0) {
                    return true;
                }
                return false;
            }

        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (null != talkingPresenter) {
                    // The spinner keeps running until refreshComplete is called.
                    talkingPresenter.refreshNextPage();
                }
            }
        });
    }


    public void onPause() {
        talkingRecyclerView.onPause();
    }

    public void refreshComplete() {
        swipeRefreshLayout.setRefreshing(false);
    }

    public void enableRefresh() {
        swipeRefreshLayout.setEnabled(true);
    }

    public void unableRefresh() {
        swipeRefreshLayout.setEnabled(false);
    }



    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (onTouchListener != null) {
            // The listener sees every event first; its return value is ignored and dispatch
            // continues as normal.
            onTouchListener.onTouch(this, ev);
        }
        boolean ret = true;
        try {
            ret = super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            Log.e("talkbusinesswangwang", "IllegalArgumentException");
        }

        return ret;
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }

    public void notifyDataSetChanged() {
        talkingRecyclerView.notifyDataSetChanged();
    }

    public void stopVoice() {
        talkingRecyclerView.stopVoice();
    }

    public void scrollToPosition(int position) {
        move(position, 0);
    }

    public void clearMsgList() {
        talkingRecyclerView.clearMsgList();
    }

    public boolean isShowAddFriend() {
        // Only GONE counts as hidden; INVISIBLE still reports the panel as shown.
        if (View.GONE == addFriendView.getVisibility()) {
            return false;
        }
        return true;
    }

    public View getAddFriendView() {
        return addFriendView;
    }

    //显示买家填写信息视图
    public void showWriteBuyerInfoViewVisible(){
        if(writeBuyerInfoView!=null){
            writeBuyerInfoView.setVisibility(VISIBLE);
            UTLog.pageButtonClick(BuyerInfoLog.WW_CHAT_WINDOW_BUYERINFO_FILL_GUIDE_SHOW);
            // Each wrapper logs and forwards only when its listener is set. The field is read at
            // click time, so a setter called later still takes effect.
            writeBuyerInfoView.setWriteUserOnclick(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onWriteClickListener!=null){
                        UTLog.pageButtonClick(BuyerInfoLog.WW_CHAT_WINDOW_BUYERINFO_FILL_GUIDE_CLICK);
                        onWriteClickListener.onClick(v);
                    }

                }
            });
            writeBuyerInfoView.setCloseUserOnclick(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onWriteCloseClickListener!=null){
                        UTLog.pageButtonClick(BuyerInfoLog.WW_CHAT_WINDOW_BUYERINFO_FILL_GUIDE_CLOSE);
                        onWriteCloseClickListener.onClick(v);
                    }
                }
            });
        }
    }


    //显示买家信息发送视图
    public void showSendBuyerInfoView(BuyInfoModel buyInfoModel){
        // Needs both the view and a model, or nothing is shown. The panel opens expanded and
        // collapses by itself 5000ms later.
        if(sendBuyerInfoView!=null&&buyInfoModel!=null){
            sendBuyerInfoView.setBuInfoModel(buyInfoModel);
            sendBuyerInfoView.bindDatas();
            showSendBuyerInfoViewSpread();
            sendBuyerInfoView.setOnEditClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onEditClickListener!=null){
                        onEditClickListener.onClick(v);
                    }
                }
            });
            sendBuyerInfoView.setOnSendClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onSendClickListener!=null){
                        onSendClickListener.onClick(v);
                    }
                }
            });
            // This second send button forwards to the same send listener as the first.
            sendBuyerInfoView.setOnSend1ClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onSendClickListener!=null){
                        onSendClickListener.onClick(v);
                    }
                }
            });
            sendBuyerInfoView.setOnCloseClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onSendCloseClickListener!=null){
                        onSendCloseClickListener.onClick(v);
                    }
                }
            });
            // Tapping the expanded form collapses it.
            sendBuyerInfoView.setSpreadOncliListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSendBuyerInfoViewShrink();
                }
            });
            sendBuyerInfoView.setVisibility(VISIBLE);
            UTLog.pageButtonClick(BuyerInfoLog.WW_CHAT_WINDOW_BUYERINFO_SEND_GUIDE_SHOW);
            // The posted collapse runs even if the user has expanded the panel again in the
            // meantime.
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSendBuyerInfoViewShrink();
                }
            },5000);
        }
    }

    /**
     * Shrink and spread each show one form, hide the other and point the shrink-view click at the
     * opposite state, so repeated taps toggle between the two.
     */
    public void showSendBuyerInfoViewShrink(){
        if(sendBuyerInfoView!=null){
            sendBuyerInfoView.setSendUserShrinkVisiblity(VISIBLE);
            sendBuyerInfoView.setSendUserSpreadVisiblity(GONE);
            sendBuyerInfoView.setShrinkOncliListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSendBuyerInfoViewSpread();
                }
            });
        }
    }
    public void showSendBuyerInfoViewSpread(){
        if(sendBuyerInfoView!=null){
            sendBuyerInfoView.setSendUserSpreadVisiblity(VISIBLE);
            sendBuyerInfoView.setSendUserShrinkVisiblity(GONE);
            sendBuyerInfoView.setShrinkOncliListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSendBuyerInfoViewShrink();
                }
            });
        }
    }

    private OnClickListener onSendClickListener;
    private OnClickListener onEditClickListener;
    private OnClickListener onSendCloseClickListener;
    private OnClickListener onWriteCloseClickListener;
    public void setOnSendClickListener(OnClickListener clickListener){
        // Null is ignored, so these setters cannot clear a listener once it is set.
        if(clickListener!=null){
            onSendClickListener = clickListener;
        }
    }

    public void setOnEditClickListener(OnClickListener clickListener){
        if(clickListener!=null){
            onEditClickListener = clickListener;
        }
    }

    public void setOnSendCloseClickListener(OnClickListener clickListener){
        if(clickListener!=null){
            onSendCloseClickListener = clickListener;
        }
    }

    public void setOnWriteCloseClickListener(OnClickListener clickListener){
        if(clickListener!=null){
            onWriteCloseClickListener = clickListener;
        }
    }

    private OnClickListener onWriteClickListener;
    public void setOnWriteClickListener(OnClickListener clickListener){
        if(clickListener!=null){
            onWriteClickListener = clickListener;
        }
    }
    public BuyInfoModel getSendBuyerInfoModel(){
        if(sendBuyerInfoView != null){
            return sendBuyerInfoView.getBuInfoModel();
        }
        return null;
    }

    /**
     * Only hides the panel; its listeners and data stay in place.
     */
    public void resetWriteBuyerInfoView(){
        if(writeBuyerInfoView!=null){
            writeBuyerInfoView.setVisibility(GONE);
        }
    }

    public void resetSendBuyerInfoView(){
        if(sendBuyerInfoView!=null){
            sendBuyerInfoView.setVisibility(GONE);
        }
    }



    private OnClickListener onAcquireCouponClickListener;
    public void showCouponInfoView(final CouponInfoModel couponInfoModel){
        if(acquireCouponView!=null&&couponInfoModel!=null){
            acquireCouponView.setCouponInfoModel(couponInfoModel);
            acquireCouponView.bindDatas();
            acquireCouponView.setVisibility(VISIBLE);
            // Unlike the buyer-info panels, this listener is read once at show time, so it must be
            // set before the panel is shown.
            if(onAcquireCouponClickListener!=null){
                acquireCouponView.setOnAcauireCouponListener(onAcquireCouponClickListener);
            }
            // swallow clicks so they don't reach views underneath
            acquireCouponView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }
    public void setOnAcquireCouponClickListener(OnClickListener clickListener){
        if(clickListener!=null){
            onAcquireCouponClickListener = clickListener;
        }
    }

    public void removeCouponInofView(){
        if(acquireCouponView!=null){
            // Detaches the view from its parent instead of hiding it; the parent must be a
            // RelativeLayout or the cast throws.
            RelativeLayout parent = (RelativeLayout) acquireCouponView.getParent();
            if(parent!=null){
                parent.removeView(acquireCouponView);
            }
        }
    }

    //展示关闭买家信息视图
    public void showGuideView(){
        if(buyerinfoHideView!=null){
            buyerinfoHideView.setVisibility(VISIBLE);
        }
    }

}
