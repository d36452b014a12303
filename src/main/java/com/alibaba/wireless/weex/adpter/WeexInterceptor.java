/*
 * Navigation interceptor registered under the key "weex" that sends URLs flagged as Weex pages to
 * the Weex activity. intercept checks the global degrade switch, then reads __weex__ from the URI
 * and needs a page id or a position id. It copies the original URL into the intent, sets the
 * launch flags, passes the query to NTool.parseUrlParam, retargets the intent to the Weex action
 * in this package and starts it. Remote config is dropped, and the other SpaceXClient hooks just
 * defer to the base class.
 */
package com.alibaba.wireless.weex.adpter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.support.SpaceXClient;
import com.alibaba.wireless.nav.util.NLog;
import com.alibaba.wireless.nav.util.NTool;
import com.alibaba.wireless.weex.utils.AliWXConfigManger;

public class WeexInterceptor extends SpaceXClient implements Interceptor{

    public static String WH_WX = "__weex__";

    public static String WX_TPL = "__positionId__";

    public static String WX_PID = "__pageId__";

    public static String WX_ORIGINAL_URL = "weex_original_url";

    public static String WX_ACTION = "com.alibaba.android.weex.activity";

    public static String WX_CATEGORY = "com.alibaba.intent.category.WEEX";

    private static final String TAG = WeexInterceptor.class.getSimpleName();
    @Override
    public void setConfig(String config) {
        // remote config is ignored
    }

    @Override
    protected void parseConfig(JSON config) {
        super.parseConfig(config);
    }

    @Override
    protected String getBizGroupKey() {
        return super.getBizGroupKey();
    }

    @Override
    protected String getDataKey() {
        return super.getDataKey();
    }

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        try {
            boolean isDegrade = AliWXConfigManger.getInstance().isDegrade();
            if (isDegrade) {
                NLog.i(TAG, "Weex interceptor degrade");
                return false;
            }

            String weex = null;

            // Opaque URIs such as mailto: are skipped, since getQueryParameter throws on them.
            // weex then stays null and the method returns false.
            if (uri.isHierarchical()) {
                weex = uri.getQueryParameter(WH_WX);
            }

            if (!TextUtils.isEmpty(weex) && "true".equals(weex)) {
                String tpl = uri.getQueryParameter(WX_TPL);
                String pid = uri.getQueryParameter(WX_PID);

                // With neither id present, the URI is left to other interceptors even though it is
                // flagged as Weex.
                if (TextUtils.isEmpty(tpl) && TextUtils.isEmpty(pid)) {
                    return false;
                }

                intent.putExtra(WX_ORIGINAL_URL, uri.toString().trim());
                String refreshWx = uri.getQueryParameter("_wx_refresh");
                // Replaces any flags already on the intent. The _wx_refresh=true query adds
                // CLEAR_TOP on top of NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (TextUtils.equals(refreshWx, "true")) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }

                // Runs after the original URL extra is set and before the action is changed,
                // passing the whole query string along with the intent.
                NTool.parseUrlParam(uri.getQuery(),intent);
                intent.setAction(WX_ACTION);
                // Unlike WXFilter, the package here comes from the given context and not from the
                // application object.
                intent.setPackage(context.getPackageName());
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            // Any failure is logged and the method returns false, so navigation goes on as if not
            // intercepted.
            Log.e("Weex filter", "weex url filter fail exception:" + e.getMessage());
        }
        return false;
    }

    @Override
    public String getKey() {
        return "weex";
    }
}
