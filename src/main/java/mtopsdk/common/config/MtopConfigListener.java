/*
 * Contract for setting up with an Android Context and reading config values by group and key.
 */
package mtopsdk.common.config;

import android.content.Context;

import java.util.Map;

public interface MtopConfigListener {

    void initConfig(Context context);

    String getConfig(String groupName, String key, String defaultValue);

    Map<String, String> getSwitchConfigByGroupName(String groupName);

}
