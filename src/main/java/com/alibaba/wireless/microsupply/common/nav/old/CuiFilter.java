/*
 * Redirects browser intents to a native page activity. This happens only when AliWXConfigManger
 * reports no degrade and a com.alibaba.android.browser intent carries a URL with __native__ set to
 * "true" plus a template or page id parameter. The same intent is then retargeted to NATIVE_ACTION
 * inside this app's package and started. doFilter stops the chain when that happens and otherwise
 * hands the intent to the next filter. Any exception is logged and treated as not handled.
 */
package com.alibaba.wireless.microsupply.common.nav.old;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.nav.Filter;
import com.alibaba.wireless.nav.FilterChain;
import com.alibaba.wireless.weex.adpter.WXFilter;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.weex.utils.AliWXConfigManger;

public class CuiFilter implements Filter {

    public static String NATIVE_ACTION = "com.alibaba.android.roc.native.activity";
    public static String WH_NATIVE = "__native__";

    @Override
    public void doFilter(Context context, Intent intent, FilterChain filterChain) {
        if (this.cuiFilter(context, intent, filterChain)) {
            return;
        }

        filterChain.doFilter(context, intent, filterChain);
    }

    public boolean cuiFilter(Context context, Intent intent, FilterChain filterChain) {
        try {
            // In degrade mode every intent passes on unchanged.
            if (AliWXConfigManger.getInstance().isDegrade()) {
                return false;
            }

            String action = intent.getAction();
            if (action != null && action.equals("com.alibaba.android.browser")) {
                Uri uri = Uri.parse(intent.getStringExtra("URL"));
                String tWhNative = uri.getQueryParameter(WH_NATIVE);
                // Only the exact lowercase value "true" qualifies; "TRUE" or "1" do not.
                if (TextUtils.isEmpty(tWhNative) || !"true".equals(tWhNative)) {
                    return false;
                }
                String tWxTpl = uri.getQueryParameter(WXFilter.WX_TPL);
                String tWxPid = uri.getQueryParameter(WXFilter.WX_PID);
                // Either a template or a page id is enough; with both missing, the intent is left
                // for later filters.
                if (TextUtils.isEmpty(tWxTpl) && TextUtils.isEmpty(tWxPid)) {
                    return false;
                }
                // The trimmed original URL is saved as an extra before the action is replaced.
                // setFlags then drops any earlier flags, keeping only the new-task flag.
                intent.putExtra(WXFilter.WX_ORIGINAL_URL, uri.toString().trim());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(NATIVE_ACTION);
                intent.setPackage(AppUtil.getApplication().getPackageName());
                context.startActivity(intent);
                return true;
            }

        } catch (Exception e) {
            Log.e("native filter", "native url filter fail exception:" + e.getMessage());
        }
        return false;
    }
}
