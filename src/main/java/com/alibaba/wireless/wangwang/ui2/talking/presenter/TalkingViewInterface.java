/*
 * Lists what the chat presenter calls on the chat screen. The screen appends, removes and clears
 * message rows, scrolls, and toggles pull-to-refresh. It shows or hides the buyer info, coupon,
 * trade, guide, operations and add-friend panels, and switches the no-network and no-login views.
 * getYwConversation, getTextMessage and getDataList let the presenter read back the screen's
 * conversation, typed text and current rows.
 */
package com.alibaba.wireless.wangwang.ui2.talking.presenter;

import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.wireless.wangwang.model.BuyInfoModel;
import com.alibaba.wireless.wangwang.ui2.YunYing.YunYingInfo;
import com.alibaba.wireless.wangwang.ui2.talking.model.CouponInfoModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;
import com.alibaba.wireless.wangwang.ui2.talking.view.AddFriendView;

import java.util.List;

/**
 * What the chat presenter asks of the chat screen.
 */
public interface TalkingViewInterface {
    /**
     * Overloaded with setSendBuyerInfo(BuyInfoModel) below; this one takes an int.
     */
    void setSendBuyerInfo(int buyerInfo);
    YWConversation getYwConversation();
    void resetEditText();
    String getTextMessage();
    void refreshRecyclerView();
    void setOnlineStatus(boolean isOnline);
    /**
     * Adds rows at the end of the list; appendTalkingMessageListFront adds at the start, as when
     * loading older messages.
     */
    void appendTalkingMessageList(List<TalkingMessageModel> list);
    void appendTalkingMessage(TalkingMessageModel talkingMessageModel);
    void appendTalkingMessageListFront(List<TalkingMessageModel> list);
    void remove(TalkingMessageModel talkingMessageModel);
    void removeAll();
    void resetBuyerInfo();
    void showWrietBuyerInfo();
    void showSendBuyerInfo(BuyInfoModel infoModel);
    void showCouponinfo(CouponInfoModel infoModel, String sellerId);
    void closeSendBuyerInfo();
    void closeWriteBuyerInfo();
    void addGuidePage();
    void showTradeView(String name, String url);
    void setCouponAndNewOfferVisibility(int visibility);
    void setSendBuyerInfo(BuyInfoModel buyInfoModel);
    void setVoiceBtnVisibility(int visibility);
    void clearAllMessage();
    /**
     * Scrolls to an index in getDataList, so the index must fit that list.
     */
    void moveToposition(int position);
    void moveToBottom();
    /**
     * Paired with unableRefresh; refreshComplete ends a pull that is under way.
     */
    void enableRefresh();
    void unableRefresh();
    void refreshComplete();
    List<TalkingMessageModel> getDataList();
    void showYunYingUI(YunYingInfo info);
    void showAddFriendView(AddFriendView.ViewContent content);
    void setTribeMemberCount(int count);
    /**
     * Each show view call here has a matching dismiss call; the presenter is the one that pairs
     * them.
     */
    void showNonetView();
    void dismissNonetView();
    void showNoLoginView();
    void dismissNoLoginView();
}
