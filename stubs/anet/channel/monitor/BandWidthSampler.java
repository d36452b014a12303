// Stand-in for the network SDK (not served): the measured download speed (KB/s) of the last transfer DegradableNetwork made.
package anet.channel.monitor;

public class BandWidthSampler {
    private static final BandWidthSampler INSTANCE = new BandWidthSampler();
    private volatile double speed;

    public static BandWidthSampler getInstance() {
        return INSTANCE;
    }

    public void sample(long bytes, long millis) {
        if (millis > 0 && bytes > 0) {
            speed = bytes / 1024.0 / (millis / 1000.0);
        }
    }
}
