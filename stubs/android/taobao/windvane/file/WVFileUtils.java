// Stand-in for the WindVane web container SDK (not served): the file provider authority the container shares files under.
package android.taobao.windvane.file;

public class WVFileUtils {

    public static void setAuthority(String value) {
    }
}
