// Stand-in for the WindVane web container SDK (not served): listens to the web container's events (3005: an event fired from the page).
package android.taobao.windvane.service;

public interface WVEventListener {
    WVEventResult onEvent(int id, WVEventContext context, Object... args);
}
