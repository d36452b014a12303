/*
 * Holds one process-wide string table filled from the asset file mtopsdk.property. getInstance
 * creates the singleton and tries the load only while no earlier attempt has finished. getProperty
 * and getProperties read that shared static table.
 */
package mtopsdk.common.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Set;

public class GlobalPropertyMgr {

    private static final String      TAG          = "mtopsdk.GlobalPropertyMgr";

    private static GlobalPropertyMgr instance     = null;

    private static Hashtable<String, String> globalProp =  new Hashtable<String, String>();

    /**
     * Set after any finished load attempt, whether it succeeded or failed.
     */
    private static boolean isInitSuccess  = false;

    private GlobalPropertyMgr() {
    }


    public static synchronized GlobalPropertyMgr getInstance(Context context) {
        if(instance==null) {
            instance = new GlobalPropertyMgr();
        }

        // A null context skips the load and leaves the flag false, so a later call that passes a
        // context still tries.
        if(!isInitSuccess) {
            if(context == null) {
                TBSdkLog.e(TAG,"miss context argument,load property file failed");
            } else {
                initMtopSdkProperty(context);
            }
        }

        return instance;
    }


    private static void initMtopSdkProperty(Context context) {

        AssetManager assetManager = context.getAssets();
        InputStream is = null;
        try {
            is = assetManager.open("mtopsdk.property");
            Properties prop = new Properties();
            prop.load(is);
            loadProperties(prop);
            isInitSuccess = true;
            TBSdkLog.d(TAG, "load property file succeed");
        } catch(Exception e) {
            // A failed read also counts as done, so later calls do not try to open the file again.
            isInitSuccess = true;
            TBSdkLog.e(TAG, "read mtopsdk.property failed!");
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    TBSdkLog.e(TAG, "close mtopsdk.property failed!");
                }
            }
        }
    }

    private static void loadProperties(Properties properties){
        if (properties == null || properties.isEmpty()) {
            return;
        }

        Set<Entry<Object, Object>> entries = properties.entrySet();
        for (Entry<Object, Object> entry : entries) {
            try {
                Object key = entry.getKey();
                Object value = entry.getValue();
                // Each entry is copied as strings into the static table, so a repeated key keeps
                // the last value. An entry that throws is logged and skipped, and the rest still
                // load.
                globalProp.put(key.toString(), value.toString());
            } catch (Exception e) {
                TBSdkLog.e(TAG, "[loadPropertiesIgnoreCase] load  property error" + e.toString());
            }
        }
    }

    public String getProperty(String key){
        // A null or empty key gives "". A key that is not in the table gives null from
        // Hashtable.get.
        return android.text.TextUtils.isEmpty(key) ? "" : globalProp.get(key);
    }

    public Hashtable<String, String> getProperties(){
        // Returns the shared static table itself, so changes a caller makes to it are seen by
        // getProperty.
        return globalProp;
    }

}
