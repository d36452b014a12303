/*
 * Handles links from scanned codes that arrive as browser intents. When the URL's scheme, host and
 * path match the plugin address, its url query parameter gets an http prefix if needed and is sent
 * to handlerMaUrl; other intents continue down the chain. Offer and supplier links are forwarded
 * through Nav. Download links trigger an mtop buildRelation request, and on success open the
 * supplier detail screen and post a home refresh event. Anything else, and any request error,
 * reopens the home screen carrying a message. The context field is set by doFilter and read later
 * by the async callback and showDialog, so doFilter must run first.
 */
package com.alibaba.wireless.microsupply.common.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.wireless.microsupply.business.detail.SupplierDetailActivity;
import com.alibaba.wireless.microsupply.business.home.HomeActivity;
import com.alibaba.wireless.microsupply.business.homepage.HomeRefreshEvent;
import com.alibaba.wireless.mvvm.model.DataLoadEvent;
import com.alibaba.wireless.mvvm.model.IDataLoadCallback;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;
import com.alibaba.wireless.nav.Filter;
import com.alibaba.wireless.nav.FilterChain;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;

import de.greenrobot.event.EventBus;

/**
 * 处理扫码得到的插件链接
 */

public class MaFilter implements Filter {
    /**
     * Set on every doFilter call and read after it returns by the load callback, so a later call
     * replaces the context that a pending callback will use.
     */
    private Context context;

    @Override
    public void doFilter(Context context, Intent intent, FilterChain filterchain) {
        this.context = context;
        String action = intent.getAction();
        if (action != null && action.equals("com.alibaba.android.browser")) {
            String url = intent.getStringExtra("URL");
            Uri uri = Uri.parse(url);
            if (parseUri(uri).equals(V5URL_PLUGIN)) {
                String entry_uri = uri.getQueryParameter("url");
                if (entry_uri != null && !entry_uri.startsWith("http:") && !entry_uri.startsWith("https:")) {
                    entry_uri = "http://" + entry_uri;
                }
                handlerMaUrl(entry_uri == null ? "" : entry_uri);
            } else {
                filterchain.doFilter(context, intent, filterchain);
            }
        } else {
            filterchain.doFilter(context, intent, filterchain);
        }
    }


    private static final String V5URL_PLUGIN = "wireless1688://ma.m.1688.com/plugin";

    /**
     * Joins scheme, host and path only. A null part becomes the text "null" in the result, which
     * then fails the plugin match.
     */
    private String parseUri(Uri uri) {
        String schema = uri.getScheme();
        String host = uri.getHost();
        String path = uri.getPath();
        String result = schema + "://" + host + path;
        return result;
    }

    private void handlerMaUrl(String url) {
        String codeResult = url;

        // The checks run in order, so a URL containing both wgoffer and wg/download is handled as
        // an offer link.
        if (codeResult.contains("wgoffer")) {
            Nav.from(null).to(Uri.parse(codeResult));
        } else if (codeResult.contains("wgsupplier")) {
            Nav.from(null).to(Uri.parse(codeResult));
        } else if (codeResult.contains("wg/download")) {
            String supplierUserId = "";
            // Takes the supplier id after gysid= up to the next &, e.g.
            // "...wg/download?gysid=abc&x=1" gives "abc". Without gysid= the id stays "" and the
            // request is still sent with it.
            String[] splitResult = codeResult.split("gysid=");
            if (splitResult != null && splitResult.length > 1) {
                supplierUserId = splitResult[1];
                int ampIndex = supplierUserId.indexOf('&');
                if (ampIndex >= 0) {
                    supplierUserId = supplierUserId.substring(0, ampIndex);
                }
            }
            MtopApi api = MtopApiManager.instance().getMtopRequest("com.alibaba.china.microsupply.mtop.api.buildRelation");
            api.put("loginID", supplierUserId);
            MtopModelSupport mtopModel = new MtopModelSupport(api);
            // The callback needs a final copy of the id that was computed above.
            final String finalSupplierUserId = supplierUserId;
            mtopModel.load(new IDataLoadCallback() {
                @Override
                public void onLoadEvent(DataLoadEvent loadEvent) {
                    // Only SUCCESS acts; every other load event is ignored.
                    if (loadEvent == DataLoadEvent.SUCCESS) {
                        UTLog.pageButtonClick("build_relation");
                        Intent intent = new Intent(context, SupplierDetailActivity.class);
                        intent.putExtra("loginId", finalSupplierUserId);
                        intent.putExtra("key_follow_supplier", true);
                        context.startActivity(intent);
                        // Posted after the detail screen starts so that HomeRefreshEvent
                        // subscribers can reload once the relation exists.
                        EventBus.getDefault().post(new HomeRefreshEvent());
                    }
                }

                @Override
                public void onError(String errCode, String errDescription, Object data) {
                    // Request errors take the same home-screen path, carrying the server's error
                    // description as the message.
                    showDialog(errDescription);
                }
            });
        } else {
            String dialogMessage = "未识别到微供商家及商品信息，请重新扫码";
            showDialog(dialogMessage);
        }
    }

    /**
     * Shows nothing itself: it starts HomeActivity with the extras ma=true, the message, and
     * tag_skip=tag_skip_home.
     */
    private void showDialog(String message) {
        Intent intent = new Intent(context, HomeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("ma", "true");
        bundle.putString("message", message);
        bundle.putString("tag_skip", "tag_skip_home");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}
