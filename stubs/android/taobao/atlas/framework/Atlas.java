// Stand-in for the Atlas bundle framework (not served): every bundle's classes are in the app itself, so a bundle's class loader is the app's.
package android.taobao.atlas.framework;

public class Atlas {

    private static final Atlas sInstance = new Atlas();

    public static Atlas getInstance() {
        return sInstance;
    }

    public ClassLoader getBundleClassLoader(String location) {
        return Atlas.class.getClassLoader();
    }
}
