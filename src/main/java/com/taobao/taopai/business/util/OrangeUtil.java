/*
 * Reads remote feature switches and settings from OrangeConfig, all under the group held in
 * TP_ORANGE_GROUP_NAME, and turns the raw strings into typed values. Public getters pick a key and
 * a fallback, then go through a few private readers. The one-argument getConfig asks with an
 * empty-string fallback. The typed readers ask with a null fallback, so a missing key and an
 * unparsable value both end in the caller's default. Some getters also take the device model, the
 * SDK level or a per-device hash into account for a staged rollout.
 */
package com.taobao.taopai.business.util;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ta.utdid2.device.UTUtdid;
import com.taobao.orange.OrangeConfig;
import com.taobao.taopai.android.os.BuildCompat;
import com.taobao.taopai.business.R;
import com.taobao.taopai.business.bizrouter.linkList.WorkflowParser;
import com.taobao.taopai.business.image.util.MD5Utils;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.utils.ArrayUtils;

import java.util.List;

public class OrangeUtil {
    private static String TP_ORANGE_GROUP_NAME = "taopai";
    private static String ONION_ORANGE_GROUP_NAME = "onion_zone";
    /**
     * When non-null, taopaiOpened answers from this object instead of the remote flag.
     */
    private static RuntimeConfiguration sConfig;

    /**
     * Passes an empty string as the fallback, so a missing key reads as empty; the getters below
     * treat empty as unset.
     */
    private static String getConfig(final String key) {
        return OrangeConfig.getInstance().getConfig(TP_ORANGE_GROUP_NAME, key, "");
    }

    private static String getConfig(final OrangeConfig config, final String key, final String defaultValue) {
        return config.getConfig(TP_ORANGE_GROUP_NAME, key, defaultValue);
    }

    private static long getLongConfig(final OrangeConfig config, final String key, final long defaultValue) {
        // Asks with a null fallback so an absent key can be told apart from a present one; absent
        // or unparsable both give defaultValue, e.g. "abc" for uploadFileSizeMax yields
        // 128_000_000.
        final String value = getConfig(config, key, null);
        if (value == null) {
            return defaultValue;
        }

        try {
            return Long.parseLong(value);
        } catch (final Exception ignored) {
        }

        return defaultValue;
    }

    private static int getIntConfig(final OrangeConfig config, final String key, final int defaultValue) {
        // Same scheme as getLongConfig; a value outside int range such as "3000000000" fails
        // parseInt and yields defaultValue.
        final String value = getConfig(config, key, null);
        if (value == null) {
            return defaultValue;
        }

        try {
            return Integer.parseInt(value);
        } catch (final Exception ignored) {
        }

        return defaultValue;
    }

    @Nullable
    private static <T> T getObjectConfig(
        @NonNull final OrangeConfig config,
        @NonNull final String key,
        @NonNull final Class<? extends T> cls) {
        // A missing key returns null without logging; a value that fastjson cannot map to cls is
        // logged with its key and also returns null, so callers see both cases the same way.
        final String value = getConfig(config, key, null);
        if (value == null) {
            return null;
        }

        try {
            return JSON.parseObject(value, cls);
        } catch (final Exception e) {
            Log.fe("Orange", e, "failed to parse object config: %s", key);
        }

        return null;
    }

    @Nullable
    private static int[] getIntArrayConfig(
        @NonNull final OrangeConfig config,
        @NonNull final String key,
        @Nullable final int[] defaultValue) {
        // Expects JSON array text such as "[29,30]"; anything missing or unparsable gives
        // defaultValue, which may itself be null.
        final int[] value = getObjectConfig(config, key, int[].class);
        return value != null ? value: defaultValue;
    }

    public static boolean getBooleanConfig(final String key, final boolean defaultValue) {
        return getBooleanConfig(OrangeConfig.getInstance(), key, defaultValue);
    }

    private static boolean getBooleanConfig(final OrangeConfig config, final String key, final boolean defaultValue) {
        // Boolean.parseBoolean returns true only for "true" in any letter case and does not throw,
        // so a present value like "yes" or "1" reads as false rather than as defaultValue.
        final String value = getConfig(config, key, null);
        if (value == null) {
            return defaultValue;
        }

        try {
            return Boolean.parseBoolean(value);
        } catch (final Exception ignored) {
        }

        return defaultValue;
    }

    public static boolean getBoolean(final Context context, final RuntimeConfiguration.Key<Boolean> key) {
        // Uses the key's name as the config key and its value as the fallback; the context
        // argument is not consulted.
        return getBooleanConfig(OrangeConfig.getInstance(), key.name, key.value);
    }

    public static String getEnableHDStickerStr() {
        return OrangeConfig.getInstance().getConfig(TP_ORANGE_GROUP_NAME, "enableHDSticker", "");
    }

    public static boolean getImageDraftEnable() {
        // Only the exact lowercase "true" enables drafts, and an unset key counts as enabled
        // through the "true" fallback.
        return "true".equals(OrangeConfig.getInstance().getConfig(TP_ORANGE_GROUP_NAME, "imageDraftEnable", "true"));
    }

    public static String getHDStickerMemLevelStr() {
        return OrangeConfig.getInstance().getConfig(TP_ORANGE_GROUP_NAME, "enableHDStickerMemLevel", "");
    }

    public static String getWorkFlowDsl() {
        return getConfig("workflowdsl");
    }

    public static String getNewWorkFlowDsl() {
        return getConfig("newWorkflowdsl");
    }

    public static String getInterceptLaunchData() {
        return getConfig("interceptLaunchData");
    }

    public static List<WorkflowParser.Parser> getWorkFlowParse() {
        String config = getConfig("workflowparse");
        List<WorkflowParser.Parser> parsers = null;
        try {
            // Returns null when the text fails to parse; the error is printed, not rethrown.
            parsers = JSON.parseArray(config, WorkflowParser.Parser.class);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return parsers;
    }

    public static String getImageRefactorList() {
        String list = getConfig("imageRefactorList");
        // An unset key is reported as "-" rather than as an empty string.
        return TextUtils.isEmpty(list) ? "-": list;
    }

    public static Boolean getOnionImageEditCustomDegrade() {
        String degrade = getConfig("onionImageEditCustomDegrade");
        if (TextUtils.isEmpty(degrade)) {
            return false;
        }
        return TextUtils.equals(degrade, "true");
    }

    public static Boolean useNewMaterial() {
        String m = getConfig("newMaterialRequestEnable");
        if (TextUtils.isEmpty(m)) {
            return false;
        }
        return TextUtils.equals(m, "true");
    }

    public static Boolean useOldRecord(String businessCode) {
        String recordList = getConfig("oldRecordList");
        if (TextUtils.isEmpty(recordList)) {
            return false;
        }
        try {
            // Expects a JSON array of strings that businessCode must match exactly; a parse
            // failure is logged and counts as no match.
            List<String> result = JSON.parseArray(recordList, String.class);
            for (String s : result) {
                if (businessCode.equals(s)) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.fe("Taopai", e, "");
        }

        return false;
    }

    public static Boolean useNewWorkflow(String workflowName, Context context) {
        // Rollout rule: "*" admits every workflow and "-" admits none. Otherwise the value is a
        // JSON array of "name|percent" entries, and an entry for this name whose percent reaches
        // the device's bucket admits it.
        if (TextUtils.isEmpty(workflowName)) return false;
        String wf = getNewWorkflowList();
        boolean exist = false;
        if (wf.equals("*")) {
            return true;
        } else if (wf.equals("-")) {
            return false;
        }

        List<String> result = JSON.parseArray(wf, String.class);
        for (String item : result) {
            // indexOf returning 0 means the entry starts with the name plus "|", so "tbonion" does
            // not match "tbonion_rate|50".
            int i = item.indexOf(workflowName + "|");
            if (i == 0) {
                String[] ss = item.split("\\|");
                // The hash combines the entry's name with the device id from UTUtdid, so a device
                // falls in the same bucket for a given workflow as long as that id stays the same.
                long md5 = MD5Utils.md5sum(ss[0] + UTUtdid.instance(context).getValue());
                // Maps the hash evenly onto a bucket from 1 to 100, negative hashes included, so a
                // percent of 30 admits about 30 in 100 devices.
                md5 = (md5 % 100 + 100) % 100 + 1;
                // Worked example: a hash of -37 gives (-37 + 100) % 100 + 1 = 64, so "name|30"
                // leaves this device out while "name|64" lets it in; a non-numeric percent makes
                // parseInt throw out of this method.
                if (md5 <= Integer.parseInt(ss[1])) {
                    exist = true;
                    break;
                }

            }
        }
        if (exist) {
            return true;
        } else {
            return false;
        }
    }

    public static String getNewWorkflowList() {
        String wf = getConfig("newWorkflowList");
        // With the key unset, this default admits every device for "tbonion", since no bucket
        // exceeds 100.
        return TextUtils.isEmpty(wf) ? "[\"tbonion|100\"]" : wf;
    }

    public static String getImageStickerUrl() {
        String url = getConfig("newStickerUrl");
        // An unset or empty key falls back to a built-in address.
        return TextUtils.isEmpty(url) ? "https://h5.m.taobao.com/app/sticker/config/mapping.js" : url;
    }

    public static boolean getUpdateArchRoundOneDowngrade() {
        // Only the exact lowercase "true" turns the downgrade on; an unset key reads as "false".
        return "true".equals(OrangeConfig.getInstance().getConfig(TP_ORANGE_GROUP_NAME, "update_arch_round_one_downgrade", "false"));
    }

    public static boolean taopaiOpened() {
        if (sConfig != null) {
            return sConfig.isOpened();
        }
        // Any value other than exactly "false", including the empty result of an unset key, counts
        // as open.
        return !getConfig("openTaoPai").equals("false");
    }

    public static String getUploadPageUrl(Context context) {
        String url = getConfig("uploadPageUrl");
        // Falls back to the string resource when the key is unset or empty.
        return TextUtils.isEmpty(url) ? context.getString(R.string.taopai_upload_manager_url) : url;
    }

    public static String getQNAPageUrl() {
        return getConfig("qnaPageUrl");
    }

    public static boolean getSmartRecommendStateV2() {
        String state = getConfig("smartRecommendStateV2");
        if (TextUtils.isEmpty(state)) {
            return false;
        }
        return TextUtils.equals(state, "true");
    }

    public static List<String> getRecordBlackList() {
        String blackList = getConfig("recordBlackList");
        List<String> result = null;
        try {
            // Returns null when the value does not parse as a JSON string array;
            // isInRecordBlackList treats null as an empty list.
            result = JSON.parseArray(blackList, String.class);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return result;
    }

    public static boolean isInKitKatWhiteList() {
        String whiteList = getConfig("recordWhiteList");
        if (TextUtils.isEmpty(whiteList)) {
            return false;
        }
        try {
            List<String> result = JSON.parseArray(whiteList, String.class);
            for (String s : result) {
                // Matches the device model case-insensitively against a JSON array of model names;
                // a parse failure is logged and counts as not listed.
                if (Build.MODEL.equalsIgnoreCase(s)) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.fe("Taopai", e, "");
        }

        return false;
    }

    public static boolean beautyOpened() {
        return true;
    }

    public static boolean importTaopaiVideoOnly() {
        String importTaopaiVideoOnly = getConfig("importTaopaiVideoOnly");
        if (TextUtils.isEmpty(importTaopaiVideoOnly)) {
            return false;
        }
        try {
            // A non-empty value other than "true" in some letter case reads as false.
            return Boolean.parseBoolean(importTaopaiVideoOnly);
        } catch (Exception e) {
        }
        return true;
    }

    public static boolean isInRecordBlackList() {
        List<String> blackList = getRecordBlackList();
        // A missing or unparsable list means no device is blocked.
        if (blackList == null)
            return false;

        for (String device : blackList) {
            if (device.equalsIgnoreCase(Build.MODEL)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isInImportBlackList() {
        List<String> blackList = getImportBlackList();
        // Uses the same case-insensitive model match as isInRecordBlackList, but against the
        // importBlackList key.
        if (blackList == null)
            return false;

        for (String device : blackList) {
            if (device.equalsIgnoreCase(Build.MODEL)) {
                return true;
            }
        }

        return false;
    }

    private static List<String> getImportBlackList() {
        String blackList = getConfig("importBlackList");
        List<String> result = null;
        try {
            result = JSON.parseArray(blackList, String.class);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return result;
    }

    public static int getImageAvailableSize(final OrangeConfig config) {
        // The defaults 100 and 200 apply when the key is unset or is not an integer.
        return getIntConfig(config, "imageEditDiskCapacity", 100);
    }

    public static int getVideoAvailableSize(final OrangeConfig config) {
        return getIntConfig(config, "videoEditDiskCapacity", 200);
    }

    public static long getUploadFileSizeMax(final OrangeConfig config) {
        return getLongConfig(config, "uploadFileSizeMax", 128_000_000L);
    }

    /**
     * The && short-circuits, so below Android Q the result is false and the remote flag is never
     * read; from Q on an unset key means true.
     */
    public static boolean getMediaImagePreferFilePath() {
        //noinspection ConstantConditions
        return BuildCompat.isAtLeastQ()
            && getBooleanConfig(OrangeConfig.getInstance(), "mediaImagePreferFilePath", true);
    }

    public static boolean getImageGalleryPreferFilePath() {
        //noinspection ConstantConditions
        return BuildCompat.isAtLeastQ()
            && getBooleanConfig(OrangeConfig.getInstance(), "imageGalleryPreferFilePath", true);
    }

    public static boolean getImageGalleryFallbackRequireImageSize() {
        return getBooleanConfig(
            OrangeConfig.getInstance(), "imageGalleryFallbackRequireImageSize", false);
    }

    public static boolean getImageGalleryFallbackPreferFilePath() {
        return getBooleanConfig(
            OrangeConfig.getInstance(), "imageGalleryFallbackPreferFilePath", true);
    }

    public static boolean getImageGalleryFallbackUseActionGetContent() {
        return getBooleanConfig(
            OrangeConfig.getInstance(), "imageGalleryFallbackUseActionGetContent", false);
    }

    public static boolean getImageGalleryDowngrade(final String app) {
        return getImageGalleryDowngrade(OrangeConfig.getInstance(), app);
    }

    public static boolean getImageGalleryDowngrade(final OrangeConfig config, final String app) {
        // The API-level list defaults to Q alone; if the running SDK level is not listed, the
        // downgrade is off whatever the per-app flag says.
        final int[] apis = getIntArrayConfig(config, "imageGalleryDowngradeApiLevels", new int[]{
            Build.VERSION_CODES.Q,
        });
        if (!ArrayUtils.contains(apis, Build.VERSION.SDK_INT)) {
            return false;
        }

        if (app != null) {
            switch (app) {
                case "tbonion_rate":
                case "tbonion":
                case "rate":
                    break;
            }
        }

        // The per-app key is the prefix plus app, e.g. "imageGalleryDowngrade_rate". A null app
        // yields "imageGalleryDowngrade_null" through string concatenation, and an unset key means
        // downgrade.
        return getBooleanConfig(config, "imageGalleryDowngrade_" + app, true);
    }

    public static boolean shouldFixNewFilterDownloadStatus(){
        // An unset key leaves the fix enabled.
        return getBooleanConfig("fixNewFilterDownloadStatus", true);
    }

}
