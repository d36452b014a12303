/*
 * Parses the ticket reply JSON into a TicketInfo that getTicketInfo exposes, so unpackData must
 * run first; before that, or after empty input, the getter returns null. The "data" object's
 * "buyer_applied" and "seller_offered" arrays become TicketVO objects in one shared list, and
 * their lengths are stored as drawedNum and ticketNum. unpackData returns 0 on success and -1 for
 * empty input or any JSON error. packData returns null.
 */
package com.alibaba.mobileim.channel.contact;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.util.WxLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券信息解析
 *
 */
class TicketPacker implements JsonPacker {
    private static final String TAG = TicketPacker.class.getSimpleName();
    /**
     * Each non-empty unpackData call replaces this with a new instance. It is left partly filled
     * when parsing throws midway.
     */
    private TicketInfo ticketInfo;

    /**
     * 获取优惠券信息
     * @return
     */
    public TicketInfo getTicketInfo() {
        return ticketInfo;
    }

    @Override
    public String packData() {
        return null;
    }

    @Override
    public int unpackData(String reqData) {
        // Stays -1 unless every step in the try block completes.
        int result = -1;
        if (!TextUtils.isEmpty(reqData)) {
            if (IMChannel.DEBUG)
                WxLog.i(TAG, "ticket api result:" + reqData);

            ticketInfo = new TicketInfo();
            try {
                JSONObject obj = new JSONObject(reqData);
                // getJSONObject throws when "data" is missing, so a reply without it yields -1.
                JSONObject dataObj = obj.getJSONObject("data");
                if (dataObj.has("buyer_applied")) {
                    JSONArray drawedArray = dataObj.getJSONArray("buyer_applied");
                    // A missing or empty array leaves drawedNum at 0.
                    if (drawedArray != null && drawedArray.length() > 0) {
                        ticketInfo.drawedNum = drawedArray.length();
                        for (int i = 0; i < drawedArray.length(); i++) {
                            JSONObject itemObj = drawedArray.getJSONObject(i);
                            if (itemObj != null) {
                                TicketVO ticket = new TicketVO();
                                // seller_nick, id, discount, condition, start and end are
                                // required, and any of them missing fails the whole parse;
                                // buyer_nick is optional.
                                ticket.sellerNick = itemObj.getString("seller_nick");
                                if (itemObj.has("buyer_nick")) {
                                    ticket.buyerNick = itemObj.getString("buyer_nick");
                                }
                                ticket.id = itemObj.getLong("id");
                                ticket.discount = itemObj.getLong("discount");
                                ticket.condition = itemObj.getLong("condition");
                                ticket.start = itemObj.getLong("start");
                                ticket.end = itemObj.getLong("end");
                                ticketInfo.addTicket(ticket);
                            }
                        }
                    }
                }
                // Offered tickets keep activity_id when present, and TicketVO.isDrawed treats a
                // null activityId as claimed.
                if (dataObj.has("seller_offered")) {
                    JSONArray ticketArray = dataObj.getJSONArray("seller_offered");
                    if (ticketArray != null && ticketArray.length() > 0) {
                        ticketInfo.ticketNum = ticketArray.length();
                        for (int i = 0; i < ticketArray.length(); i++) {
                            JSONObject itemObj = ticketArray.getJSONObject(i);
                            if (itemObj != null) {
                                TicketVO ticket = new TicketVO();
                                ticket.sellerNick = itemObj.getString("seller_nick");
                                ticket.id = itemObj.getLong("id");
                                ticket.discount = itemObj.getLong("discount");
                                ticket.start = itemObj.getLong("start");
                                ticket.condition = itemObj.getLong("condition");
                                ticket.end = itemObj.getLong("end");
                                // limit is optional and stays null when absent.
                                if (itemObj.has("limit")) {
                                    ticket.limit = itemObj.getInt("limit");
                                }
                                if (itemObj.has("activity_id")) {
                                    ticket.activityId = itemObj.getLong("activity_id");
                                }
                                ticketInfo.addTicket(ticket);
                            }
                        }
                    }
                }
                result = 0;
            } catch (JSONException e) {
                WxLog.w(TAG, e);
            }
        }
        return result;
    }
}
