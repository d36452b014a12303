// Stand-in for the WindVane web container SDK (not served): hands the web container's events to every listener.
package android.taobao.windvane.service;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WVEventService {
    public static final int WV_H5_EVENT = 3005;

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

    /** the first successful answer ends the round */
    public WVEventResult onEvent(int id, WVEventContext context, Object... args) {
        for (WVEventListener l : listeners) {
            WVEventResult r = l.onEvent(id, context, args);
            if (r != null && r.isSuccess) {
                return r;
            }
        }
        return new WVEventResult(false);
    }
}
