/*
 * Reads the goods cards returned in an Intent extra as a JSON array and parses them with fastjson,
 * returning null for a missing intent, an empty extra or unparsable JSON.
 */
package com.taobao.taopai.business.share;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class MessageCenterSupport {

    @Nullable
    public static List<GoodCard> getShareGoodsList(@Nullable Intent data) {
        if (data == null) {
            return null;
        }
        String json = data.getStringExtra("msg_return_share_good_card");
        // A null or empty extra both give null, not an empty list.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            List<GoodCard> list = JSON.parseArray(json, GoodCard.class);

            return list;
        } catch (Exception e) {
            // malformed payload: treat as no goods
        }

        return null;
    }
}
