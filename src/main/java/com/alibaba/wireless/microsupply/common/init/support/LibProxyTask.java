/*
 * Runs one start-up step that wires shared services into the app. It registers a supplier for
 * IWXLib with ProxyManager, initialises CybertronConfig with the application context, and sets up
 * Dinamic with two custom views and two event handlers. It then registers a supplier for the
 * "recommend_navi" component. onExecute fixes this order, so Dinamic.init inside registerDinamic
 * runs before registerEventHandler adds handlers to the engine. The process argument is not used.
 */
package com.alibaba.wireless.microsupply.common.init.support;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.cybertron.CybertronConfig;
import com.alibaba.wireless.microsupply.common.init.BaseInitJob;
import com.alibaba.wireless.microsupply.detail.dxdetail.dxui.countdown.CybCountDownTimerConstructor;
import com.alibaba.wireless.microsupply.home.recommend.component.NaviComponent;
import com.alibaba.wireless.microsupply.myali.event.GetExpSpBuyerCardEvent;
import com.alibaba.wireless.microsupply.share.event.MSDistributeOfferEvent;
import com.alibaba.wireless.microsupply.view.dinamic.HProgressBarConstructor;
import com.alibaba.wireless.proxy.ProxyManager;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.proxy.impl.IWXLib;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.exception.DinamicException;

public class LibProxyTask extends BaseInitJob {

    public LibProxyTask() {
        super("libproxy");
    }

    @Override
    public void onExecute(String process) {
        registerProxy();
        CybertronConfig.init(AppUtil.getApplication().getApplicationContext());

        registerDinamic();
        registerEventHandler();
        registerComponent();
    }

    private void registerProxy() {
        // Each get() builds a new IWXLib. Both of its methods look up the IWW service from
        // ApplicationBundleContext on every call instead of holding it, so a service registered
        // after this supplier runs is still found.
        ProxyManager.register(IWXLib.class, new Supplier<Object>() {
            @Override
            public IWXLib get() {
                return new IWXLib() {
                    @Override
                    public int getNoRedPointNum() {
                        IWW aliWW = (IWW) ApplicationBundleContext.getInstance().getService(IWW.class);
                        // When no IWW service is available, both counts fall back to 0 instead of
                        // failing, so callers always get a number.
                        if (aliWW != null) {
                            return aliWW.getNoRedPointNum();
                        }
                        return 0;
                    }

                    /**
                     * 获取阿里旺旺的红点数量
                     */
                    @Override
                    public int getRedPointNum() {
                        IWW aliWW = (IWW) ApplicationBundleContext.getInstance().getService(IWW.class);
                        if (aliWW != null) {
                            return aliWW.getRedPointNum();
                        }
                        return 0;
                    }
                };
            }
        });;
    }

    private void registerDinamic() {
        Dinamic.init(AppUtil.getApplication(), false);
        // Both views are registered in one try block. If the first registration throws
        // DinamicException, the second is skipped, and the error is only printed.
        try {
            Dinamic.registerView("HProgressBar", new HProgressBarConstructor());
            Dinamic.registerView("CybCountDownTimer", new CybCountDownTimerConstructor());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
    }

    private void registerEventHandler() {
        // Any Exception from either registration is swallowed and printed only in debug builds. A
        // failure on the first handler also skips the second.
        try {
            Dinamic.registerEventHandler("GetExperienceSuperBuyerCard", new GetExpSpBuyerCardEvent());
            Dinamic.registerEventHandler("MSDistributeOfferEvent", new MSDistributeOfferEvent());
        } catch (Exception e) {
            if(Global.isDebug()){
                e.printStackTrace();
            }
        }
    }

    private void registerComponent() {
        // Each get() creates a new NaviComponent bound to the application context rather than to
        // an activity.
        ComponentRegister.register("recommend_navi", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new NaviComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
    }

}
