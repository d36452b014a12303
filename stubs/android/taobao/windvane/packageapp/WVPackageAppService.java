// Stand-in for the WindVane web container SDK (not served): keeps the offline package configuration.
package android.taobao.windvane.packageapp;

public class WVPackageAppService {

    public static void registerWvPackageAppConfig(WVPackageAppConfig value) {
    }
}
