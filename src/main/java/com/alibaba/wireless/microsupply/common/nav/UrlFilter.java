/*
 * Routes intents carrying the in-app browser action by the URL in their "URL" extra, and passes
 * every other intent down the filter chain. Offer detail URLs open OfferDetailActivity with their
 * query parameters copied in as extras. Whitelisted URLs may first be rewritten into a wrapped
 * head page, a plugin target or a redirect target. They then go either to a plugin download screen
 * or to the Wing container's processUI. There, hosts that fit WinportUrlManager's domain pattern
 * and are not in its blacklist are swapped for the winport index page. All other URLs open in an
 * external browser.
 */
package com.alibaba.wireless.microsupply.common.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.wing.core.WingContainer;
import com.alibaba.android.wing.util.apibridge.WingURLUtilAPI;
import com.alibaba.wireless.microsupply.MainApplication;
import com.alibaba.wireless.microsupply.business.detail.OfferDetailActivity;
import com.alibaba.wireless.nav.Filter;
import com.alibaba.wireless.nav.FilterChain;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.util.NavTool;
import com.alibaba.wireless.plugin.PluginVO;
import com.alibaba.wireless.plugin.web.util.WingPluginUtil;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlFilter implements Filter {
    private final static String V4URL_PREFIX = "http://ma.m.1688.com/wap";
    private final static String V5URL_PLUGIN = "wireless1688://ma.m.1688.com/plugin";
    private final static String V5URL_REDIRECT = "http://redirect.m.1688.com/redirect";
    public final static String WINGUI_HEAD_URL = "http://wingui.m.1688.com/page/loadwap/withhead.html?wap=";
    private final static String WINGUI_KEY = "__showtype__";
    private final static String WINGUI_VALUE_HEAD = "withhead";
    private final static String WINGUI_TITLE = "__showtitle__";
    private final static String WINPORT_URL = "http://winport.m.1688.com/page/index.html";

    /**
     * True only when the __showtype__ query parameter equals "withhead", ignoring case; a missing
     * parameter gives null, and equalsIgnoreCase(null) is false.
     */
    private boolean needUseWinUI(Uri uri) {
        String showType = uri.getQueryParameter(WINGUI_KEY);
        if (WINGUI_VALUE_HEAD.equalsIgnoreCase(showType)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Builds the head-wrapper URL by URL-encoding the whole wap URL into the wap= parameter, then
     * adds an encoded &title= only if __showtitle__ is non-empty.
     */
    private Uri getWingUri(Uri uri, String wapUrl) {
        String title = uri.getQueryParameter(WINGUI_TITLE);
        String wingUrl = WINGUI_HEAD_URL + URLEncoder.encode(wapUrl);
        if (!TextUtils.isEmpty(title)) {
            wingUrl += "&title=" + URLEncoder.encode(title);
        }
        return Uri.parse(wingUrl);

    }

    @Override
    public void doFilter(Context context, Intent intent, FilterChain filterchain) {
        String action = intent.getAction();
        if (action != null && action.equals("com.alibaba.android.browser")) { //浏览器
            String url = intent.getStringExtra("URL");
            // A missing URL extra shows an error toast and ends handling without reaching the
            // chain.
            if (url == null) {
                Toast.makeText(MainApplication.getInstance(),"打开页面不存在",Toast.LENGTH_LONG).show();
                return;
            }
            if (url.startsWith("http://detail.m.1688.com/page/index.htm")) {
                Intent cuIntent = new Intent(context, OfferDetailActivity.class);
                cuIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Group 2 is the key up to the first '=', and group 3 is the value up to the next
                // '&'; for "?offerId=12&type=a" the extras become offerId=12 and type=a, all as
                // strings.
                Pattern p = Pattern.compile("(\\?|&+)(.+?)=([^&]*)");
                Matcher m = p.matcher(url);
                while (m.find()) {
                    cuIntent.putExtra(m.group(2),m.group(3));
                }
                context.startActivity(cuIntent);

            } else if (Nav.isExistInWlist(url)) {
                Uri uri = Uri.parse(url);
                // Drops the query and fragment, so the checks below compare only scheme, host and
                // path against the known prefixes.
                String realpath = parseUri(uri);
                // The explicit show-type parameter wins over every prefix-based rewrite below.
                if (needUseWinUI(uri)) {
                    uri = getWingUri(uri, url);
                } else if(realpath.equals(V4URL_PREFIX)){
                    String title = uri.getQueryParameter("title");
                    String clickId = uri.getQueryParameter("clickId");
                    String entry_uri = uri.getQueryParameter("entry_url");
                    if (TextUtils.isEmpty(entry_uri)) {
                        Toast.makeText(MainApplication.getInstance(),"打开页面不存在",Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The legacy wap form carries its real page in entry_url, which is wrapped
                    // like getWingUri does but with a plain "title" parameter; clickId is read but
                    // not used.
                    String wingUrl = WINGUI_HEAD_URL + URLEncoder.encode(entry_uri);
                    if (!TextUtils.isEmpty(title)) {
                        wingUrl += "&title=" + URLEncoder.encode(title);
                    }
                    uri = Uri.parse(wingUrl);
                } else if(realpath.equals(V5URL_PLUGIN)){
                    String entry_uri = uri.getQueryParameter("url");
                    if(TextUtils.isEmpty(entry_uri)){
                        Toast.makeText(MainApplication.getInstance(),"打开页面不存在",Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (entry_uri != null && !(entry_uri.startsWith("http:") || entry_uri.startsWith("https:"))){
                        entry_uri="http://"+entry_uri;
                    }
                    uri = Uri.parse(entry_uri);
                    Nav.from(context).to(uri);
                    return ;
                }else if(realpath.equals(V5URL_REDIRECT)){
                    String target = uri.getQueryParameter("target");
                    if (TextUtils.isEmpty(target)) {
                        Toast.makeText(MainApplication.getInstance(),"打开页面不存在",Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Redirect targets outside the whitelist leave the app for the external
                    // browser; whitelisted ones replace uri and continue below.
                    if (!Nav.isExistInWlist(target)) {
                        Intent dstIntent = new Intent();
                        dstIntent.setData(Uri.parse(target));
                        NavTool.openWithBrowser(context, dstIntent);
                        return;
                    }
                    uri = Uri.parse(target);
                }

                // The plugin lookup and download check use the original url, while the Wing
                // container below receives the possibly rewritten uri.
                PluginVO pluginVO = WingPluginUtil.getPlugin(url);
                boolean enterDownLoadUI = WingPluginUtil.isEnterDownloadPage(pluginVO, url);
                if (enterDownLoadUI) {
                    Intent loadIntent = new Intent("android.alibaba.action.updateplugin");
                    loadIntent.putExtra("pluginurl", url);
                    loadIntent.putExtra("plugintitle", pluginVO.getName());
                    loadIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(loadIntent);
                } else {
                    // The host comes from the rewritten uri, so a redirect target's host is what
                    // is tested against the winport pattern.
                    String host = uri.getHost();
                    WingURLUtilAPI wingURLUtilAPI = (WingURLUtilAPI) WingContainer.getBean("wingURLUtilAPI");
                    // If the wingURLUtilAPI bean is not registered, nothing is opened.
                    if (wingURLUtilAPI != null) {
                        if (WinportUrlManager.getInstance().matchUrl(host) != null) {
                            if (WinportUrlManager.getInstance().isInWinportUrlBlackList(host)) {
                                wingURLUtilAPI.processUI(context, uri.toString());
                            } else {
                                // A matching host that is not blacklisted is replaced by the
                                // winport index page with the host passed as domainName; the
                                // original path and query are dropped.
                                String disposedUrl = WINPORT_URL + "?domainName=" + host;
                                wingURLUtilAPI.processUI(context, disposedUrl);
                            }
                        } else {
                            wingURLUtilAPI.processUI(context, uri.toString());
                        }
                    }
                }

            } else {
                Intent dstIntent = new Intent();
                dstIntent.setData(Uri.parse(url));
                NavTool.openWithBrowser(context, dstIntent);
            }
        } else {
            filterchain.doFilter(context, intent, filterchain);
        }

    }

    private String parseUri(Uri uri) {
        String result;
        String schema = uri.getScheme();
        String host = uri.getHost();
        String path = uri.getPath();
        result = schema+"://"+host+path;
        return result;
    }

    private boolean isWapHost(Uri uri) {
        if (uri.getHost().endsWith(".m.1688.com") || uri.getHost().equals("m.1688.com")) {
            return true;
        } else {
            return false;
        }
    }
}
