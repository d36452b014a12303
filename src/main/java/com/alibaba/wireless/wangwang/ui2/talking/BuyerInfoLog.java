/*
 * Holds the user-track event names for the buyer-info card in the chat window: a tap on the card
 * itself, then the fill guide's show, tap and close, and the send guide's show, edit, send and
 * close.
 */
package com.alibaba.wireless.wangwang.ui2.talking;

/**
 * Names of the user-track clicks of the buyer's card in the chat.
 */
public class BuyerInfoLog {
    public static final String WW_CHAT_WINDOW_BUYERINFO_CLICK = "WW_Chat_Window_BuyerInfo_Click";
    /**
     * Fill guide events; each value repeats its constant's name in mixed case.
     */
    public static final String WW_CHAT_WINDOW_BUYERINFO_FILL_GUIDE_SHOW = "WW_Chat_Window_BuyerInfo_Fill_Guide_Show";
    public static final String WW_CHAT_WINDOW_BUYERINFO_FILL_GUIDE_CLICK = "WW_Chat_Window_BuyerInfo_Fill_Guide_Click";
    public static final String WW_CHAT_WINDOW_BUYERINFO_FILL_GUIDE_CLOSE = "WW_Chat_Window_BuyerInfo_Fill_Guide_Close";
    /**
     * Send guide events, one per action a user can take on that guide.
     */
    public static final String WW_CHAT_WINDOW_BUYERINFO_SEND_GUIDE_SHOW = "WW_Chat_Window_BuyerInfo_Send_Guide_Show";
    public static final String WW_CHAT_WINDOW_BUYERINFO_SEND_GUIDE_EDIT = "WW_Chat_Window_BuyerInfo_Send_Guide_Edit";
    public static final String WW_CHAT_WINDOW_BUYERINFO_SEND_GUIDE_SEND = "WW_Chat_Window_BuyerInfo_Send_Guide_Send";
    public static final String WW_CHAT_WINDOW_BUYERINFO_SEND_GUIDE_CLOSE = "WW_Chat_Window_BuyerInfo_Send_Guide_Close";
}
