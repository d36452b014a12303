// Stand-in for the WindVane web container SDK (not served): hands the web container's events to every listener.
package android.taobao.windvane.service;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WVEventService {
    private static final WVEventService instance = new WVEventService();
    private final List<WVEventListener> listeners = new CopyOnWriteArrayList<WVEventListener>();

    public static WVEventService getInstance() {
        return instance;
    }

    public void addEventListener(WVEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeEventListener(WVEventListener listener) {
        listeners.remove(listener);
    }
}
