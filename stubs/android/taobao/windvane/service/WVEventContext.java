// Stand-in for the WindVane web container SDK (not served): where an event of the web container comes from.
package android.taobao.windvane.service;

public class WVEventContext {
}
