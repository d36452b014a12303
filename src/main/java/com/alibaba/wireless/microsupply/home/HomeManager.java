/*
 * Registers the home screen's page renderer, components, Dinamic views and Dinamic event handlers
 * with their global registries, once per process. init sets its flag before registering, so any
 * later call does nothing, even if an earlier registration failed partway. Components are
 * registered first, then Dinamic is initialised before its view constructors are registered, then
 * the event handlers.
 */
package com.alibaba.wireless.microsupply.home;

import android.app.Application;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.render.IRenderer;
import com.alibaba.wireless.cybertron.render.RendererFactory;
import com.alibaba.wireless.microsupply.home.component.banner.HomeBannerComponent;
import com.alibaba.wireless.microsupply.home.component.tab.HomeTabComponent;
import com.alibaba.wireless.microsupply.home.event.MSClipEvent;
import com.alibaba.wireless.microsupply.home.event.MSSignInClickedEvent;
import com.alibaba.wireless.microsupply.home.recommend.BasePageRender;
import com.alibaba.wireless.microsupply.home.view.HRedDotConstructor;
import com.alibaba.wireless.microsupply.home.widget.HHomeTVConstructor;
import com.alibaba.wireless.microsupply.home.widget.marquee.ImageMarqueeConstructor;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.exception.DinamicException;

public class HomeManager {

    /**
     * Plain static flag, read and set only by init.
     */
    private static boolean sInit;

    public static void init() {
        if (sInit) {
            return;
        }
        sInit = true;
        registeComponents();
        registeViewSync();
        registerDinamic();
        registerEventHandler();
    }

    public static void registeComponents() {
        // Each create call builds a fresh BasePageRender for a "page" layout from the layout
        // protocol and the SDK instance.
        RendererFactory.register("page", new RendererFactory.Supplier() {
            @Override
            public IRenderer create(LayoutProtocolDO lpdo, CTSDKInstance ctsdkInstance) {
                return new BasePageRender(lpdo, ctsdkInstance);
            }
        });
        // Both suppliers build a new component on each get(), using the application as the
        // context.
        registeComponent("ms_recommend_top_banner", new com.alibaba.wireless.proxy.Supplier<RocUIComponent>() {

            @Override
            public RocUIComponent get() {
                return new HomeBannerComponent(AppUtil.getApplication());
            }
        });
        ComponentRegister.register("recommend_multi_tab", new com.alibaba.wireless.proxy.Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new HomeTabComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
    }

    public static void registeComponent(String tpl, Supplier<RocUIComponent> supplier) {
        ComponentRegister.register(tpl, supplier);
    }

    /**
     * Registers nothing, although init still calls it.
     */
    public static void registeViewSync() {
    }

    private static void registerDinamic() {
        Application context = AppUtil.getApplication();
        // Initialises Dinamic with the application before the registerView calls below use it.
        Dinamic.init(context, false);
        // One DinamicException skips the remaining view registrations in this block; it is printed
        // and not rethrown, so init goes on to the event handlers.
        try {
            Dinamic.registerView("HRedDot", new HRedDotConstructor());
            Dinamic.registerView("HImageMarquee", new ImageMarqueeConstructor());
            Dinamic.registerView("HHomeTvBanner",new HHomeTVConstructor());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
    }

    private static void registerEventHandler() {
        try {
            // Any exception is caught, so a failure on the first handler also leaves the second
            // one unregistered.
            Dinamic.registerEventHandler("MSSignInClicked", new MSSignInClickedEvent());
            Dinamic.registerEventHandler("MSClip", new MSClipEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
