/*
 * Sends intents carrying the home action to HomeActivitySkip.goTo with the tag_skip extra, using
 * tag_skip_home when that extra is missing or empty, and ends the chain there. All other intents
 * continue down the filter chain.
 */
package com.alibaba.wireless.microsupply.common.nav.old;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.wireless.microsupply.home.HomeActivitySkip;
import com.alibaba.wireless.nav.Filter;
import com.alibaba.wireless.nav.FilterChain;

public class HomeFilter implements Filter {

    @Override
    public void doFilter(Context context, Intent intent, FilterChain filterChain) {
        String action = intent.getAction();
        if (action != null && action.equals("android.alibaba.action.microsupply.home")) {
            String skip = intent.getStringExtra("tag_skip");
            HomeActivitySkip.goTo(context, TextUtils.isEmpty(skip) ? "tag_skip_home" : skip);
        } else {
            filterChain.doFilter(context, intent, filterChain);
        }
    }
}
