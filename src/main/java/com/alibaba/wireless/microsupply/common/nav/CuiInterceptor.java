/*
 * Diverts a URL to the native landing page when it carries __native__=true together with a
 * template or page id parameter. It does nothing when the Weex config reports degrade. Otherwise
 * it fills the given intent in place, starts the activity and, when dumping is enabled, records
 * and logs the navigation chain.
 */
package com.alibaba.wireless.microsupply.common.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.util.NLog;
import com.alibaba.wireless.nav.util.NTool;
import com.alibaba.wireless.weex.adpter.WXFilter;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.weex.utils.AliWXConfigManger;

public class CuiInterceptor implements Interceptor {

    private static final String TAG = "CuiInterceptor";

    /*
     * 落地页对应的action
     */
    private static String NATIVE_ACTION = "com.alibaba.android.roc.native.activity";

    private static String WH_NATIVE = "__native__";

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        try {

            // While degraded, nothing is diverted and the URL takes the normal path.
            if (AliWXConfigManger.getInstance().isDegrade()) {
                return false;
            }

            String urlStr = uri.toString();
            String nativeParam = uri.getQueryParameter(WH_NATIVE);

            // The check is an exact, case-sensitive match, so __native__=TRUE is not diverted.
            if (!TextUtils.isEmpty(nativeParam) && "true".equals(nativeParam)) {
                String tpl = uri.getQueryParameter(WXFilter.WX_TPL);
                String pid = uri.getQueryParameter(WXFilter.WX_PID);

                // Either the tpl or the pid parameter is enough to divert.
                if (!TextUtils.isEmpty(tpl) || !TextUtils.isEmpty(pid)) {
                    //包含参数WX_ORIGINAL_URL才进行模板二次渲染逻辑，否则直接传入的是原始url
                    intent.putExtra(WXFilter.WX_ORIGINAL_URL, uri.toString().trim());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    //关联落地页action
                    intent.setAction(NATIVE_ACTION);
                    // Pinning the package means the action can resolve only to this app's
                    // activities.
                    intent.setPackage(AppUtil.getApplication().getPackageName());
                    context.startActivity(intent);
                    if (Navn.enableDump()) {
                        NTool.updateNavChain(NATIVE_ACTION, intent);
                        NLog.dumpNavChain(TAG, NTool.getNavChain(intent));
                    }
                    // True tells the navigator the URL has been handled here.
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }

        } catch (Exception e) {
            // Any exception is logged and the method falls through to false, so normal navigation
            // goes ahead.
            Log.e("native filter", "native url filter fail exception:" + e.getMessage());
        }

        return false;

    }

    @Override
    public String getKey() {
        return "cui";
    }

    @Override
    public void setConfig(String config) {

    }
}
