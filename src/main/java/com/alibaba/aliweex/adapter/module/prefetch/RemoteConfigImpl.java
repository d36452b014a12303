/*
 * Reads four settings from the AliWeex config adapter, all under one group: an on/off switch, a
 * cache count, a delay and a list of ignored parameters, with fixed defaults used when the adapter
 * is absent or a value is empty or unparseable.
 */
package com.alibaba.aliweex.adapter.module.prefetch;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.aliweex.AliWeex;
import com.alibaba.aliweex.IConfigAdapter;
import com.taobao.weex.utils.WXLogUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * data from remote config
 */
class RemoteConfigImpl implements IRemoteConfig {
    private final static String TAG = "RemoteConfigImpl";
    /**
     * Set once in the constructor and may be null, in which case every getter returns its default.
     */
    private IConfigAdapter mAdapter;

    private final static String GROUP = "aliweex_link_component";
    private final static String KEY_SWITCH_STATUS = "switch_status";
    private final static String KEY_MAX_CACHE_NUM = "max_cache_num";
    private final static String KEY_DELAY_MILLIS = "delay_time";
    private final static String KEY_IGNORE_PARAMS_BLACK_LIST = "ignore_params_black_list";

    RemoteConfigImpl() {
        mAdapter = AliWeex.getInstance().getConfigAdapter();
    }

    @Override
    public boolean isSwitchOn() {
        if (mAdapter != null) {
            String switchStatus = mAdapter.getConfig(GROUP, KEY_SWITCH_STATUS, "on");
            // Only "on", ignoring case and surrounding spaces, counts as on, so an empty or other
            // value turns it off, while a missing adapter leaves it on.
            return !TextUtils.isEmpty(switchStatus) && "on".equalsIgnoreCase(switchStatus.trim());
        }

        return true;
    }

    @Override
    public int getMaxCacheNum() {
        if (mAdapter != null) {
            String num = mAdapter.getConfig(GROUP, KEY_MAX_CACHE_NUM, "5");

            if (!TextUtils.isEmpty(num)) {
                try {
                    // " 8 " parses to 8; text that is not a number is logged and falls through to
                    // 5.
                    return Integer.parseInt(num.trim());
                } catch (Exception e) {
                    WXLogUtils.e(TAG, e.getMessage());
                }
            }
        }

        return 5;
    }

    @Override
    public long getDelay() {
        if (mAdapter != null) {
            String delay = mAdapter.getConfig(GROUP, KEY_DELAY_MILLIS, "1500");

            if (!TextUtils.isEmpty(delay)) {
                try {
                    // Text that is not a number is logged and falls through to 1500.
                    return Long.parseLong(delay.trim());
                } catch (Exception e) {
                    WXLogUtils.e(TAG, e.getMessage());
                }
            }
        }

        return 1500;
    }

    @NonNull
    @Override
    public List<String> getIgnoreParamsBlackList() {
        if (mAdapter == null) {
            return Collections.emptyList();
        }

        String black = mAdapter.getConfig(GROUP, KEY_IGNORE_PARAMS_BLACK_LIST, null);
        if (TextUtils.isEmpty(black)) {
            return Collections.emptyList();
        }

        try {
            // "[a,b]" yields "a" and "b", and entries are not trimmed; "[]" or text without
            // brackets yields an empty list.
            if (black.startsWith("[") && black.endsWith("]") && (black.length() > 2)) {
                return Arrays.asList(black.substring(1, black.length() - 1).split(","));
            }
        } catch (Exception e) {
            WXLogUtils.e(TAG, e.getMessage());
        }

        return Collections.emptyList();
    }
}
