/*
 * Builds the text a search query is matched against: the display name followed by the ID-derived
 * name in full-width parentheses. When the name is empty or equals the ID-derived name, only the
 * ID-derived name is used.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import android.text.TextUtils;

import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.util.WXAliUtil;

public class SearchStrUtil {



    public static String getSearchString(IBaseData user) {
        String name = user.getName();
        String content;
        if (!TextUtils.isEmpty(name) && !name.equals(WXAliUtil.getName(user.getID()))) {
            content = String.format("%s（%s）", name, WXAliUtil.getName(user.getID()));
        } else {
            content = WXAliUtil.getName(user.getID());
        }
        return content;
    }
}
