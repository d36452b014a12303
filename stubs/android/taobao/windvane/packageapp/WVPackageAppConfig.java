// Stand-in for the WindVane web container SDK (not served): configuration of offline page packages.
package android.taobao.windvane.packageapp;

public class WVPackageAppConfig {
}
