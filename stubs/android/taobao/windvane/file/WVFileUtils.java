// Stand-in for the WindVane web container SDK (not served): the file provider authority the container shares files under.
package android.taobao.windvane.file;

public class WVFileUtils {
    private static String authority;

    public static void setAuthority(String value) {
        authority = value;
    }
}
