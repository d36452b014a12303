package com.alibaba.wireless.nav.support;

/**
 * Redirects urls by the rules of a running AB test, in the form of the url mapping. Rules come
 * only through setConfig or init; without them no url is changed.
 */
public class ABTestRedirector extends NavRedirector {

    @Override
    public String getKey() {
        return "abtest_redirector";
    }
}
