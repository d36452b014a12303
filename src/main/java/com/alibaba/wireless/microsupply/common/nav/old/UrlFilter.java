/*
 * Routes com.alibaba.android.browser intents to a web container by starting a new intent, limited
 * to this app's package, built from the URL extra. Whitelisted URLs are first normalized by
 * UrlTitleUtil. Then plugin URLs are forwarded to Nav with their nested url, redirect URLs are
 * replaced by their target, and a with-head wrapper page is unwrapped. The action is chosen among
 * the shop page, a popover web page and the default web container. Non-whitelisted URLs go
 * unchanged to the default web container, and other intents continue down the chain.
 */
package com.alibaba.wireless.microsupply.common.nav.old;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.wireless.microsupply.MainApplication;
import com.alibaba.wireless.nav.Filter;
import com.alibaba.wireless.nav.FilterChain;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.UrlTitleUtil;
import com.alibaba.wireless.util.AppUtil;

public class UrlFilter implements Filter {

    private static final String V5URL_PLUGIN = "wireless1688://ma.m.1688.com/plugin";
    private static final String V5URL_REDIRECT = "redirect.m.1688.com/redirect";

    @Override
    public void doFilter(Context context, Intent intent, FilterChain filterChain) {
        String action = intent.getAction();
        if (action != null && action.equals("com.alibaba.android.browser")) {
            String url = intent.getStringExtra("URL");

            Intent intent2 = new Intent();
            intent2.setPackage(AppUtil.getPackageName());
            if (Nav.isExistInWlist(url)) {
                Uri originalUri = Uri.parse(url);
                // The plugin and redirect checks use the original URI's scheme, host and path,
                // while later steps read the normalized uri.
                String uriStr = parseUri(originalUri);
                Uri uri = UrlTitleUtil.getInstance().disposedUrl(originalUri);
                String urlStr = uri.toString();
                if (uriStr.equals(V5URL_PLUGIN)) {
                    String containerUrl = uri.getQueryParameter("url");
                    // An empty nested url shows a toast and ends the chain without starting any
                    // screen.
                    if (TextUtils.isEmpty(containerUrl)) {
                        Toast.makeText(MainApplication.getInstance(), "打开页面不存在", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (containerUrl != null && !containerUrl.startsWith("http:") && !containerUrl.startsWith("https:")) {
                        containerUrl = "https://" + containerUrl;
                    }
                    Nav.from(context).to(Uri.parse(containerUrl));
                    return;
                } else if (uriStr.contains(V5URL_REDIRECT)) {
                    String target = uri.getQueryParameter("target");
                    if (target != null) {
                        uri = Uri.parse(target);
                        urlStr = uri.toString();
                    }
                }

                //处理titleUrl问题
                if (urlStr.contains("h5.m.1688.com/wingui/page/loadwap/withhead.html")) {
                    urlStr = uri.getQueryParameter("wap") + "&&__showtype__=withhead&&__showtitle__=" + uri.getQueryParameter("title");
                }

                // The shop-page check reads the final urlStr. The popover check reads p from uri,
                // which for the with-head case is still the wrapper URI.
                if (urlStr.contains("winport.m.1688.com/page/index.htm") || urlStr.contains("winport.m.1688.com/page/index/view.htm")) {
                    intent2.setAction("com.alibaba.wirless.action.winport.main");
                } else if ("popover".equals(uri.getQueryParameter("p"))) {
                    // 带popover参数的wap页面专门处理
                    intent2.setAction("android.alibaba.action.web.activity");
                } else {
                    intent2.setAction("com.alibaba.wirless.action.windvane");
                }

                intent2.putExtra("URL", urlStr);
                // setFlags keeps only the new-task flag, which startActivity needs when context is
                // not an Activity.
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent2);

            } else {
                intent2.setAction("com.alibaba.wirless.action.windvane");
                intent2.putExtra("URL", url);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent2);
            }
        } else {
            filterChain.doFilter(context, intent, filterChain);
        }
    }

    private String parseUri(Uri uri) {
        return uri.getScheme() + "://" + uri.getHost() + uri.getPath();
    }


    private boolean isCrossUIPage(String url) {
        Uri uri = Uri.parse(url);
        return isWapHost(uri) && !TextUtils.isEmpty(uri.getQueryParameter("__positionId__"));
    }

    private boolean isWapHost(Uri uri) {
        return uri.getHost().endsWith(".m.1688.com") || uri.getHost().equals("m.1688.com");
    }


}
