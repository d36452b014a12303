/*
 * Matches each url against versioned mapping rules and returns the first matching rule's target
 * with its placeholders filled. parseConfig builds a new rule list and swaps it in whole. redirect
 * walks that list in order, picks the match test by rule type, and hands fill the url plus, for
 * regex rules, the matcher that matched. When nothing matches, the same uri comes back, which Navn
 * takes as no rewrite.
 */
package com.alibaba.wireless.nav.support;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.nav.Redirector;
import com.alibaba.wireless.nav.util.NTool;
import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rewrites urls by the url mapping: [{source, type, target, _a_min_v_, _a_max_v_}], the first
 * matching rule wins.
 * <ul>
 * <li>urlToUrl: the url has the source's host and path (any scheme and query);</li>
 * <li>pathToUrl: the url's host and path start with the source ("host/path/", no scheme);</li>
 * <li>regexToUrl: the whole url matches the source regex.</li>
 * </ul>
 * In the target, ${query:name} is the url's query parameter, ${path:n} its n-th path segment
 * (from 1, without a file extension) and ${regex:n} the n-th group of a regex source; what the
 * url lacks becomes "".
 */
public class NavRedirector extends SpaceXClient implements Redirector {

    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{(query|path|regex):([^}]*)\\}");

    /**
     * Swapped whole, so redirect always iterates a complete list even while new config arrives.
     */
    private volatile List<Rule> mRules = new ArrayList<Rule>();

    @Override
    public String getKey() {
        return "nav_redirector";
    }

    @Override
    protected void parseConfig(JSON config) {
        if (!(config instanceof JSONArray)) {
            return;
        }
        List<Rule> rules = new ArrayList<Rule>();
        JSONArray array = (JSONArray) config;
        for (int i = 0; i < array.size(); i++) {
            Object item = array.get(i);
            if (!(item instanceof JSONObject)) {
                continue;
            }
            JSONObject o = (JSONObject) item;
            // A rule without a type is kept and is treated as urlToUrl by redirect.
            Rule rule = new Rule(o.getString("source"), o.getString("type"), o.getString("target"));
            if (TextUtils.isEmpty(rule.source) || TextUtils.isEmpty(rule.target)) {
                continue;
            }
            // Rules outside the app's version range are never stored, so redirect needs no version
            // check.
            if (!versionAllowed(AppUtil.getVersionName(), o.getString("_a_min_v_"), o.getString("_a_max_v_"))) {
                continue;
            }
            rules.add(rule);
        }
        mRules = rules;
    }

    @Override
    public Uri redirect(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String url = uri.toString();
        for (Rule rule : mRules) {
            // Stays null for the other rule types, so their ${regex:n} placeholders fill with "".
            Matcher regex = null;
            boolean match;
            if ("regexToUrl".equals(rule.type)) {
                try {
                    // The pattern is compiled on every call, and an invalid one simply fails to
                    // match. matches() needs the whole url to match, not just part of it.
                    regex = Pattern.compile(rule.source).matcher(url);
                    match = regex.matches();
                } catch (Exception e) {
                    match = false;
                }
            } else if ("pathToUrl".equals(rule.type)) {
                match = hostAndPath(uri).startsWith(lowerHost(rule.source));
            } else {
                match = NTool.compareUrlWithOutSchema(url, rule.source);
            }
            if (match) {
                return Uri.parse(fill(rule.target, uri, regex));
            }
        }
        return uri;
    }

    private static String lowerHost(String source) {
        int slash = source.indexOf('/');
        // Only the part before the first slash is lowercased: "M.Host.com/A/b" becomes
        // "m.host.com/A/b".
        return slash < 0 ? source.toLowerCase() : source.substring(0, slash).toLowerCase() + source.substring(slash);
    }

    private static String hostAndPath(Uri uri) {
        String host = uri.getHost() == null ? "" : uri.getHost().toLowerCase();
        String path = uri.getPath() == null ? "" : uri.getPath();
        return host + path;
    }

    private static String fill(String target, Uri uri, Matcher regex) {
        Matcher m = PLACEHOLDER.matcher(target);
        StringBuffer sb = new StringBuffer();
        // Text that is not a recognised placeholder, such as ${foo:x}, is copied through
        // unchanged.
        while (m.find()) {
            String kind = m.group(1);
            String name = m.group(2);
            String value = null;
            if ("query".equals(kind)) {
                value = uri.isHierarchical() ? uri.getQueryParameter(name) : null;
            } else if ("path".equals(kind)) {
                List<String> segments = uri.getPathSegments();
                // Indexes start at 1, and 0, negative, non-numeric or past-the-end values give "".
                // Only a dot after the first character cuts an extension: "item.html" gives
                // "item", while ".hidden" stays as it is.
                int index = toInt(name);
                if (index >= 1 && index <= segments.size()) {
                    value = segments.get(index - 1);
                    int dot = value.lastIndexOf('.');
                    if (dot > 0) {
                        value = value.substring(0, dot);
                    }
                }
            } else if (regex != null) {
                // Group 0 is the whole match, and a group that took no part gives "".
                int index = toInt(name);
                if (index >= 0 && index <= regex.groupCount()) {
                    value = regex.group(index);
                }
            }
            // Values are URI-encoded, so "a b&c" becomes "a%20b%26c" and cannot add query
            // parameters. quoteReplacement stops the text from being read as group references.
            m.appendReplacement(sb, Matcher.quoteReplacement(value == null ? "" : Uri.encode(value)));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            // -1 falls outside every index range the callers accept.
            return -1;
        }
    }

    private static class Rule {
        final String source;
        final String type;
        final String target;

        Rule(String source, String type, String target) {
            this.source = source;
            this.type = type;
            this.target = target;
        }
    }
}
