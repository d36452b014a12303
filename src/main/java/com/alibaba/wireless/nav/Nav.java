/*
 * Turns URLs into explicit intents for activities in this app, using a configuration map that
 * links hosts to login rules and paths or path regexes to target actions. A call to to()
 * normalizes the URI, loads the configuration lazily, fills the shared mIntent through
 * parseIntent, then starts the target. When the host requires login and no session exists, it
 * starts login instead and resumes from loginListener. When no activity handles the resolved
 * action, the intent goes through the static filter chain. The instance is a process-wide
 * singleton, and the context, configuration and pending intent live in fields shared by all
 * callers.
 */
package com.alibaba.wireless.nav;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.init.InitScheduler;
import com.alibaba.wireless.nav.pojo.DomainInfo;
import com.alibaba.wireless.nav.pojo.NavUriInfo;
import com.alibaba.wireless.nav.util.NavTool;
import com.alibaba.wireless.nav.util.UriMatch;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.DefaultLoginListener;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.HttpsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Nav {

    /**
     * Holds three kinds of values: DomainInfo keyed by host, NavUriInfo keyed by path or by a path
     * regex, and a String[] under "urlWlist". An empty or null map means nothing is loaded yet.
     */
    private static HashMap<String, Object> mConfMap = new HashMap<String, Object>();
    private static Context mContext;
    private FilterChain mFilterChain;
    /**
     * Intent being built for the current navigation; loginListener reads it after login, so a
     * later navigation replaces what the login resumes.
     */
    private Intent mIntent;
    private static Nav mNav;
    private AliMemberService aliMemberService;
    private IMarketingTrigger marketTrigger;
    private IFilterInit filterInit;

    private Nav(Context context) {
        init();
    }

    /**
     * Every call replaces the static context and falls back to the application when given null;
     * the singleton is built once, and its constructor ignores the context argument.
     */
    public static Nav from(Context context) {
        mContext = context;
        if (mContext == null) {
            mContext = AppUtil.getApplication();
        }
        if (mNav == null) {
            mNav = new Nav(mContext);
        }
        return mNav;
    }

    private void init() {
        mFilterChain = FilterChain.getInstance();
    }

    /**
     * Wraps the whole navigation in a begin/end timing stat for total time.
     */
    public void to(Uri uri) {
        AppMonitor.Stat.begin("Nav_To", "Nav", "totalTime");
        to(uri, new Intent());
        AppMonitor.Stat.end("Nav_To", "Nav", "totalTime");
    }

    public void to(Uri uri, Intent intent) {
        InitScheduler.getInstance().initJobIfNeeded("nav");
        mIntent = intent;
        
        // A scheme-less URI whose part starts with "//" gets a scheme from HttpsUtil.fixUrlSchema,
        // so protocol-relative links pass the scheme check below.
        if (uri!=null) {
            if (uri.getScheme()==null) {
                String url = uri.getEncodedSchemeSpecificPart();
                if (!TextUtils.isEmpty(url) && url.startsWith("//")) {
                    uri = Uri.parse(HttpsUtil.fixUrlSchema(url));
                }
            }
        }
        // Only http, https and two app-specific schemes are handled; any other URI, or null,
        // returns without doing anything.
        if (uri != null && uri.getScheme() != null && (uri.getScheme().equalsIgnoreCase("http")
                || uri.getScheme().equalsIgnoreCase("wireless1688") || uri.getScheme().equalsIgnoreCase("https")
                || uri.getScheme().equalsIgnoreCase("alipays"))) {
            uri = NavTool.disposeString(uri);
            if (mConfMap == null || mConfMap.size() == 0) {
                initConfigFromLocalFile();
            }
            DomainInfo domInfo = (DomainInfo) mConfMap.get(uri.getHost());
            parseIntent(uri);
            // Starts the target unless the host's DomainInfo demands login and there is no session
            // id; in that case login runs and loginListener resumes with mIntent. The marketing
            // trigger is told only on the direct path.
            if (!(needLogin(parseUriForPath(uri.toString()), domInfo) && !hasLogin())) {
                startToTarget(mIntent);
                if(marketTrigger!=null){
                    marketTrigger.triggerActivity(mContext,uri.toString());
                }
            } else {
                autoLogin(mIntent);
            }
        }
    }

    public void toForResult(Context context, Uri uri, int requestCode) {
        if (context != null) mContext = context;
        mIntent = new Intent();
        // Only plain http is handled here. The request code travels as the "callback" extra, which
        // startToTarget turns into startActivityForResult when the stored context is an Activity.
        if (uri.getScheme().equalsIgnoreCase("http")) {
            if (mConfMap == null || mConfMap.size() == 0) {
                initConfigFromLocalFile();
            }
            DomainInfo domInfo = (DomainInfo) mConfMap.get(uri.getHost());
            parseIntent(uri);
            mIntent.putExtra("callback", requestCode);
            if (!(needLogin(parseUriForPath(uri.toString()), domInfo) && !hasLogin())) {
                startToTarget(mIntent);
            } else {
                autoLogin(mIntent);
            }
        }

    }

    public void addFilter(Filter mFilter) {
        mFilterChain = FilterChain.getInstance();
        mFilterChain.addFilter(mFilter);
    }


    /**
     * A non-null result from NavTool.queryAppInfo is taken to mean the action resolves to an
     * activity; otherwise the intent goes to the filter chain.
     */
    private void startToTarget(Intent mVIntent) {
        String action = mVIntent.getAction();
        int callback = mVIntent.getIntExtra("callback", -1);
        if (NavTool.queryAppInfo(action) != null) {
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
            // context such as the application.
            if (!(mContext instanceof Activity)) {
                mVIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // The home action always carries a "tag_skip" extra, which defaults to
            // "tag_skip_home", and it never uses startActivityForResult.
            if (action.equals("android.alibaba.action.home")) {
                String tagSkip = mVIntent.getStringExtra("tag_skip");
                if (TextUtils.isEmpty(tagSkip)) {
                    tagSkip = "tag_skip_home";
                }
                mVIntent.putExtra("tag_skip", tagSkip);
                mContext.startActivity(mVIntent);
            } else if (callback == -1) {
                mContext.startActivity(mVIntent);
            } else {
                // With a request code but a non-Activity context, nothing is started.
                if (mContext instanceof Activity) {
                    Activity mActivity = (Activity) mContext;
                    mActivity.startActivityForResult(mVIntent, callback);
                }
            }
        } else {
            doFilter(mVIntent);
        }
    }

    /**
     * After login, a "target" extra restarts full navigation for that URL; without it, the pending
     * intent is started as already resolved.
     */
    private LoginListener loginListener = new DefaultLoginListener(true) {

        @Override
        public void success() {

            if (mIntent != null) {
                String target = mIntent.getStringExtra("target");
                if (target == null)
                    startToTarget(mIntent);
                else
                    to(Uri.parse(target));
            }
        }
    };

    private void autoLogin(Intent mVIntent) {
        aliMemberService = ServiceManager.get(AliMemberService.class);
        aliMemberService.addLoginListener(loginListener);
        aliMemberService.login(true);
    }

    /**
     * Resets the chain position, lets filterInit fill the chain the first time it is empty, then
     * runs it. Any exception sends navigation to an error page through from(null), which also
     * resets the stored context to the application.
     */
    private void doFilter(Intent mVIntent) {
        try {
            mFilterChain.init();
            if(mFilterChain.getFilterChainSize()<=0 && filterInit!=null){
                filterInit.initFilterChain();
            }
            mFilterChain.doFilter(mContext, mVIntent, mFilterChain);
        } catch (Exception e) {
            e.printStackTrace();
            from(null).to(Uri.parse("http://error.m.mall.example/nodata?isfromwing=true"));
        }
    }

    /** 直接传入配置信息 **/
    public static synchronized void initConfigFromOutside(String data) {
        // Empty data does nothing. Saved configuration under "uri_conf" wins, and the passed data
        // is parsed only if the map is still empty.
        if (!TextUtils.isEmpty(data)) {
            if (mConfMap == null || mConfMap.size() == 0) {
                mConfMap = NavTool.readConfFromXml(mContext, "uri_conf");
            }
            if (mConfMap == null || mConfMap.size() == 0) {
                mConfMap = NavTool.parseConf(data);
            }
        }
    }
    public static synchronized void initConfigFromLocalFile() {
        // Loads saved configuration first and falls back to NavTool.parseConfFromLocalFile only
        // when none was saved; a map that is already loaded is kept.
        if (mConfMap == null || mConfMap.size() == 0) {
            mConfMap = NavTool.readConfFromXml(mContext, "uri_conf");
        }
        if (mConfMap == null || mConfMap.size() == 0) {
            mConfMap = NavTool.parseConfFromLocalFile();
        }
    }

    /**
     * 推送配置信息
     **/
    public void onConfigChanged(String data) {
        // Replaces the map at once and saves the raw data under "uri_conf", so later loads through
        // the initConfig methods read this version.
        mConfMap = NavTool.parseConf(data);
        NavTool.saveConfToXml(mContext, "uri_conf", data);
    }

    public static String[] getWhiteList() {
        if (mConfMap == null || mConfMap.size() == 0) {
            initConfigFromLocalFile();
        }
        // The cast assumes the "urlWlist" entry is a String[]; null is returned when the
        // configuration has none.
        String[] urlWlist = (String[]) mConfMap.get("urlWlist");
        return urlWlist;
    }

    public static boolean isExistInWlist(String url) {
        Uri mUri = Uri.parse(url);
        String host = mUri.getHost();
        String[] mArry = getWhiteList();
        // UriMatch.match gives an empty string when no whitelist pattern matches the host.
        String matchString = UriMatch.match(host, mArry);
        return matchString.length() > 0 ? true : false;
    }

    /**
     * uri解析
     **/
    private void parseIntent(Uri uri) {
        // path 匹配，可以提取path里面的参数
        NavUriInfo uriRule = getUrlRule(uri.toString());

        // Collects every extra key added below, in order, so the target can read them back from
        // "parameterlist"; a key may appear more than once.
        ArrayList<String> mParameterList = new ArrayList<String>();
        // 匹配转码规则里的参数
        if (uriRule != null) {
            HashMap<String, String> serverPara = NavTool
                    .parseParameters(uriRule.getParameters());
            Set<Entry<String, String>> set = serverPara.entrySet();
            // Fixed parameters from the matched rule go in first, so query parameters with the
            // same key overwrite them.
            for (Entry<String, String> paraMap : set) {
                mIntent.putExtra(paraMap.getKey(), paraMap.getValue());
                mParameterList.add(paraMap.getKey());
            }
        }
        // 匹配真实Url里的参数
        Pattern p = Pattern.compile("(\\?|&+)(.+?)=([^&]*)");
        // Each match gives the key in group 2 and the value in group 3. For "p?a=1&b=" this puts
        // a="1" and b="" and lists both keys.
        Matcher m = p.matcher(uri.toString());
        while (m.find()) {
            mIntent.putExtra(m.group(2), m.group(3));
            mParameterList.add(m.group(2));
        }

        // path 匹配，可以提取path里面的参数
        NavUriInfo uriRule1 = null;
        if (uriRule != null) {
            uriRule1 = uriRule;
            // The rule's uri string is used as a regex over the full URL. Each capture group i
            // becomes extra "v5nav_i", and a repeated find() overwrites earlier values for the
            // same i.
            Pattern q = Pattern.compile(uriRule1.getUri());
            Matcher n = q.matcher(uri.toString());
            while (n.find()) {
                for (int i = 1; i <= n.groupCount(); i++) {
                    mIntent.putExtra("v5nav_" + i,
                            n.group(i));
                    mParameterList.add("v5nav_" + i);
                }
            }
        }

        mIntent.putExtra("parameterlist",
                mParameterList.toArray(new String[]{}));
        mIntent.putExtra("nav_url",uri.toString());

        Log.e("getPackageNamegetPackageName","="+AppUtil.getApplication().getPackageName());
        // Setting the package keeps the implicit action resolving only within this app.
        mIntent.setPackage(AppUtil.getApplication().getPackageName());
        // Without a rule the URL opens through the in-app browser action, with the URL in "URL";
        // with a rule, the rule's component name becomes the action.
        if (uriRule1 == null) {
            mIntent.setAction("com.alibaba.android.browser");
            mIntent.putExtra("URL", uri.toString());
        } else {
            mIntent.setAction(uriRule1.getComponentName());
        }
    }

    private NavUriInfo getUrlRule(String uri) {
        // Lookup order is the exact path without query, then the full URL, then each config key as
        // a regex that must match the whole path. Among regex keys, the first in HashMap iteration
        // order wins, and that order is not defined.
        String uriPath = parseUriForPath(uri.toString());
        NavUriInfo uriRule = (NavUriInfo) mConfMap.get(uriPath);
        if (uriRule == null) {
            uriRule = (NavUriInfo) mConfMap.get(uri);
        }

        if (uriRule == null) {
            Iterator<String> itr = mConfMap.keySet().iterator();
            while (itr.hasNext()) {
                String key = itr.next();
                Pattern pattern = Pattern.compile(key);
                Matcher match = pattern.matcher(uriPath);
                if (match.matches()) {
                    // 配置键按正则通配匹配路径
                    uriRule = (NavUriInfo) mConfMap.get(key);
                    break;
                }
            }
        }
        return uriRule;
    }

    /**
     * The result is isLogin XOR excluded: with isLogin "true" an excluded URL needs no login, and
     * with "false" only excluded URLs need it. No DomainInfo means no login, and
     * Boolean.parseBoolean treats anything but "true" in any case as false.
     */
    private boolean needLogin(String url, DomainInfo dom) {
        boolean isNeedLogin = false;
        if (dom == null) {
            return isNeedLogin;
        } else {
            if (TextUtils.isEmpty(dom.getExcludeUrl())) {
                isNeedLogin = Boolean.parseBoolean(dom.getIsLogin());
            } else {
                // excludeUrl is a comma-separated pattern list matched against the path without
                // its query.
                String[] excludeUrlList = dom.getExcludeUrl().split(",");
                boolean isExcludeUrl = false;
                String matchString = UriMatch.match(url, excludeUrlList);
                isExcludeUrl = matchString.length() > 0 ? true : false;
                isNeedLogin = Boolean.parseBoolean(dom.getIsLogin()) && !isExcludeUrl
                        || !Boolean.parseBoolean(dom.getIsLogin()) && isExcludeUrl;
            }
        }
        return isNeedLogin;
    }

    private String parseUriForPath(String uri) {
        // Takes everything before the first "?": "h/p?a=1" gives "h/p", and a string without "?"
        // comes back whole.
        String path = uri.split("\\?")[0];
        return path;
    }

    @SuppressLint("NewApi")
    // 登录判断
    private boolean hasLogin() {
        boolean isLogin = false;
        // Logged in means LoginStorage holds a non-null, non-empty session id.
        String sid = LoginStorage.getInstance().getSid();
        isLogin = sid == null || sid.isEmpty() ? false : true;
        return isLogin;
    }

    public int getChainSize() {
        return mFilterChain == null ? 0 : mFilterChain.getFilterChainSize();
    }

    /**
     * Clears the static context, configuration and singleton; the next from() builds a new Nav,
     * and the configuration reloads lazily. The static filter list is not cleared.
     */
    public static void release() {
        mContext = null;
        if (mConfMap != null && mConfMap.size() > 0) {
            mConfMap.clear();
            mConfMap = null;
        }
        if (mNav != null) {
            mNav = null;
        }
    }

    public void setMarketTrigger(IMarketingTrigger trigger){
        this.marketTrigger=trigger;
    }

    public void setFilterInit(IFilterInit init){
        this.filterInit=init;
    }
}
