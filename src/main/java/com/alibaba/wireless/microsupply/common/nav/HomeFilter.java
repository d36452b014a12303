/*
 * Catches intents whose action is the microsupply home action and opens the home screen through
 * HomeActivitySkip.goTo, passing the tag_skip extra. Any other intent goes on down the filter
 * chain unchanged.
 */
package com.alibaba.wireless.microsupply.common.nav;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.wireless.microsupply.business.home.HomeActivitySkip;
import com.alibaba.wireless.nav.Filter;
import com.alibaba.wireless.nav.FilterChain;

public class HomeFilter implements Filter {
    @Override
    public void doFilter(Context context, Intent intent, FilterChain filterchain) {
        String action = intent.getAction();
        if (action != null && action.equals("android.alibaba.action.microsupply.home")) {
            String type = intent.getStringExtra("tag_skip");

            // A missing or empty tag_skip extra falls back to tag_skip_home, so the plain home
            // screen is the default target.
            if (TextUtils.isEmpty(type)) {
                type = "tag_skip_home";
            }

            HomeActivitySkip.goTo(context, type);
        } else {
            filterchain.doFilter(context, intent, filterchain);
        }
    }
}
