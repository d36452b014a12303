/*
 * Resolves intents whose action is itself a URL starting with http:, https: or the app's custom
 * scheme. Placeholders in the action are filled from extras named by the parameterlist string
 * array. The resulting URL is then opened one of two ways, depending on the nav_direct extra.
 * Direct opening uses the Wing container for whitelisted URLs and the browser otherwise; the other
 * way routes the URL through Nav. Other intents go to the next filter.
 */
package com.alibaba.wireless.microsupply.common.nav.old;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.nav.Filter;
import com.alibaba.wireless.nav.FilterChain;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.util.NavTool;
import com.alibaba.wireless.nav.util.StrSubstitutor;

import java.util.HashMap;
import java.util.Map;

public class NavFilter implements Filter {
    @Override
    public void doFilter(Context context, Intent intent, FilterChain filterChain) {
        String action = intent.getAction();
        if (action != null && (action.startsWith("http:") || action.startsWith("microsupply1688:") || action.startsWith("https:"))) {

            // Such intents must carry extras with a parameterlist array. Each name in it is looked
            // up as a string extra, and an absent one maps to null.
            String[] parameterlist = intent.getExtras().getStringArray("parameterlist");
            intent.getExtras().keySet();
            StringBuffer buffer = new StringBuffer();
            buffer.append(action);
            Map<String, String> map = new HashMap<String, String>();
            //替换sdk传过来的占位符上的数据
            for (int i = 0; i < parameterlist.length; i++) {
                String value = intent.getStringExtra(parameterlist[i]);
                map.put(parameterlist[i], value);
            }
            // The action string is the template, and each parameterlist name supplies its extra's
            // value as the replacement.
            StrSubstitutor sub = new StrSubstitutor(map);
            String url = sub.replace(buffer);

            //判断是否需要跳转wv
            String navDirect = intent.getStringExtra("nav_direct");
            // parseBoolean is true only for "true" in any letter case; null or any other text
            // selects Nav routing.
            boolean isDirect = Boolean.parseBoolean(navDirect);
            if (isDirect) {
                //判断跳转哪个容器
                if (Nav.isExistInWlist(url)) {
                    NavTool.openWithWing(context, url);
                } else {
                    // Only the browser path reuses the incoming intent, with its data replaced by
                    // the substituted URL.
                    intent.setData(Uri.parse(url));
                    NavTool.openWithBrowser(context, intent);
                }
            } else {
                Nav.from(context).to(Uri.parse(url));
            }

        } else {
            filterChain.doFilter(context, intent, filterChain);
        }
    }
}
