/*
 * Reads and writes search parameters carried as string extras on Android intents. The getters
 * treat a missing or empty extra as absent, and getKey looks for the keyword under three
 * alternative names before URL-decoding it. resetIntent prepares a new intent from a received one:
 * it sets default filter values, copies the received extras, and stores the re-encoded keyword
 * under all three names.
 */
package com.alibaba.wireless.microsupply.search.dynamic.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * SearchIntentUtil : 管理存取Intent
 */
public class SearchIntentUtil {

    private SearchIntentUtil() {
    }

    public static String getValueByIntent(Context context, String key) {
        // A non-Activity context, a null intent and an empty extra all give an empty string, never
        // null.
        if (context != null && context instanceof Activity) {
            Intent intent = ((Activity) context).getIntent();
            if (intent != null && !TextUtils.isEmpty(intent.getStringExtra(key))) {
                return intent.getStringExtra(key);
            }
        }
        return "";
    }

    public static void setValueToIntent(Context context, String key, String value) {
        if (context != null && context instanceof Activity) {
            // Changes the activity's current intent in place, so later getIntent calls and
            // getValueByIntent see the new value.
            Intent intent = ((Activity) context).getIntent();
            if (intent != null) {
                intent.putExtra(key, value);
            }
        }
    }

    public static String getKey(Context context) {
        String keywordStrForTTID = SearchIntentUtil.getValueByIntent(context, FilterConstants.KEY);

        if (TextUtils.isEmpty(keywordStrForTTID)) {
            keywordStrForTTID = SearchIntentUtil.getValueByIntent(context, FilterConstants.KEYWORD);
        }

        if (TextUtils.isEmpty(keywordStrForTTID)) {
            keywordStrForTTID = SearchIntentUtil.getValueByIntent(context, FilterConstants.KEYWORDS);
        }

        // If decoding fails, the raw string is kept; getValueByIntent never returns null, so the
        // result here is at worst an empty string.
        try {
            keywordStrForTTID = URLDecoder.decode(keywordStrForTTID, "UTF-8");
        } catch (Exception e) {
        }

        return keywordStrForTTID;
    }

    public static String getKey(Intent intent) {
        // Unlike the Context overload, this reads the extras directly, so with none of the three
        // names present the value is null; decoding null then throws, the catch swallows it, and
        // null is returned.
        String keywordStrForTTID = intent.getStringExtra(FilterConstants.KEY);

        if (TextUtils.isEmpty(keywordStrForTTID)) {
            keywordStrForTTID = intent.getStringExtra(FilterConstants.KEYWORD);
        }

        if (TextUtils.isEmpty(keywordStrForTTID)) {
            keywordStrForTTID = intent.getStringExtra(FilterConstants.KEYWORDS);
        }

        try {
            keywordStrForTTID = URLDecoder.decode(keywordStrForTTID, "UTF-8");
        } catch (Exception e) {
        }

        return keywordStrForTTID;
    }

    /**
     * 根据传入的intent重新设置页面关键字
     */
    public static void resetIntent(Intent receiver, Intent intent) {
        Bundle extras = receiver.getExtras();
        if (extras == null) {
            return;
        }

        // Defaults go into the target intent only for keys that are empty in the received extras:
        // empty strings for text filters, 0 for prices and trade.
        if (TextUtils.isEmpty(extras.getString(FilterConstants.CITY))) {
            intent.putExtra(FilterConstants.CITY, FilterConstants.EMPTY);
        }
        if (TextUtils.isEmpty(extras.getString(FilterConstants.CATEGORY))) {
            intent.putExtra(FilterConstants.CATEGORY, FilterConstants.EMPTY);
        }
        if (TextUtils.isEmpty(extras.getString(FilterConstants.SALE))) {
            intent.putExtra(FilterConstants.SALE, FilterConstants.EMPTY);
        }
        if (TextUtils.isEmpty(extras.getString(FilterConstants.FEATURE))) {
            intent.putExtra(FilterConstants.FEATURE, FilterConstants.EMPTY);
        }
        if (TextUtils.isEmpty(extras.getString(FilterConstants.PROVINCE))) {
            intent.putExtra(FilterConstants.PROVINCE, FilterConstants.EMPTY);
        }
        if (TextUtils.isEmpty(extras.getString(FilterConstants.PRICE_H))) {
            intent.putExtra(FilterConstants.PRICE_H, FilterConstants.ZERO_DEFAULT);
        }
        if (TextUtils.isEmpty(extras.getString(FilterConstants.PRICE_L))) {
            intent.putExtra(FilterConstants.PRICE_L, FilterConstants.ZERO_DEFAULT);
        }
        if (TextUtils.isEmpty(extras.getString(FilterConstants.TRADE))) {
            intent.putExtra(FilterConstants.TRADE, FilterConstants.ZERO_DEFAULT);
        }
        if (TextUtils.isEmpty(extras.getString(FilterConstants.COMMON_FILTID))) {
            intent.putExtra(FilterConstants.COMMON_FILTID, FilterConstants.EMPTY);
        }
        if (TextUtils.isEmpty(extras.getString(FilterConstants.QUICK_FILTID))) {
            intent.putExtra(FilterConstants.QUICK_FILTID, FilterConstants.EMPTY);
        }

        // Copied after the defaults, so any key present in extras replaces its default. A received
        // priceH of empty string overwrites the 0 just put; defaults survive only for keys absent
        // from extras.
        intent.putExtras(extras);

        String keywordStr = SearchIntentUtil.getKey(receiver);

        try {
            // no keyword extra at all leaves keywordStr null
            if (keywordStr != null) {
                // Decoding and then re-encoding normalizes the keyword: a received a%20b decodes
                // to a b and is stored as a+b, since URLEncoder writes spaces as plus.
                keywordStr = URLEncoder.encode(keywordStr, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(keywordStr)) {
            intent.putExtra(FilterConstants.KEY, keywordStr);
            intent.putExtra(FilterConstants.KEYWORD, keywordStr);
            intent.putExtra(FilterConstants.KEYWORDS, keywordStr);
        }
    }

}
