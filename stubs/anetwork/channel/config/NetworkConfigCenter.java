// Stand-in for the network SDK (not served): transport switches; kept as set (the stand-in always uses plain HttpURLConnection).
package anetwork.channel.config;

public final class NetworkConfigCenter {
    private static volatile boolean spdyEnabled = true;

    private NetworkConfigCenter() {
    }

    public static boolean isSpdyEnabled() {
        return spdyEnabled;
    }

    public static void setSpdyEnabled(boolean enabled) {
        spdyEnabled = enabled;
    }

    public static void setHttpsValidationEnabled(boolean enabled) {
    }

    public static void setSSLEnabled(boolean enabled) {
    }

    public static void setBindServiceOptimize(boolean enabled) {
    }
}
