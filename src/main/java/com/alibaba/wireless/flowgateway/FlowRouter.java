/*
 * Singleton that turns a launch into a FlowContext and then dispatches it to one navigator. On a
 * first install it reads the clipboard, passes it through the checker and stores it as the clip
 * URL. Otherwise, or when the clipboard yields nothing, it parses the intent's data URI through
 * the URL parser and pulls query parameters. The context is kept in mFlowContext between
 * buildFlowContext and startFlow, and the navigator's callback clears it, so each build supports
 * one start.
 */
package com.alibaba.wireless.flowgateway;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.flowgateway.clip.AliClipBoardChecker;
import com.alibaba.wireless.flowgateway.clip.IClipBoardChecker;
import com.alibaba.wireless.flowgateway.nav.ClipFlowNav;
import com.alibaba.wireless.flowgateway.nav.INavCallBack;
import com.alibaba.wireless.flowgateway.nav.LinkFlowNav;
import com.alibaba.wireless.flowgateway.nav.LinkRedirectNav;
import com.alibaba.wireless.flowgateway.parser.AliFlowUrlParser;
import com.alibaba.wireless.flowgateway.parser.IFlowUrlParser;
import com.alibaba.wireless.flowgateway.util.ClipBoardUtil;
import com.alibaba.wireless.flowgateway.util.FirstBehaviorChecker;
import com.alibaba.wireless.flowgateway.util.SourceFinder;
import com.alibaba.wireless.util.AppUtil;

public class FlowRouter {

    private IFlowUrlParser mFlowUrlParser;
    private IClipBoardChecker mClipChecker;
    private FlowContext mFlowContext;
    private static FlowRouter INSTANCE;

    private FlowRouter() {
    }

    /**
     * Created lazily on first use and then reused; the parser and checker set through FlowGateWay
     * live here.
     */
    public static FlowRouter getInstance() {
        if (INSTANCE == null) {
            synchronized (FlowRouter.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FlowRouter();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * A null parser or checker is replaced by the default implementation; until the setter runs,
     * the field stays null and that processing step is skipped.
     */
    void setFlowUrlParser(IFlowUrlParser parser) {
        if (parser == null) {
            parser = new AliFlowUrlParser();
        }
        mFlowUrlParser = parser;
    }

    void setClipChecker(IClipBoardChecker checker) {
        if (checker == null) {
            checker = new AliClipBoardChecker();
        }
        mClipChecker = checker;
    }

    /**
     * Every call discards the previous context. Trace: a first install with an empty clipboard but
     * a link intent ends with newInstall false and a url. A first install with no link and a
     * clipboard the checker rejects leaves newInstall true but no URLs, so isFlow is false.
     */
    FlowContext buildFlowContext(Activity activity) {
        mFlowContext = new FlowContext();
        mFlowContext.setFlowType(FlowContext.FLOW_NORMAL);

        //首次安装直接使用剪切板
        if (FirstBehaviorChecker.isFirstInstall()) {
            FlowGateWay.logger.onAppFirstOpen();
            mFlowContext.setNewInstall(true);
            String clipString = ClipBoardUtil.getClipString();
            //如果判断为空只处理链接跳转
            if (TextUtils.isEmpty(clipString)) {
                FlowGateWay.logger.onAppFirstOpenClipEmpty();
                buildLinkFlowContext(activity);
                return mFlowContext;
            } else {
                //非Cyb环境才将剪切板置空
                if (!AppUtil.isCyb()) {
                    // The clipboard is emptied once read, unless AppUtil.isCyb() is true, and
                    // before the checker runs, so even rejected content is cleared.
                    ClipBoardUtil.setClipString("");
                }
                FlowGateWay.logger.onAppFirstOpenClip(clipString);
            }
            if (mClipChecker != null) {
                clipString = mClipChecker.checkUrl(clipString);
            }
            //如果判断剪切板为空也只处理链接跳转
            if (TextUtils.isEmpty(clipString)) {
                FlowGateWay.logger.onAppFirstOpenClipEmpty();
                buildLinkFlowContext(activity);
                return mFlowContext;
            }
            mFlowContext.setClipUrl(clipString);
            mFlowContext.setFlowType(FlowContext.FLOW_NORMAL_CLIP);
            return mFlowContext;
        }

        //非首次只处理链接跳转
        return buildLinkFlowContext(activity);
    }

    private FlowContext buildLinkFlowContext(Activity activity) {
        if (activity == null) {
            return mFlowContext;
        }
        Intent intent = activity.getIntent();
        if (intent == null) {
            return mFlowContext;
        }
        String linkUrl = intent.getDataString();
        if (TextUtils.isEmpty(linkUrl)) {
            return mFlowContext;
        }
        //解析当前链接
        mFlowContext.setLinkUrl(linkUrl);

        Uri uri = Uri.parse(linkUrl);
        mFlowContext.setScehme(uri.getScheme());
        mFlowContext.setHost(uri.getHost());
        mFlowContext.setSourcePackage(SourceFinder.findSourceApplicationPackage(activity));
        // Reaching a link resets the flag, so a first-install launch that fell back here navigates
        // as a link, not from the clipboard.
        mFlowContext.setNewInstall(false);
        FlowGateWay.logger.onCallingUpApplicationByLink(mFlowContext);

        if (mFlowUrlParser != null) {
            // The parser receives the live context, so any fields it sets there are kept; its
            // returned string replaces linkUrl, and an empty result stops parsing with url unset.
            linkUrl = mFlowUrlParser.parseLinkUrl(uri, mFlowContext);
        }

        if (TextUtils.isEmpty(linkUrl)) {
            return mFlowContext;
        }
        //分析
        mFlowContext.setUrl(linkUrl);

        Uri linkUri = Uri.parse(linkUrl);

        String backUrl = linkUri.getQueryParameter(FlowContext.FLOW_KEY_BACK_URL);
        // Example: a URL ending in ?backurl=x has no backUrl key, so the lower-case retry finds x.
        if (TextUtils.isEmpty(backUrl)) {
            backUrl = linkUri.getQueryParameter(FlowContext.FLOW_KEY_BACK_URL.toLowerCase());
        }
        mFlowContext.setBackUrl(backUrl);
        mFlowContext.setBiz(linkUri.getQueryParameter(FlowContext.FLOW_KEY_BIZ));
        mFlowContext.setSource(linkUri.getQueryParameter(FlowContext.FLOW_KEY_SOURCE));

        FlowGateWay.logger.onParsingLink(mFlowContext);
        return mFlowContext;
    }

    public void startFlow(Activity context) {
        if (mFlowContext == null) {
            return;
        }
        if (context == null) {
            return;
        }
        INavCallBack callBack = new INavCallBack() {
            @Override
            public void after() {
                mFlowContext = null;
                FlowGateWay.logger.setTodayFirstOpen(false);
                context.finish();
                FlowMonitor.getInstance().onAppNavEnd();
            }
        };
        //通过剪切板不需要矫正
        if (mFlowContext.isNewInstall()) {
            new ClipFlowNav().onNav(mFlowContext, callBack);
        } else if (mFlowContext.isNeedRedirect()) {
            new LinkRedirectNav().onNav(mFlowContext, callBack);
        } else {
            new LinkFlowNav().onNav(mFlowContext, callBack);
        }
    }
}
