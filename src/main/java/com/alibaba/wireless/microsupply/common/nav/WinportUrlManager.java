/*
 * Decides which hosts skip the winport rewrite in UrlFilter by keeping a concurrent set filled
 * lazily from four sources. These are config text saved in preferences, a bundled asset file,
 * AliPlugin's plugin URLs and URLs added at runtime. registerDiamondChanged keeps the saved text
 * current with the remote config. matchUrl only tests a host against the domain pattern, and
 * isInWinportUrlBlackList fills the set on first use.
 */
package com.alibaba.wireless.microsupply.common.nav;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alibaba.wireless.CommonPreferences;
import com.alibaba.wireless.config.ConfigChangeListener;
import com.alibaba.wireless.config.ConfigService;
import com.alibaba.wireless.config.model.ConfigData;
import com.alibaba.wireless.config.support.ConfigServiceSupport;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.plugin.AliPlugin;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.IOUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WinportUrlManager {

    /**
     * matches() must cover the whole host: at most one leading label, then an optional "m.", then
     * the domain, so a host with two labels before "m." fails.
     */
    private static final Pattern DOMAIN_PATTERN = Pattern.compile("(?:[^.]+\\.)?(?:m\\.)?1688.com");
    private final String URL_DIAMOND_DATA_ID = "winportDomainBlacklist";
    private final String URL_BLACK_LIST = "winportUrlList";
    private static final String LOCAL_CONFIG_FILE = "winport_url_blacklist.txt";

    private final Set<String> mSpecialUrlSet = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /**
     * Runtime additions are kept apart so they survive when the main set is cleared on a config
     * change.
     */
    private final Set<String> additionalSpecialUrlSet = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    private static WinportUrlManager instance = null;

    /**
     * Lazily creates one shared instance on first call.
     */
    public static WinportUrlManager getInstance() {
        if (instance == null) {
            instance = new WinportUrlManager();
        }
        return instance;
    }


    public void registerDiamondChanged() {
        ConfigService configService = ConfigServiceSupport.instance();
        configService.registConfigChangeListener(URL_DIAMOND_DATA_ID, new ConfigChangeListener() {
            @Override
            public void onConfigChange(ConfigData configChangeData) {
                // Null data is ignored and the current set is kept.
                String conf = configChangeData.getData();
                if (conf != null) {
                    // The text is saved before re-parsing because parseConfig reads it back from
                    // preferences; clearing first removes entries the new config dropped.
                    saveConfig(conf);
                    mSpecialUrlSet.clear();
                    parseConfig();
                }
            }
        });
    }

    private void parseConfig() {
        if (mSpecialUrlSet != null) {
            String winportBlackUrls = CommonPreferences.getInstance(AppUtil.getApplication()).getString(URL_BLACK_LIST);
            if (!TextUtils.isEmpty(winportBlackUrls)) {
                BufferedReader reader = new BufferedReader(new StringReader(winportBlackUrls));
                String line = null;
                try {
                    while ((line = reader.readLine()) != null) {
                        // Each line is trimmed, and a blank line adds an empty-string entry.
                        mSpecialUrlSet.add(line.trim());
                    }
                } catch (IOException e) {

                }
            }
            getConfigFromLocalFile();
            for (String pluginUrl : AliPlugin.getPluginUrls()) {
                mSpecialUrlSet.add(pluginUrl);
            }
            // Restores runtime additions after a rebuild.
            mSpecialUrlSet.addAll(additionalSpecialUrlSet);
        }
    }

    private void saveConfig(String conf) {
        CommonPreferences.getInstance(AppUtil.getApplication()).setString(URL_BLACK_LIST, conf);
    }

    public String matchUrl(String url) {
        Matcher match = DOMAIN_PATTERN.matcher(url);
        if (match.matches())
            return match.group();
        return null;
    }

    public boolean isInWinportUrlBlackList(String url) {
        // An empty set triggers a parse, so with all sources empty every lookup re-reads them.
        if (mSpecialUrlSet.isEmpty()) {
            parseConfig();
        }
        return mSpecialUrlSet.contains(url);
    }

    public void getConfigFromLocalFile() {
        AssetManager assetManager = AppUtil.getApplication().getAssets();
        BufferedReader br = null;
        try {
            try {
                // A missing or unreadable asset only logs an error; entries from the other sources
                // are kept.
                br = new BufferedReader(new InputStreamReader(assetManager.open(LOCAL_CONFIG_FILE)));
                String line;
                while ((line = br.readLine()) != null) {
                    mSpecialUrlSet.add(line.trim());
                }
            } finally {
                IOUtils.close(br);
            }
        } catch (IOException ex) {
            Log.e("WinportUrlManager", "Init local winport_url_blacklist.txt fail!", ex);
        }
    }

    public void addAdditionalSpecialUrl(String url){
        // Added to both sets so it takes effect at once and is merged back after each rebuild.
        mSpecialUrlSet.add(url);
        additionalSpecialUrlSet.add(url);
    }
}
