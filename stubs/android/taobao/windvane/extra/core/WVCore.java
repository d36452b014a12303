// Stand-in for the WindVane web container SDK (not served): the container core; no V8 library ships here.
package android.taobao.windvane.extra.core;

public class WVCore {
    private static final WVCore instance = new WVCore();

    public static WVCore getInstance() {
        return instance;
    }

    /** path of the V8 library of the UC core; none here */
    public String getV8SoPath() {
        return null;
    }
}
