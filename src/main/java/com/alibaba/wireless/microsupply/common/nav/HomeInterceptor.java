/*
 * Routes home page URLs to HomeActivity instead of loading them as web pages. The constructor
 * fills a fixed list of four home URLs, and intercept compares the incoming uri against each in
 * turn. On a match it starts HomeActivity with a copy of the intent plus a tag_skip extra and
 * reports the URL as handled.
 */
package com.alibaba.wireless.microsupply.common.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.microsupply.home.HomeActivity;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.util.NTool;

import java.util.ArrayList;
import java.util.List;

public class HomeInterceptor implements Interceptor {
    private static final String HOME_URL = "http://home.m.1688.com/index.htm";
    private static final String HOME_URL2 = "http://wghome.m.1688.com/page/index.htm";

    private static final String WAP_HOME = "http://wg.1688.com";
    private static final String WAP_HOME_INDEX = "http://wg.1688.com/index.html";
    private List<String> mHomeUrl;

    public HomeInterceptor() {
        // The capacity of 2 is only a starting size; the list grows to hold all four entries.
        mHomeUrl = new ArrayList<String>(2);

        mHomeUrl.add(HOME_URL2);
        mHomeUrl.add(HOME_URL);

        mHomeUrl.add(WAP_HOME);
        mHomeUrl.add(WAP_HOME_INDEX);
    }

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        if (isHomeUri(uri)) {
            // tag_skip from the URL is passed through; when it is absent or empty it defaults to
            // tag_skip_home.
            String skipTag = uri.getQueryParameter("tag_skip");
            if (TextUtils.isEmpty(skipTag)) {
                skipTag = "tag_skip_home";
            }

            // Copying keeps the caller's extras and leaves the original intent untouched; setFlags
            // below then replaces any flags it carried.
            Intent intent1 = new Intent(intent);
            intent1.setClass(context, HomeActivity.class);
            intent1.putExtra("tag_skip", skipTag);
            // CLEAR_TOP reuses an existing HomeActivity in the task and closes activities above
            // it.
            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (!(context instanceof Activity)) {
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent1);
            return true;
        }
        return false;
    }

    private boolean isHomeUri(Uri uri) {
        for (String url : mHomeUrl) {
            // Stops at the first listed URL that NTool.compareUrlWithOutSchema accepts.
            if (NTool.compareUrlWithOutSchema(uri.toString(), url)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getKey() {
        return "home_interceptor";
    }

    @Override
    public void setConfig(String config) {

    }
}
