/*
 * Navigation filter that turns browser intents for Weex pages into launches of the Weex activity.
 * An intent qualifies when its action is "com.alibaba.android.browser" and its "URL" extra carries
 * __weex__=true plus a page id or a position id. Such an intent is rewritten in place and started,
 * and the chain stops there. Every other case, including the global degrade switch being on and
 * any exception, falls through to the next filter.
 */
package com.alibaba.wireless.weex.adpter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.nav.Filter;
import com.alibaba.wireless.nav.FilterChain;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.weex.utils.AliWXConfigManger;

public class WXFilter implements Filter {

    public static String WH_WX = "__weex__";

    public static String WX_TPL = "__positionId__";

    public static String WX_PID = "__pageId__";

    public static String WX_ORIGINAL_URL = "weex_original_url";

    public static String WX_ACTION = "com.alibaba.android.weex.activity";

    public static String WX_CATEGORY = "com.alibaba.intent.category.WEEX";
    @Override
    public void doFilter(Context context, Intent intent, FilterChain chain) {
        // The chain continues only when weexFilter returns false, so a handled intent never
        // reaches later filters.
        boolean doFilter = weexFilter(context, intent, chain);
        if(!doFilter){
            chain.doFilter(context, intent, chain);
        }
    }



    private boolean weexFilter(Context context, Intent intent, FilterChain chain) {

        try {
            // 整体降级机制
            boolean isDegrade = AliWXConfigManger.getInstance().isDegrade();
            if (isDegrade) {
                return false;
            }

            String action = intent.getAction();
            if (action != null && action.equals("com.alibaba.android.browser")) {
                String url = intent.getStringExtra("URL");
                Uri uri = Uri.parse(url);
                String weex = uri.getQueryParameter(WH_WX);
                // The match is exact and case-sensitive, so "TRUE" or "1" is not treated as a Weex
                // link.
                if (!TextUtils.isEmpty(weex) && "true".equals(weex)) {
                    String tpl = uri.getQueryParameter(WX_TPL);
                    String pid = uri.getQueryParameter(WX_PID);

                    // Either id alone is enough. For example, __weex__=true&__pageId__=5 qualifies
                    // even without a position id.
                    if (TextUtils.isEmpty(tpl) && TextUtils.isEmpty(pid)) {
                        return false;
                    }

                    intent.putExtra(WX_ORIGINAL_URL, uri.toString().trim());
                    String refreshWx = uri.getQueryParameter("_wx_refresh");
                    // setFlags replaces any flags already on the intent. NEW_TASK lets
                    // startActivity work when the context is not an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (TextUtils.equals(refreshWx, "true")) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                    intent.setAction(WX_ACTION);
                    // Pins the launch to this application's own package, so the Weex action
                    // resolves only inside the app.
                    intent.setPackage(AppUtil.getApplication().getPackageName());
                    context.startActivity(intent);
                    return true;
                }
            }
        } catch (Exception e) {
            // The exception is swallowed after logging, and the method returns false so the chain
            // still runs.
            Log.e("Weex filter", "weex url filter fail exception:" + e.getMessage());
        }
        return false;
    }
}
