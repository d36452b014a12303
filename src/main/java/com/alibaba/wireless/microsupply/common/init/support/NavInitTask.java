/*
 * Builds the app's navigation pipeline in two layers. The older Nav gets eight filters and the
 * config string GlobalConfig_.NAV_CONF. The newer Navn gets two redirectors, a chain of
 * interceptors and one native trigger. Several of these take a slice of that same config as a
 * starting value, then bind through init to a key in the "microsupply.configcenter.urlRules"
 * remote group. The whitelist interceptor is registered only in non-debug builds.
 */
package com.alibaba.wireless.microsupply.common.init.support;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.container.ContainerIntercept;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.im.init.IMInterceptor;
import com.alibaba.wireless.ma.CaptureCodeResultParseActivity;
import com.alibaba.wireless.microsupply.GlobalConfig_;
import com.alibaba.wireless.microsupply.common.init.BaseInitJob;
import com.alibaba.wireless.microsupply.common.nav.CookieInterceptor;
import com.alibaba.wireless.microsupply.common.nav.ExtendNativeTrigger;
import com.alibaba.wireless.microsupply.common.nav.HomeInterceptor;
import com.alibaba.wireless.microsupply.common.nav.LiveInterceptor;
import com.alibaba.wireless.microsupply.common.nav.MaInterceptor;
import com.alibaba.wireless.microsupply.common.nav.PayInterceptor;
import com.alibaba.wireless.microsupply.common.nav.old.CuiFilter;
import com.alibaba.wireless.microsupply.common.nav.old.HomeFilter;
import com.alibaba.wireless.microsupply.common.nav.old.MaFilter;
import com.alibaba.wireless.microsupply.common.nav.old.NavFilter;
import com.alibaba.wireless.microsupply.common.nav.old.PayFilter;
import com.alibaba.wireless.microsupply.common.nav.old.UrlFilter;
import com.alibaba.wireless.microsupply.common.nav.WWFilter;
import com.alibaba.wireless.microsupply.flutter.FlutterNavInterceptor;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.support.ABTestRedirector;
import com.alibaba.wireless.nav.support.LoginInterceptor;
import com.alibaba.wireless.nav.support.NativeTrigger;
import com.alibaba.wireless.nav.support.NavRedirector;
import com.alibaba.wireless.nav.support.PluginInterceptor;
import com.alibaba.wireless.nav.support.RedirectInterceptor;
import com.alibaba.wireless.nav.support.WhiteListInterceptor;
import com.alibaba.wireless.weex.adpter.WXFilter;
import com.alibaba.wireless.ut.extra.cps.CpsInterceptor;
import com.alibaba.wireless.windvane.pha.PhaContainerInterceptor;

public class NavInitTask extends BaseInitJob {
    /**
     * Public constant, also passed to the base class as this job's name.
     */
    public static final String NAME = "nav";

    public NavInitTask() {
        super(NAME);
    }

    @Override
    public void onExecute(String process) {
        // Sets the scheme used by the scan-result screen before any navigation is configured.
        CaptureCodeResultParseActivity.setScheme("microsupply1688");
        // Each call goes through Nav.from(null) and adds one filter; the eight filters are added
        // in the order below.
        Nav.from(null).addFilter(new MaFilter());
        Nav.from(null).addFilter(new WXFilter());
        Nav.from(null).addFilter(new CuiFilter());
        Nav.from(null).addFilter(new UrlFilter());
        Nav.from(null).addFilter(new WWFilter());
        Nav.from(null).addFilter(new NavFilter());
        Nav.from(null).addFilter(new PayFilter());
        Nav.from(null).addFilter(new HomeFilter());

        Nav.initConfigFromOutside(GlobalConfig_.NAV_CONF);
        Navn navn = Navn.from();

        // Stays null if NAV_CONF fails to parse. Every setConfig call below then receives null
        // instead of a slice, while init still binds each component to its remote key.
        JSONObject jsonObject = null;
        try {
            jsonObject = JSON.parseObject(GlobalConfig_.NAV_CONF);
        } catch (Exception exp) {
            exp.printStackTrace();;
        }

        NavRedirector redirector = new NavRedirector();
        // setConfig gets the local "urlMapping" value as a string, and init ties the redirector to
        // the same key in the remote group. Registration uses the redirector's own key.
        redirector.setConfig(jsonObject == null ? null : jsonObject.getString("urlMapping"));
        redirector.init("microsupply.configcenter.urlRules", "urlMapping");
        navn.registeRedirector(redirector.getKey(), redirector);//重定向拦截器

        // Takes no local or remote config and is registered as it is built.
        ABTestRedirector abTestRedirector = new ABTestRedirector();
        navn.registeRedirector(abTestRedirector.getKey(), abTestRedirector);

        // In debug builds no whitelist interceptor is registered at all, so the "urlWList" rules
        // are not applied there.
        if (!Global.isDebug()) {
            WhiteListInterceptor whiteListInterceptor = new WhiteListInterceptor();
            whiteListInterceptor.setConfig(jsonObject == null ? null : jsonObject.getString("urlWList"));
            whiteListInterceptor.init("microsupply.configcenter.urlRules", "urlWList");
            navn.registeInterceptor(whiteListInterceptor.getKey(), whiteListInterceptor);//白名单拦截器
        }
        // Reused for each interceptor that needs no config; each one is registered under the key
        // it reports itself.
        Interceptor interceptor;

        // Reads the "domConf" slice. SpaceXInitTask listens to this same remote key and pushes
        // changes to Nav.
        LoginInterceptor loginInterceptor = new LoginInterceptor();
        loginInterceptor.setConfig(jsonObject == null ? null : jsonObject.getString("domConf"));
        loginInterceptor.init("microsupply.configcenter.urlRules", "domConf");
        navn.registeInterceptor(loginInterceptor.getKey(), loginInterceptor);//需要登录拦截器

        interceptor = new CookieInterceptor();
        navn.registeInterceptor(interceptor.getKey(), interceptor);

        interceptor = new MaInterceptor();
        navn.registeInterceptor(interceptor.getKey(), interceptor);

        interceptor = new ContainerIntercept(false);
        navn.registeInterceptor(interceptor.getKey(), interceptor);

        interceptor = new PhaContainerInterceptor();
        navn.registeInterceptor(interceptor.getKey(), interceptor);

        interceptor = new HomeInterceptor();
        navn.registeInterceptor(interceptor.getKey(), interceptor);

        interceptor = new PayInterceptor();
        navn.registeInterceptor(interceptor.getKey(), interceptor);

        interceptor = new PluginInterceptor();
        navn.registeInterceptor(interceptor.getKey(), interceptor);

        interceptor = new RedirectInterceptor();
        navn.registeInterceptor(interceptor.getKey(), interceptor);//页面重定向拦截器

        interceptor = new LiveInterceptor();
        navn.registeInterceptor(interceptor.getKey(), interceptor);

        interceptor = new CpsInterceptor();
        navn.registeInterceptor(interceptor.getKey(), interceptor);

        // IM内置导航
        interceptor = new IMInterceptor();
        navn.registeInterceptor(interceptor.getKey(), interceptor);

        //边锋navn拦截器
        interceptor = new FlutterNavInterceptor();
        navn.registeInterceptor(interceptor.getKey(), interceptor);

        /*自定义的native路由*/
        NativeTrigger nativeTrigger = new ExtendNativeTrigger();
        nativeTrigger.setConfig(jsonObject == null ? null : jsonObject.getString("nativeMapping"));
        nativeTrigger.init("microsupply.configcenter.urlRules", "nativeMapping");
        navn.registeNativeTrigger(nativeTrigger);//native路由，把Nav链接转成native链接用


    }
}
