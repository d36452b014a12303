// Stand-in for the mtop SDK (not served): the client's clock; with a local server there is no offset to correct.
package mtopsdk.mtop.global;

public final class SDKUtils {
    private SDKUtils() {
    }

    public static long getCorrectionTimeMillis() {
        return System.currentTimeMillis();
    }
}
