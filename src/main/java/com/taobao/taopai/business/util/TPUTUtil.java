/*
 * Builds and sends user-behaviour analytics hits through the UTAnalytics default tracker for the
 * video recording, editing, preview, music and sharing screens. Most event methods fill a
 * CommonMap, which starts out holding the shared static biz_scene, add their event-specific keys,
 * and hand the map to commit. commit adds the "Page_" prefix to the page name when it is missing
 * and sends a control hit. Exposure events instead go through utExposure as custom hits, using the
 * page name exactly as given. getCommonUtParams builds the larger property set for the edit-next
 * and publish events, and the nested classes only group event methods by screen and hold no
 * mutable state.
 */
package com.taobao.taopai.business.util;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.taobao.statistic.CT;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.edit.effect.EffectRes;
import com.taobao.taopai.business.module.upload.GoodsListItemModel;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.share.PublishModel;
import com.taobao.taopai.utils.TPAppMonitorUtil;
import com.taobao.taopai.utils.TPLogUtils;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.EffectTrack;
import com.taobao.tixel.dom.v1.StickerTrack;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TPUTUtil {

    /**
     * Values written under the "spm-cnt" key. In this class EDIT_SPM_CNT goes with the edit
     * screen's next-step hit and PUBLISH_SPM_CNT with the publish confirmation hit.
     */
    public static final String IMPORT_VIDEO_SPM_CNT = "a211fk.12544057";
    public static final String VIDEO_MUSIC_SPM_CNT = "a211fk.10471557";
    public static final String VIDEO_CLASS_MUSIC_SPM_CNT = "a211fk.12543974";
    public static final String PUBLISH_SPM_CNT = "a211fk.10471558";
    public static final String EDIT_SPM_CNT = "a2141.9076461";
    /**
     * Shared immutable empty property map for hits without extra properties. commit only reads it,
     * copying it through putAll into a fresh CommonMap, so passing it never triggers a write.
     */
    private static final Map<String, String> EMPTY = Collections.emptyMap();
    /**
     * Process-wide default for the biz_scene property. Each CommonMap copies it when constructed,
     * so a change affects only maps created afterwards. Callers that put biz_scene themselves,
     * such as getCommonUtParams, replace the copied default.
     */
    public static String biz_scene = "";

    /**
     * Flattens a property map into "key=value" strings in the map's iteration order; for example
     * {music_id=7} gives ["music_id=7"]. A null map gives null, and an empty map gives an empty
     * array. Entries whose key or value is null are dropped, so the array can be shorter than the
     * map.
     */
    public static String[] map2UtParamString(Map<String, String> params) {
        if (params == null) {
            return null;
        }

        List<String> list = new ArrayList<String>();
        StringBuilder stringBuilder = new StringBuilder();
        Set<Map.Entry<String, String>> entrySet = params.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            String key = entry.getKey();
            String value = entry.getValue();

            if (null == key || null == value) {
                // discard entries with a null key or value
                continue;
            }

            // One builder is reused across entries, and resetting its length clears the previous
            // pair without allocating a new builder.
            stringBuilder.setLength(0);
            stringBuilder.append(key);
            stringBuilder.append("=");
            stringBuilder.append(value);
            list.add(stringBuilder.toString());
        }

        // Because the array is sized exactly to the list, toArray fills this same array and
        // returns it.
        String[] result = new String[list.size()];
        return list.toArray(result);
    }

    /**
     * Builds the shared property set for the edit-next and publish hits. Query parameters of the
     * launch URI go in first, and the fixed keys below are written over them, so a query parameter
     * named like a fixed key is replaced. taopaiParams must be non-null: createPageArguments
     * tolerates null, but the fields are read directly right after it.
     */
    public static CommonMap<String, String> getCommonUtParams(TaopaiParams taopaiParams, AudioTrack audioTrack) {
        CommonMap<String, String> map = createPageArguments(taopaiParams);
        // This explicit put replaces the biz_scene value the CommonMap copied from the static
        // default.
        map.put("biz_scene", taopaiParams.bizScene);
        map.put("umiPubSession", taopaiParams.umiMissionId);
        map.put("missionID", taopaiParams.missionId);

        // The music keys are added only when the audio track has a non-empty tid; otherwise
        // neither music_id nor music_name appears in the map.
        String trackTid = ProjectCompat.getTrackTid(audioTrack);
        if (!TextUtils.isEmpty(trackTid)) {
            map.put("music_id", trackTid);
            map.put("music_name", ProjectCompat.getMetadata(audioTrack).name);
        }

        // The topic keys depend only on topicId being non-empty. topic_type is the topicType value
        // turned into a string by concatenation.
        if (!TextUtils.isEmpty(taopaiParams.topicId)) {
            map.put("topic_id", taopaiParams.topicId);
            map.put("topic_name", taopaiParams.topicTitle);
            map.put("topic_type", taopaiParams.topicType + "");
        }

        // The checks run in order, so the first true flag wins: params that are both a music mock
        // and a topic mock report "1". "0" means none of the three flags is set.
        map.put("record_type", taopaiParams.isMusicMock() ? "1"
                : taopaiParams.isTopicMock() ? "2"
                : taopaiParams.isQnaTopic() ? "3" : "0");
        return map;
    }

    /**
     * Commits a "Button" control hit without extra properties.
     */
    static void commit(String page, String controlName) {
        commit(page, controlName, EMPTY);
    }

    /**
     * Commits a "Button" control hit with the given properties.
     */
    static void commit(String page, String controlName, @NonNull Map<String, String> args) {
        commit(page, "Button", controlName, args);
    }

    /**
     * Core sender for control hits. If page, class or control name is null, the event is dropped
     * silently, without sending or logging. args is copied into a fresh CommonMap before sending,
     * so callers may pass an immutable map such as EMPTY.
     */
    public static void commit(String page, String controlClz, String controlName, @NonNull Map<String, String> args) {
        if (null == page || null == controlClz || null == controlName) {
            return;
        }
        // The fresh map already holds the static biz_scene. putAll runs afterwards, so a biz_scene
        // key in args takes precedence over the default.
        Map<String, String> arguments = new TPUTUtil.CommonMap<String, String>();

        arguments.putAll(args);

        // Pages may be given with or without the prefix: "VideoShare" becomes "Page_VideoShare",
        // while "Page_VideoWatch" and "Page_itemlist" pass through unchanged.
        final String pageTrackName = page.startsWith("Page_") ? page : "Page_" + page;
        // The control name is CT.valueOf(controlClz) joined to controlName with a hyphen. Every
        // caller in this class passes "Button" as controlClz.
        UTAnalytics.getInstance().getDefaultTracker().send(
                new UTHitBuilders.UTControlHitBuilder(pageTrackName, CT.valueOf(controlClz) + "-" + controlName)
                        .setProperties(arguments)
                        .build());
        // The log line uses the page name as passed in, without the prefix that was added for the
        // tracker.
        TPLogUtils.info("commit UT : " + page + " : " + controlClz + " : " + controlName);
    }


    /**
     * Sends an exposure as a custom hit named controlName. Unlike commit, it does no null checks
     * and adds no "Page_" prefix, so callers pass full page names. The event-id property is set
     * after the caller's properties are applied.
     */
    public static void utExposure(String page, String controlName, @NonNull Map<String, String> args) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(controlName);
        builder.setEventPage(page);
        builder.setProperties(args);
        builder.setProperty("_field_event_id", "2201");
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }


    /**
     * Reports a finished upload as an exposure on a fixed page. The bizScene argument goes under
     * "bizScene", which is a separate key from the "biz_scene" default the CommonMap already
     * holds.
     */
    public static void uploadSucceedExposure(String videoId, String fileId, String srcScene, String templateId, String itemId, String bizScene) {
        Map<String, String> args = new CommonMap<>();
        args.put("videoId", videoId);
        args.put("fileId", fileId);
        args.put("srcScene", srcScene);
        args.put("templateId", templateId);
        args.put("itemId", itemId);
        args.put("bizScene", bizScene);
        utExposure("Page_Taopai", "Page_Taopai_upload-succeed", args);
    }

    /**
     * Attaches properties to the tracker's record for pageObj instead of sending a hit.
     * VideoSelect passes its Activity here.
     */
    static void updatePageProperties(Object pageObj, Map<String, String> properties) {
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(pageObj, properties);
    }

    /**
     * Asks the tracker to skip page tracking for pageObj. VideoExport calls it when its activity
     * is created.
     */
    static void skipPage(Object pageObj) {
        UTAnalytics.getInstance().getDefaultTracker().skipPage(pageObj);
    }

    private static String TEMPLATE_ID = "templet_id";
    private static String USER_ID = "userId";

    /**
     * 计数
     */
    public static void onVideoRecordingCountdown() {
        commit("VideoRecording", "VideoRecording_Countdown");
    }

    /**
     * 片段预览
     */
    public static void onVideoRecordingPreview() {
        commit("VideoRecording", "VideoRecording_Preview");
    }

    /**
     * 预览时，删除片段
     */
    public static void onVideoRecordingPreviewDeleteSelectedClip() {
        commit("VideoRecording", "VideoRecording_Delete");
    }

    /**
     * The page name already carries the prefix, so commit sends it unchanged.
     */
    public static void onGoodItemClicked(String itemId) {
        CommonMap<String, String> properties = new CommonMap<String, String>();
        properties.put("item_id", itemId);
        commit("Page_itemlist", "Button", "item", properties);
    }

    /**
     * Sends the edit screen's next-step hit. It builds on getCommonUtParams, so taopaiParams must
     * be non-null. It adds the edit SPM, the project duration in milliseconds as a decimal string,
     * the filter name, the cut flags and the formatted effect list.
     */
    public static void onVideoEditToNext(Project project, TaopaiParams taopaiParams) {
        CommonMap<String, String> properties = getCommonUtParams(taopaiParams, ProjectCompat.getAudioTrack(project));
        properties.put("spm-cnt", EDIT_SPM_CNT);
        properties.put("record_time", ProjectCompat.getDurationMillis(project) + "");
        properties.put("filter", ProjectCompat.getEditorFilterName(project));
        properties.put("cut", ProjectCompat.getCutDelete(project) ? "1" : "0");
        properties.put("cutDelete", !ProjectCompat.getCutDelete(project) ? "0" : "1");
        // duang lists one label per effect track, for example "Heartbeat;Doodle;"; see
        // formatEffectTrack.
        properties.put("duang", formatEffectTrack(ProjectCompat.getEffectTrack(project)));
        commit("VideoWatch", "VideoWatch_Next", properties);

    }

    public static void onMusicAdd() {
        commit("VideoWatch", "VideoWatch_MusicAdd");
    }

    /**
     * musicInfo must be non-null. Its numeric type is sent as a decimal string.
     */
    public static void editMusicSelected(@NonNull MusicInfo musicInfo) {
        CommonMap<String, String> properties = new CommonMap<String, String>();
        properties.put("music_id", musicInfo.musicId);
        properties.put("music_type", musicInfo.type + "");
        commit("VideoWatch", "VideoWatch_MusicSelected", properties);
    }

    /**
     * Sends the same event as the String overload below, with the music id read from the track's
     * tid.
     */
    public static void onDeleteMusic(AudioTrack track) {
        CommonMap<String, String> commonMap = new CommonMap<String, String>();
        commonMap.put("MusicID", ProjectCompat.getTrackTid(track));
        commit("VideoWatch", "VideoWatch_Musicdelete", commonMap);
    }

    public static void onDeleteMusic(String musicId) {
        CommonMap<String, String> commonMap = new CommonMap<String, String>();
        commonMap.put("MusicID", musicId);
        commit("VideoWatch", "VideoWatch_Musicdelete", commonMap);
    }


    public static void editMusicReplaced() {
        commit("VideoWatch", "VideoWatch_Replacemusic");
    }


    /**
     * Entry clicks on the edit screen. Each one sends only the biz_scene default to
     * "Page_VideoWatch" under its own control name.
     */
    public static void fontEntryClick() {
        commit("VideoWatch", "VideoWatch_Subtitle");
    }

    public static void MusicEntryClick() {
        commit("VideoWatch", "VideoWatch_Music");
    }

    public static void effectEntryClick() {
        commit("VideoWatch", "VideoWatch_Duang");
    }

    public static void filterEntryClick() {
        commit("VideoWatch", "VideoWatch_Filter");
    }

    public static void cutEntryClick() {
        commit("VideoWatch", "VideoWatch_Cut");
    }


    /**
     * Copies every query parameter of uriSpec into out, replacing existing keys. For a name that
     * repeats in the query, getQueryParameter returns only the first value, so later duplicates
     * are lost. Exceptions from reading the query, such as getQueryParameterNames on an opaque
     * URI, propagate to the caller.
     */
    private static void insertQuery(@NonNull Map<String, String> out, String uriSpec) throws Exception {
        Uri uri = Uri.parse(uriSpec);
        final Set<String> names = uri.getQueryParameterNames();
        for (final String name : names) {
            out.put(name, uri.getQueryParameter(name));
        }
    }

    /**
     * Starts a property map from the query string of the launch URI. A null taopaiParams or uri
     * yields a map holding only the biz_scene default. Any failure while reading the query is
     * swallowed, keeping whatever entries were copied before it.
     */
    private static CommonMap<String, String> createPageArguments(@Nullable TaopaiParams taopaiParams) {
        CommonMap<String, String> arguments = new CommonMap<String, String>();

        if (taopaiParams != null && taopaiParams.uri != null) {
            try {
                insertQuery(arguments, taopaiParams.uri);
            } catch (Exception ignore) {
                // ignore
            }
        }
        return arguments;
    }

    /**
     * Turns an effect track group into one ';'-terminated label per child, in child order. Each
     * child must be an EffectTrack, because it is cast without a check. Effect values 402, 401 and
     * 403 map to fixed labels and any other value to an empty label, so children with 402, 999 and
     * 403 give "Heartbeat;;Doodle;". A null group and an empty group both give "".
     */
    static String formatEffectTrack(@Nullable TrackGroup trackGroup) {
        if (trackGroup == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (Node childNode : trackGroup.getChildNodes()) {
            EffectTrack effectTrack = (EffectTrack) childNode;
            switch (effectTrack.getEffect()) {
                case 402:
                    stringBuilder.append("Heartbeat;");
                    break;
                case 401:
                    stringBuilder.append("404;");
                    break;
                case 403:
                    stringBuilder.append("Doodle;");
                    break;
                default:
                    stringBuilder.append(";");
                    break;
            }
        }
        return stringBuilder.toString();
    }


    /**
     * evt is sent as-is under the "mode" key.
     */
    public static void onSwitchMode(String evt) {
        CommonMap<String, String> properties = new CommonMap<String, String>();
        properties.put("mode", evt);
        commit("VideoRecording", "Button", "Switch", properties);
    }

    /**
     * The SDK level is sent as a decimal string; for example 19 gives "19".
     */
    public static void onUnsupportedSystemVersion(int sdkInt) {
        Map<String, String> properties = new CommonMap<String, String>();
        properties.put("system_version", sdkInt + "");
        commit("VideoEntry", "Button", "Not_Support_System", properties);
    }


    public static class QNA {
        /**
         * Sends no properties of its own, but the CommonMap still carries the biz_scene default.
         */
        public static void onChangeQClicked() {
            CommonMap<String, String> properties = new CommonMap<String, String>();
            commit("VideoRecord", "Button", "Problemchange", properties);
        }
    }

    public static class GoodsList {


    }

    public static class VideoExport {
        public static void onConfirmPublish() {
            commit("VideoShare", "Button", "Publish", EMPTY);
        }

        /**
         * Marks the activity to be skipped by page tracking; call it as the activity is created.
         */
        public static void onActivityCreate(Activity activity) {
            skipPage(activity);
        }
    }

    public static class VideoImport {
        /**
         * A null taopaiParams still sends the hit, carrying only the biz_scene default. Here
         * bizScene is sent under "channel", not "biz_scene".
         */
        public static void onImportNext(TaopaiParams taopaiParams) {
            CommonMap<String, String> properties = new CommonMap<String, String>();
            if (taopaiParams != null) {
                properties.put("channel", taopaiParams.bizScene);
                properties.put("umiPubSession", taopaiParams.umiMissionId);
                properties.put("missionID", taopaiParams.missionId);
            }
            commit("Import_Video", "Button", "Import_next", properties);
        }


        /**
         * Sends the same property set as onImportNext, for the delete action.
         */
        public static void onImportDelete(TaopaiParams taopaiParams) {
            CommonMap<String, String> properties = new CommonMap<String, String>();
            if (taopaiParams != null) {
                properties.put("channel", taopaiParams.bizScene);
                properties.put("umiPubSession", taopaiParams.umiMissionId);
                properties.put("missionID", taopaiParams.missionId);
            }
            commit("Import_Video", "Button", "Import_delete", properties);
        }
    }

    public static class QNBindGoods {
        /**
         * Joins the item ids of the checked models with commas and skips null models. The first
         * flag keeps a comma off the front: models with ids 11 and 22 and a null model between
         * them give "11,22". An empty list gives "". The list itself must be non-null.
         */
        public static void btnOKClicked(ArrayList<GoodsListItemModel> checkedModelList) {
            CommonMap<String, String> properties = new CommonMap<String, String>();
            StringBuilder builder = new StringBuilder();
            boolean first = true;
            for (GoodsListItemModel itemModel : checkedModelList) {
                if (itemModel == null) {
                    continue;
                }
                if (first) {
                    first = false;
                    builder.append(itemModel.itemId);
                    continue;
                }
                builder.append(",");
                builder.append(itemModel.itemId);
            }


            properties.put("item_id", builder.toString());
            commit("itemlist", "Button", "item-sure", properties);
        }
    }


    /**
     * Hits for the preview screen's tabs and actions. Every method here except
     * filterContentExposure reads taopaiParams fields directly, so taopaiParams must be non-null,
     * unlike VideoImport and SelectMusic. Each of those methods sends biztype, bizScene,
     * umiPubSession and missionID to "Page_VideoPreview".
     */
    public static class VideoPreview {
        public static void coverTab(TaopaiParams taopaiParams) {
            CommonMap<String, String> properties = new CommonMap<String, String>();
            properties.put("biztype", taopaiParams.bizType);
            properties.put("bizScene", taopaiParams.bizScene);

            properties.put("umiPubSession", taopaiParams.umiMissionId);
            properties.put("missionID", taopaiParams.missionId);
            commit("VideoPreview", "Button", "VideoWatch_cover", properties);
        }

        public static void filterTab(TaopaiParams taopaiParams) {
            CommonMap<String, String> properties = new CommonMap<String, String>();
            properties.put("biztype", taopaiParams.bizType);
            properties.put("bizScene", taopaiParams.bizScene);

            properties.put("umiPubSession", taopaiParams.umiMissionId);
            properties.put("missionID", taopaiParams.missionId);
            commit("VideoPreview", "Button", "VideoWatch_Filter", properties);
        }


        public static void fontTab(TaopaiParams taopaiParams) {
            CommonMap<String, String> properties = new CommonMap<String, String>();
            properties.put("biztype", taopaiParams.bizType);
            properties.put("bizScene", taopaiParams.bizScene);


            properties.put("umiPubSession", taopaiParams.umiMissionId);
            properties.put("missionID", taopaiParams.missionId);
            commit("VideoPreview", "Button", "VideoWatch_zimu", properties);
        }

        public static void effectTab(TaopaiParams taopaiParams) {
            CommonMap<String, String> properties = new CommonMap<String, String>();
            properties.put("biztype", taopaiParams.bizType);
            properties.put("bizScene", taopaiParams.bizScene);


            properties.put("umiPubSession", taopaiParams.umiMissionId);
            properties.put("missionID", taopaiParams.missionId);
            commit("VideoPreview", "Button", "VideoWatch_Duang", properties);
        }

        public static void musicTab(TaopaiParams taopaiParams) {
            CommonMap<String, String> properties = new CommonMap<String, String>();
            properties.put("biztype", taopaiParams.bizType);
            properties.put("bizScene", taopaiParams.bizScene);


            properties.put("umiPubSession", taopaiParams.umiMissionId);
            properties.put("missionID", taopaiParams.missionId);
            commit("VideoPreview", "Button", "VideoWatch_Music", properties);
        }

        public static void cutTab(TaopaiParams taopaiParams) {
            CommonMap<String, String> properties = new CommonMap<String, String>();
            properties.put("biztype", taopaiParams.bizType);
            properties.put("bizScene", taopaiParams.bizScene);


            properties.put("umiPubSession", taopaiParams.umiMissionId);
            properties.put("missionID", taopaiParams.missionId);
            commit("VideoPreview", "Button", "VideoWatch_Cut", properties);
        }

        /**
         * groupName carries the category name the caller passes in.
         */
        public static void customTab(TaopaiParams taopaiParams, String categoryName) {
            CommonMap<String, String> properties = new CommonMap<String, String>();
            properties.put("biztype", taopaiParams.bizType);
            properties.put("bizScene", taopaiParams.bizScene);
            properties.put("umiPubSession", taopaiParams.umiMissionId);
            properties.put("missionID", taopaiParams.missionId);
            properties.put("groupName", categoryName);

            commit("VideoPreview", "Button", "VideoWatch_Custom", properties);
        }


        public static void musicChange(TaopaiParams taopaiParams) {
            CommonMap<String, String> properties = new CommonMap<String, String>();
            properties.put("biztype", taopaiParams.bizType);
            properties.put("bizScene", taopaiParams.bizScene);


            properties.put("umiPubSession", taopaiParams.umiMissionId);
            properties.put("missionID", taopaiParams.missionId);
            commit("VideoPreview", "Button", "VideoWatch_Replacemusic", properties);
        }

        public static void musicDelete(TaopaiParams taopaiParams, String musicId) {
            CommonMap<String, String> properties = new CommonMap<String, String>();
            properties.put("biztype", taopaiParams.bizType);
            properties.put("bizScene", taopaiParams.bizScene);

            properties.put("umiPubSession", taopaiParams.umiMissionId);
            properties.put("missionID", taopaiParams.missionId);
            properties.put("MusicID", musicId);
            commit("VideoPreview", "Button", "VideoWatch_Musicdelete", properties);
        }

        public static void musicAdd(TaopaiParams taopaiParams) {
            CommonMap<String, String> properties = new CommonMap<String, String>();
            properties.put("biztype", taopaiParams.bizType);
            properties.put("bizScene", taopaiParams.bizScene);

            properties.put("umiPubSession", taopaiParams.umiMissionId);
            properties.put("missionID", taopaiParams.missionId);
            commit("VideoPreview", "Button", "VideoWatch_MusicAdd", properties);
        }

        //VideoPreview
        public static void filterSelected(TaopaiParams taopaiParams, String filterName) {
            CommonMap<String, String> properties = new CommonMap<String, String>();
            properties.put("FilterName", filterName);

            properties.put("biztype", taopaiParams.bizType);
            properties.put("bizScene", taopaiParams.bizScene);

            properties.put("umiPubSession", taopaiParams.umiMissionId);
            properties.put("missionID", taopaiParams.missionId);
            commit("VideoPreview", "Button", "Filter_Click", properties);
        }

        /**
         * Passes the full page name because utExposure adds no prefix. It takes no taopaiParams,
         * so only FilterName and the biz_scene default are sent.
         */
        public static void filterContentExposure(String filterName) {
            CommonMap<String, String> properties = new CommonMap<String, String>();
            properties.put("FilterName", filterName);
            utExposure("Page_VideoPreview", "Page_VideoPreview_Filter_content_Exposure", properties);
        }

        /**
         * With a null project only the shared keys are sent. With a project, MusicID is added only
         * when an audio track exists, and FilterName only when a filter is set.
         */
        public static void next(TaopaiParams taopaiParams, Project project) {
            CommonMap<String, String> properties = new CommonMap<String, String>();
            if (project != null) {
                AudioTrack audioTrack = ProjectCompat.getAudioTrack(project);
                if (audioTrack != null) {
                    properties.put("MusicID", ProjectCompat.getTrackTid(audioTrack));
                }

                FilterRes1 filterRes1 = ProjectCompat.getFilter(project);
                if (filterRes1 != null) {
                    properties.put("FilterName", filterRes1.name);
                }
            }

            properties.put("biztype", taopaiParams.bizType);
            properties.put("bizScene", taopaiParams.bizScene);

            properties.put("umiPubSession", taopaiParams.umiMissionId);
            properties.put("missionID", taopaiParams.missionId);
            commit("VideoPreview", "Button", "VideoWatch_Next", properties);
        }
    }

    public static class VideoEdit {


        /**
         * Reports the failure to the app monitor with fixed arguments rather than sending a UT
         * hit.
         */
        public static void onProjectLoadFailure() {
            TPAppMonitorUtil.commitVideoImprotFail("", "3", "fail to record null video");
        }

        public static void bug(String msg) {
        }

        public static void onConfirmCut() {
            // PAGE already starts with "Page_", so commit sends it unchanged. The raw CommonMap is
            // still a String-to-String HashMap that holds biz_scene.
            commit(PAGE, "Button", "VideoWatch_CutSure", new CommonMap());
        }

        /**
         * Maps the applied effect to the labels formatEffectTrack uses, without the trailing ';'.
         * An effect value not listed leaves param as "", so magic is sent empty rather than left
         * out. effectRes must be non-null.
         */
        public static void onApplyVideoEffect(EffectRes effectRes) {
            Map<String, String> properties = new CommonMap<String, String>();
            String param = "";
            switch (effectRes.effect) {
                case 402: {
                    param = "Heartbeat";
                    break;
                }
                case 401: {
                    param = "404";
                    break;
                }
                case 403: {
                    param = "Doodle";
                    break;
                }
            }
            properties.put("magic", param);
            commit(PAGE, "Button", "VideoWatch_Duangmagic", properties);
        }

        /**
         * Reuses the apply-effect control name; this hit carries a "revoke" key with a fixed label
         * instead of "magic".
         */
        public static void onRemoveLastVideoEffect() {
            Map<String, String> properties = new CommonMap<String, String>();
            properties.put("revoke", "撤销");
            commit(PAGE, "Button", "VideoWatch_Duangmagic", properties);
        }

        public static void specificFilterSelected(String filterName) {
            Map<String, String> properties = new CommonMap<String, String>();
            properties.put("FilterName", filterName);
            commit(PAGE, "Button", "Filter_Click", properties);
        }

        /**
         * utExposure adds no prefix, so PAGE is passed as the complete page name.
         */
        public static void filterContentExposure(String filterName) {
            Map<String, String> properties = new CommonMap<String, String>();
            properties.put("FilterName", filterName);
            utExposure(PAGE, "Page_VideoWatch_Filter_content_Exposure", properties);
        }

        /**
         * The concatenation yields "Page_VideoWatch_Filter_Exposure". The property map holds only
         * the biz_scene default.
         */
        public static void filterTabExposure() {
            utExposure(PAGE, "Page_" + "VideoWatch_Filter_Exposure", new CommonMap<String, String>());
        }

        /**
         * Full tracker page name for the edit-screen hits in this class. commit leaves it as is,
         * since it already starts with "Page_".
         */
        public static final String PAGE = "Page_VideoWatch";
        public static final String EFFECT_END_NO_OVERLAY = "EffectEnd/NoOverlay";
        public static final String EFFECT_END_NOT_READY = "EffectEnd/NotReady";
        public static final String EFFECT_END_EARLY_OUT = "EffectEnd/EarlyOut";
        public static final String EFFECT_INSERT_VALIDATION = "EffectInsert/Validation";

    }

    public static class VideoTag {
        /**
         * tagsExternalSize is sent as a decimal string under "labelnum".
         */
        public static void onConfirm(int tagsExternalSize) {
            Map<String, String> properties = new CommonMap<String, String>();
            properties.put("labelnum", tagsExternalSize + "");
            commit("VideoShare", "Button", "VideoShare_LabelSure", properties);
        }

    }

    public static class VideoCover {
        public static void onUploadCover() {
            commit("VideoShare", "Button", "upload", new CommonMap());
        }

        /**
         * A local cover reports cover "2", next to the "0" and "1" values sent by onConfirmCover.
         */
        public static void onConfirmLocalCover() {
            CommonMap<String, String> properties = new CommonMap<String, String>();
            properties.put("cover", 2 + "");
            commit("VideoShare", "Button", "VideoShare_Cover", properties);
        }

        /**
         * Collapses the index to two values: 0 or any negative index gives "0", and any positive
         * index gives "1", so 3 gives "1".
         */
        public static void onConfirmCover(int index) {
            String selectedCoverIndex = (index <= 0) ? "0" : "1";
            CommonMap<String, String> properties = new CommonMap<String, String>();
            properties.put("cover", selectedCoverIndex);
            commit("VideoShare", "Button", "VideoShare_CoverReplacementSure", properties);
        }

    }

    public static class FaceSwap {
    }

    public static class TemplateDetail {

    }

    public static class VideoSelect {
        /**
         * Attaches counts to the activity's page record instead of sending a hit. videonumber is
         * loadedNumber, and is_ok_number is the list size, or 0 for a null list. For example, 12
         * loaded with 5 recent videos gives videonumber=12 and is_ok_number=5.
         */
        static private void updatePageTrackParams(Activity activity, int loadedNumber, List<VideoInfo> recentVideoList) {
            CommonMap<String, String> properties = new CommonMap<String, String>();
            properties.put("videonumber", "" + loadedNumber);
            properties.put("is_ok_number", "" + (recentVideoList == null ? 0 : recentVideoList.size()));
            TPUTUtil.updatePageProperties(activity, properties);
        }

        public static void onVideoScannerFinish(Activity activity, int loadedNum, List<VideoInfo> recentVideoList) {
            updatePageTrackParams(activity, loadedNum, recentVideoList);
        }

        /**
         * Navigation hits carry only the biz_scene default.
         */
        public static void onNavToRecord() {
            commit("VideoSelect", "VideoSelect_Record");
        }

        public static void onNavToVideoManager() {
            commit("VideoSelect", "VideoSelect_Manage");
        }
    }

    public static class VideoManager {

    }

    public static class VideoShare {
        /**
         * Clicks without properties. commit's two-argument form sends them as Button controls on
         * "Page_VideoShare".
         */
        public static void materialSave() {
            commit("VideoShare", "SaveVideo");
        }

        public static void onLinkGoods() {
            commit("VideoShare", "VideoShare_Item");
        }

        public static void onAddTags() {
            commit("VideoShare", "VideoShare_Label");
        }

        public static void onSetLocation() {
            commit("VideoShare", "VideoShare_Position");
        }

        /**
         * Sends the publish confirmation. It starts from getCommonUtParams, so taopaiParams must
         * be non-null, and it reads publishModel first, so publishModel must be non-null too.
         * TemplateID, the emoji keys, face and item_id are added only when their source value is
         * present; the other keys are always sent.
         */
        public static void onPublish(Project project, TaopaiParams taopaiParams, PublishModel publishModel) {
            boolean save = publishModel.isSaveEnabled();
            boolean weitao = publishModel.isPublishWeitao();
            Map<String, String> map = getCommonUtParams(taopaiParams,ProjectCompat.getAudioTrack(project));
            map.put("spm-cnt", PUBLISH_SPM_CNT);
            String templateId = ProjectCompat.getTemplateId(project);
            if (templateId != null) {
                map.put("TemplateID", templateId);
            }

            // Both emoji keys come from the sticker track, so they appear together or not at all.
            StickerTrack stickerTrack = ProjectCompat.getStickerTrack(project);
            if (stickerTrack != null){
                map.put("EmojiID", ProjectCompat.getTrackTid(stickerTrack));
                map.put("EmojiName", ProjectCompat.getMetadata(stickerTrack).name);
            }

            // The speed level is turned into a string by concatenation.
            map.put("variable", ProjectCompat.getVideoSpeedLevel(project) + "");

            // face is added only when the project has face info; getFaceInfo is then called a
            // second time to read its name.
            if (ProjectCompat.getFaceInfo(project) != null){
                map.put("face", ProjectCompat.getFaceInfo(project).name);
            }

            map.put("duang", formatEffectTrack(ProjectCompat.getEffectTrack(project)));

            map.put("cutDelete", ProjectCompat.getCutDelete(project) ? "1" : "0");

            map.put("FilterName", ProjectCompat.getEditorFilterName(project));

            map.put("magic", formatEffectTrack(ProjectCompat.getEffectTrack(project)));

            // Sent as "true" or "false".
            map.put("weitao", String.valueOf(weitao));

            // The SKU list string is sent under item_id only when it is non-empty.
            String itemId = publishModel.getSkuList();
            if (!TextUtils.isEmpty(itemId)) {
                map.put("item_id", itemId);
            }

            // "1" when getFromLocalToPublish reports true, otherwise "0".
            map.put("publish_model", ProjectCompat.getFromLocalToPublish(project) ? "1" : "0");

            map.put("save_local", save ? "0" : "1");
            commit("VideoShare", "Button", "VideoShare_NextSure", map);
        }

        public static void onGoToCut() {
            commit("VideoShare", "VideoShare_Cut");
        }

        public static void onGoToSubtitle() {
            commit("VideoShare", "VideoShare_Subtitle");
        }

        public static void onSaveCheckedChanged() {
            commit("VideoShare", "VideoShare_Storage");
        }

        public static void onWeitaoCheckedChanged() {
            commit("VideoShare", "VideoShare_Weitao");
        }

        public static void onChooseCover() {
            commit("VideoShare", "Button", "VideoShare_CoverChoice", new CommonMap());
        }

        public static void onInternalError(int code) {
            return;
        }

        /**
         * The methods above pass the unprefixed "VideoShare", which commit turns into this same
         * string.
         */
        public static final String PAGE = "Page_VideoShare";

        public static final int ERROR_NULL_VIDEO_COVER_SOURCE_PATH = 0x10001;
    }

    /**
     * Hits for the main music list. taopaiParams may be null here, in which case its four keys are
     * left out. Clicks go to "VideoMusic", which commit prefixes, while the exposure passes
     * "Page_VideoMusic" in full.
     */
    public static class SelectMusic {
        public static void musicTypeClick(String musicTypeName, TaopaiParams taopaiParams) {
            CommonMap<String, String> properties = new CommonMap<String, String>();
            properties.put("Musicclassify", musicTypeName);
            if (taopaiParams != null) {
                properties.put("biz_type", taopaiParams.bizType);
                properties.put("biz_scene", taopaiParams.bizScene);
                properties.put("umiPubSession", taopaiParams.umiMissionId);
                properties.put("missionID", taopaiParams.missionId);
            }
            // commit's two-argument form sends MusiClass as a Button control.
            commit("VideoMusic", "MusiClass", properties);
        }

        public static void specificMusicSelected(String musicId, String musicTypeName, String musicPageTitle, TaopaiParams taopaiParams) {
            CommonMap<String, String> properties = new CommonMap<String, String>();
            properties.put("Musicclassify", musicTypeName);
            properties.put("MusicID", musicId);
            properties.put("page", musicPageTitle);
            if (taopaiParams != null) {
                properties.put("biz_type", taopaiParams.bizType);
                properties.put("biz_scene", taopaiParams.bizScene);
                properties.put("umiPubSession", taopaiParams.umiMissionId);
                properties.put("missionID", taopaiParams.missionId);
            }
            commit("VideoMusic", "MusicSelected", properties);
        }

        public static void musicItemClicked(String musicId, String musicType, String musicPageTitle, TaopaiParams taopaiParams) {
            CommonMap<String, String> properties = new CommonMap<String, String>();
            properties.put("Musicclassify", musicType);
            properties.put("MusicID", musicId);
            properties.put("page", musicPageTitle);
            if (taopaiParams != null) {
                properties.put("biz_type", taopaiParams.bizType);
                properties.put("biz_scene", taopaiParams.bizScene);
                properties.put("umiPubSession", taopaiParams.umiMissionId);
                properties.put("missionID", taopaiParams.missionId);
            }
            commit("VideoMusic", "Auditions", properties);
        }

        /**
         * The "page" key is not sent. Instead, musicPageTitle is read as a numeric state.
         */
        public static void musicFavorClicked(String musicId, String musicType, String musicPageTitle, TaopaiParams taopaiParams) {
            CommonMap<String, String> properties = new CommonMap<String, String>();
            properties.put("Musicclassify", musicType);
            properties.put("MusicID", musicId);
            // When the title is all digits, state is 1 minus its value, which turns "0" into "1"
            // and "1" into "0". Any other title leaves state out.
            if (TextUtils.isDigitsOnly(musicPageTitle)) {
                properties.put("state", String.valueOf(1 - Integer.valueOf(musicPageTitle).intValue()));
            }
            if (taopaiParams != null) {
                properties.put("biz_type", taopaiParams.bizType);
                properties.put("biz_scene", taopaiParams.bizScene);
                properties.put("umiPubSession", taopaiParams.umiMissionId);
                properties.put("missionID", taopaiParams.missionId);
            }
            commit("VideoMusic", "Button", "Collection", properties);
        }


        public static void musicScrollExposure(String musicId, String musicType, String musicPageTitle, TaopaiParams taopaiParams) {
            CommonMap<String, String> properties = new CommonMap<String, String>();
            properties.put("Musicclassify", musicType);
            properties.put("MusicID", musicId);
            properties.put("page", musicPageTitle);
            if (taopaiParams != null) {
                properties.put("biz_type", taopaiParams.bizType);
                properties.put("biz_scene", taopaiParams.bizScene);
                properties.put("umiPubSession", taopaiParams.umiMissionId);
                properties.put("missionID", taopaiParams.missionId);
            }
            // The concatenation yields "Page_VideoMusic_Music_Exposure".
            utExposure("Page_VideoMusic", "Page_VideoMusic" + "_" + "Music_Exposure", properties);
        }
    }

    /**
     * Sends the same hits and property keys as SelectMusic, but for the "VideoClassMusic" page.
     */
    public static class SelectOtherMusic {
        public static void musicScrollExposure(String musicId, String musicType, String musicPageTitle, TaopaiParams taopaiParams) {
            CommonMap<String, String> properties = new CommonMap<String, String>();
            properties.put("Musicclassify", musicType);
            properties.put("MusicID", musicId);
            properties.put("page", musicPageTitle);
            if (taopaiParams != null) {
                properties.put("biz_type", taopaiParams.bizType);
                properties.put("biz_scene", taopaiParams.bizScene);
                properties.put("umiPubSession", taopaiParams.umiMissionId);
                properties.put("missionID", taopaiParams.missionId);
            }
            utExposure("Page_VideoClassMusic", "Page_VideoClassMusic" + "_" + "Music_Exposure", properties);
        }

        public static void musicItemClicked(String musicId, String musicType, String musicPageTitle, TaopaiParams taopaiParams) {
            CommonMap<String, String> properties = new CommonMap<String, String>();
            properties.put("Musicclassify", musicType);
            properties.put("MusicID", musicId);
            properties.put("page", musicPageTitle);
            if (taopaiParams != null) {
                properties.put("biz_type", taopaiParams.bizType);
                properties.put("biz_scene", taopaiParams.bizScene);
                properties.put("umiPubSession", taopaiParams.umiMissionId);
                properties.put("missionID", taopaiParams.missionId);
            }
            commit("VideoClassMusic", "Auditions", properties);
        }

        public static void specificMusicSelected(String musicId, String musicType,
                                                 String musicPageTitle, TaopaiParams taopaiParams) {
            CommonMap<String, String> properties = new CommonMap<String, String>();
            properties.put("Musicclassify", musicType);
            properties.put("MusicID", musicId);
            properties.put("page", musicPageTitle);
            if (taopaiParams != null) {
                properties.put("biz_type", taopaiParams.bizType);
                properties.put("biz_scene", taopaiParams.bizScene);
                properties.put("umiPubSession", taopaiParams.umiMissionId);
                properties.put("missionID", taopaiParams.missionId);
            }
            commit("VideoClassMusic", "MusicSelected", properties);
        }

        public static void musicFavorClicked(String musicId, String musicType, String musicPageTitle, TaopaiParams taopaiParams) {
            CommonMap<String, String> properties = new CommonMap<String, String>();
            properties.put("Musicclassify", musicType);
            properties.put("MusicID", musicId);
            // Same state flip as in SelectMusic: a title of "1" gives state "0".
            if (TextUtils.isDigitsOnly(musicPageTitle)) {
                properties.put("state", String.valueOf(1 - Integer.valueOf(musicPageTitle).intValue()));
            }
            if (taopaiParams != null) {
                properties.put("biz_type", taopaiParams.bizType);
                properties.put("biz_scene", taopaiParams.bizScene);
                properties.put("umiPubSession", taopaiParams.umiMissionId);
                properties.put("missionID", taopaiParams.missionId);
            }
            commit("VideoClassMusic", "Button", "Collection", properties);
        }
    }

    /**
     * HashMap preloaded with the biz_scene default and used as the property bag for the hits built
     * in this class. It extends HashMap<String, String> regardless of K and V, so the raw new
     * CommonMap() used by some callers still holds String keys and values. Values taken from
     * absent fields can be null, since HashMap accepts null values.
     */
    public static class CommonMap<K, V> extends HashMap<String, String> {
        public CommonMap() {
            // Copies the static value at this moment; a later put of biz_scene replaces it.
            put("biz_scene", biz_scene);
        }
    }


    public static class TestUt {

    }

    public static class QNHome {

    }


}
