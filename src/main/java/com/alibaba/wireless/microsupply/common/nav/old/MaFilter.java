/*
 * Filter-chain form of the plugin URL handling. For com.alibaba.android.browser intents whose URL
 * extra matches V5URL_PLUGIN, the nested url parameter is completed with https. It is then
 * dispatched by substring to an offer relation call, a supplier route, or a download relation
 * call. When handled the chain stops; otherwise the intent goes to the next filter. Relation calls
 * post asynchronously and, on success, may call WXHelper.sendMessage, then open a detail screen
 * and post HomeRefreshEvent.
 */
package com.alibaba.wireless.microsupply.common.nav.old;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.microsupply.common.nav.relation.Relation;
import com.alibaba.wireless.microsupply.common.nav.relation.RelationResponse;
import com.alibaba.wireless.microsupply.detail.activity.OfferDetailActivity;
import com.alibaba.wireless.microsupply.business.homepage.HomeRefreshEvent;
import com.alibaba.wireless.microsupply.helper.WXHelper;
import com.alibaba.wireless.microsupply.home.HomeActivity;
import com.alibaba.wireless.microsupply.supplier.detail.SupplierDetailActivity;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.nav.Filter;
import com.alibaba.wireless.nav.FilterChain;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.ut.UTLog;

import de.greenrobot.event.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MaFilter implements Filter {
    /**
     * Set on every doFilter call, before handlerMaUrl runs. It is read later by the asynchronous
     * callbacks and showDialog, so they use the context of the most recent doFilter.
     */
    private Context context;

    private static final String V5URL_PLUGIN = "wireless1688://ma.m.1688.com/plugin";

    @Override
    public void doFilter(Context context, Intent intent, FilterChain filterChain) {
        this.context = context;
        String action = intent.getAction();
        if (action != null && action.equals("com.alibaba.android.browser")) {
            Uri uri = Uri.parse(intent.getStringExtra("URL"));
            if (parseUri(uri).equals(V5URL_PLUGIN)) {
                String url = uri.getQueryParameter("url");

                if (url != null && !url.startsWith("http:") && !url.startsWith("https:")) {
                    url = "https://" + url;
                }
                if (url != null && handlerMaUrl(url)) {
                    return;
                }
            }
        }

        filterChain.doFilter(context, intent, filterChain);
    }

    private String parseUri(Uri uri) {
        return uri.getScheme() + "://" + uri.getHost() + uri.getPath();
    }

    /**
     * Branches are tried in order; false, returned only when no known substring occurs, lets
     * doFilter pass the intent on.
     */
    private boolean handlerMaUrl(String url) {
        if (url.contains("wgoffer")) {
            // Matches offerId after a ? or one or more &. The loop keeps the last occurrence, and
            // an empty string is sent when none is found.
            String pattern = "(\\?|&+)(offerId)=([^&]*)";
            Pattern r = Pattern.compile(pattern);
            String offerId = "";
            Matcher m = r.matcher(url);
            while (m.find()) {
                offerId = m.group(3);
            }
            final String finalOfferId = offerId;
            MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.alibaba.wireless.microsupply.relations.buildbyoffer");
            api.put("offerId", offerId);
            buildRelation(api, new Runnable() {
                @Override
                public void run() {
                    UTLog.pageButtonClick("build_relation");
                    Intent intent = new Intent(context, OfferDetailActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("offerId", finalOfferId);
                    context.startActivity(intent);
                    EventBus.getDefault().post(new HomeRefreshEvent());
                }
            });
        } else if (url.contains("wgsupplier")) {
            // Supplier links are routed by Nav without any server call.
            Nav.from(null).to(Uri.parse(url));
        } else if (url.contains("wg/download")) {
            Uri uri = Uri.parse(url);
            final String finalSupplierUserId = uri.getQueryParameter("gysid");
            MtopApi mreq = MtopApiManager.instance().getMtopRequest("mtop.alibaba.wireless.microsupply.relations.build");
            // The supplier id from gysid is sent under the loginID key, and no introducer is
            // added.
            mreq.put("loginID", finalSupplierUserId);
            buildRelation(mreq, new Runnable() {
                @Override
                public void run() {
                    UTLog.pageButtonClick("build_relation");
                    Intent intent = new Intent(context, SupplierDetailActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("loginId", finalSupplierUserId);
                    intent.putExtra("key_follow_supplier", true);
                    context.startActivity(intent);
                    EventBus.getDefault().post(new HomeRefreshEvent());
                }

            });
        } else {
            return false;
        }

        return true;
    }

    /**
     * Returns immediately; the outcome arrives in onDataArrive. Any transport or API failure sends
     * errDescription to showDialog instead of running successCallBack.
     */
    private void buildRelation(MtopApi api, final Runnable successCallBack) {
        NetRequest request = new NetRequest(api, RelationResponse.class);
        request.setMethodPost(true);
        NetService service = ServiceManager.get(NetService.class);
        service.asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if (!netResult.isSuccess() || !netResult.isApiSuccess()) {
                    showDialog(netResult.errDescription);
                    return;
                }

                Object data = netResult.getData();
                RelationResponse result = (RelationResponse) data;
                Relation relationData = result.getData();

                // The message is sent before successCallBack runs, and only when the relation asks
                // for it.
                if (relationData.shouldSendMsg()) {
                    WXHelper.sendMessage(relationData.wangWangSite, relationData.supplierLoginId, relationData.wwMessage);
                }
                successCallBack.run();
            }

            @Override
            public void onProgress(String s, int i, int i1) {
            }

        });
    }

    /**
     * Uses the stored context field to open HomeActivity with ma, the message and tag_skip_home as
     * extras.
     */
    private void showDialog(String message) {

        Intent intent = new Intent(context, HomeActivity.class);
        Bundle b = new Bundle();
        b.putString("ma", "true");
        b.putString("message", message);
        b.putString("tag_skip", "tag_skip_home");
        intent.putExtras(b);
        context.startActivity(intent);
    }
}
