/*
 * Handles intents whose action is itself an http, https or microsupply1688 URL. The URL is treated
 * as a template: StrSubstitutor fills it from the intent extras named in the parameterlist string
 * array. The result opens directly with wing or a browser when nav_direct is set, and through Nav
 * otherwise. Other actions pass on down the chain.
 */
package com.alibaba.wireless.microsupply.common.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.wireless.nav.util.StrSubstitutor;
import com.alibaba.wireless.nav.Filter;
import com.alibaba.wireless.nav.FilterChain;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.util.NavTool;

import java.util.HashMap;
import java.util.Map;

public class NavFilter implements Filter {
    @Override
    public void doFilter(Context context, Intent intent, FilterChain filterchain) {
        String action = intent.getAction();
        if (action != null && (action.startsWith("http:") || action.startsWith("microsupply1688:") || action.startsWith("https:"))) {
            Bundle extra = intent.getExtras();
            String[] paramlist = extra.getStringArray("parameterlist");
            extra.keySet();
            StringBuffer url_str = new StringBuffer();
            url_str.append(action);
            Map<String, String> map = new HashMap<String, String>();
            // Each listed key maps to the intent's string extra of the same name; a key with no
            // such extra maps to null.
            for (int i = 0; i < paramlist.length; i++) {
                map.put(paramlist[i], intent.getStringExtra(paramlist[i]));
            }

            StrSubstitutor sub = new StrSubstitutor(map);
            // Replaces placeholders in the action URL with the mapped values to build the final
            // target.
            String target = sub.replace(url_str);

            // parseBoolean is true only for "true" in any letter case, so an absent extra leads to
            // the Nav route.
            boolean nav_direct = Boolean.parseBoolean(intent.getStringExtra("nav_direct"));
            if (nav_direct) {
                // 直接用wing或浏览器打开
                if (Nav.isExistInWlist(target)) {
                    NavTool.openWithWing(context, target);
                } else {
                    // The browser route reuses the incoming intent, with its data set to the built
                    // target.
                    intent.setData(Uri.parse(target));
                    NavTool.openWithBrowser(context, intent);
                }
            } else {
                Nav.from(context).to(Uri.parse(target));
            }
        } else {
            filterchain.doFilter(context, intent, filterchain);
        }

    }


}
