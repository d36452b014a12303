package com.alibaba.wireless.roc.component.page;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * The context a page's components share: its event bus, its options (the page's URL and parameters), the URL it
 * renders and its tracking settings.
 */
public class PageContext extends ContextWrapper {

    /** tracking settings of the page */
    public static class UTInfo {
        public boolean useNewExpose = true;
    }

    public final UTInfo utInfo = new UTInfo();

    private EventBus eventBus = new EventBus();
    private final Map<String, String> option = new HashMap<String, String>();
    public PageContext(Context base) {
        super(base);
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public void attachEventBus(EventBus bus) {
        if (bus != null) {
            eventBus = bus;
        }
    }

    public Map<String, String> getOption() {
        return option;
    }

    public void setRenderUrl(String url) {
        if (url != null) {
            option.put("URL", url);
        }
    }
}
