/*
 * Holds the settings for one capture, edit and publish session, which the static from(Uri) factory
 * builds from a launch URL's query string. The result is stored as public fields, a featureSet
 * bitmask and a copy of every query parameter in extraParams. Later screens read it through
 * predicates that mix those fields with bizScene or bizType string checks, feature bits and remote
 * switches from OrangeConfig and OrangeUtil. Values kept only in extraParams, such as
 * max_duration, quality or duration_limit_off, are parsed again on every getter call, so a put()
 * after from() changes what those getters return. The URL_QN_* constants are ready-made launch
 * URIs in the same format that from() reads.
 */
package com.taobao.taopai.business.common.model;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.orange.OrangeConfig;
import com.taobao.taopai.business.BuildConfig;
import com.taobao.taopai.business.R;
import com.taobao.taopai.business.bean.record.VideoRatio;
import com.taobao.taopai.business.common.ReturnType;
import com.taobao.taopai.business.common.ThemeType;
import com.taobao.taopai.business.ut.Tracker;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.UriSupport;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.utils.TPConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * Parameters passed from external URLs or webviews.
 */
public class TaopaiParams implements Serializable, Cloneable {

    /**
     * Single-bit flags OR-ed into featureSet and tested with hasFeatureBit; every constant
     * occupies its own bit, so combining any of them loses nothing. from() starts with
     * FEATURE_EDIT_UI_FILTER and FEATURE_RECORD_VIDEO_PICKER_BUTTON set and adds or clears the
     * rest according to URL switches.
     */
    public static final int FEATURE_FACE_BEAUTIFIER = 0x00000001;
    public static final int FEATURE_FACE_RESHAPER = 0x00000002;
    public static final int FEATURE_FACE_DETECTOR = 0x00000004;
    public static final int FEATURE_RECORD_VIDEO_PICKER_BUTTON = 0x00000008;
    public static final int FEATURE_RECORD_TAG = 0x00000010;
    public static final int FEATURE_DEFAULT_PUBLISH_TO_WEITAO = 0x00000020;
    public static final int FEATURE_PUBLISH_TO_WEITAO_MUTABLE = 0x00000040;
    public static final int FEATURE_PUBLISH_UI_ITEM_ENTRY = 0x00000080;
    public static final int FEATURE_RECORD_UI_FILTER_ENTRY = 0x00000100;
    public static final int FEATURE_USER_PROFILE_ICON = 0x00000200;
    public static final int FEATURE_RECORD_UI_PREVIEW = 0x00000400;
    public static final int FEATURE_EDIT_UI_FILTER = 0x00000800;
    public static final int FEATURE_EDIT_UI_CUT = 0x00001000;
    public static final int FEATURE_EDIT_UI_COVER = 0x00002000;

    /**
     * Values of the int userType field, read from the user_type parameter with USER_TYPE_NORMAL as
     * the default passed to the parser.
     */
    public static final int USER_TYPE_NORMAL = 0;
    public static final int USER_TYPE_SELLER = 1;
    public static final int USER_TYPE_TALENT = 2;

    /**
     * Values of topicType; isTopicMock and isCommonTopic need 0, isQnaTopic needs 6.
     */
    public static final int TOPIC_TYPE_NORMAL = 0;
    public static final int TOPIC_TYPE_QNA = 6;  //Question and answer

    /**
     * Names accepted by the String-taking predicates (hasPublishVideoTags, isDefaultPublishWeitao,
     * isSeller, isPublishWeitaoMutable), which are independent of the int userType field.
     */
    public static final String USER_TYPE_NAME_COMMON = "common";
    public static final String USER_TYPE_NAME_DAREN = "daren";
    public static final String USER_TYPE_NAME_SELLER = "seller";
    public static final String USER_TYPE_NAME_SELLER_DAREN = "seller-daren";

    /**
     * Upper bound applied by getSanitizedGoodsCount and getSanitizedGoodsList;
     * getLinkGoodsCountMax uses its own literals instead.
     */
    public static final int MAX_GOODS_COUNT = 6;

    /**
     * Initial value of uploadProgressTimeoutMillis; from() never overwrites it.
     */
    static final int DEFAULT_UPLOAD_PROGRESS_TIMEOUT_MILLIS = 5000;

    /**
     * seconds
     */
    public static final int DEFAULT_MAX_IMPORT_DURATION_S = 180;
    /**
     * Initial value of minRecordDuration in seconds, replaced by the min_duration parameter when
     * present.
     */
    static final int DEFAULT_MIN_RECORD_DURATION = 1;

    /**
     * Description length limits picked by getPublishDescMaxLength: 50 for the qnShopAlbum scene,
     * 60 otherwise.
     */
    public static final int PUBLISH_DESC_LENGTH_MAX_TB = 60;

    public static final int PUBLISH_DESC_LENGTH_MAX_QN_SHOP = 50;

    /**
     * Values for srcScene; it starts as SRC_SCENE_DEFAULT, and isQianniuTemplateScene only checks
     * for SRC_SCENE_TEMPLATE.
     */
    public static final String SRC_SCENE_DEFAULT = "default";
    public static final String SRC_SCENE_TEMPLATE = "template";
    public static final String SRC_SCENE_FREE = "freeRecord";
    public static final String SRC_SCENE_LOCAL = "localVideo";

    /**
     * Ratio bitmasks in the internal bit order produced by parseAspectRatioBitmask;
     * VIDEO_RATIO_ALL_BITMASK (four low bits) also masks every parsed value and is the fallback
     * when a parsed mask is empty.
     */
    public static final int VIDEO_RATIO_DEFAULT_BITMASK_TB = 0x07;
    public static final int VIDEO_RATIO_DEFAULT_BITMASK_QN = 0x0f;
    public static final int VIDEO_RATIO_ALL_BITMASK = 0x0f;

    /**
     * Log tag for the aspect-ratio validation messages in from().
     */
    private static final String TAG = "CreateInfo";

    /**
     * Scenes for which adjustShowUserIconSence returns true; matched by exact string equality.
     */
    private static String[] mShowUserIconSceneList = new String[] {
        "weitao_item_relation",
        "weitao_daren",
        "weitao_seller",
        "go_high",
        "guang_ugc",
        "guang_pgc",
        };

    /**
     * Matched against bizType, not bizScene, in isWeitaoBizType; any bizType starting with weitao_
     * also qualifies, so only qnWeitao here adds something beyond that prefix rule.
     */
    private static final String[] BIZ_SCENE_LIST_WEITAO = new String[] {
        "weitao_item_relation",
        "weitao_daren",
        "weitao_seller",
        "qnWeitao"};

    /**
     * bizScene values for which isUseAlimedia is true; tbonion_fitting_room is an onion scene in
     * isOnionBizType but is absent here.
     */
    private static final String[] BIZ_SCENE_LIST_ALIMEDIA = new String[] {"tbonion",
        "tbonion_rate"};

    /**
     * True when feature and featureSet share any set bit. For example, featureSet 0x0180 and
     * feature 0x0100 give 0x0100 > 0, so true. All defined masks sit well below the sign bit, so
     * the > 0 test behaves like != 0 for them.
     */
    public boolean hasFeatureBit(int feature) {
        return (feature & featureSet) > 0;
    }

    public boolean hasFaceBeautifier() {
        return hasFeatureBit(FEATURE_FACE_BEAUTIFIER);
    }

    /**
     * Sets the bit directly, bypassing the OrangeUtil.beautyOpened and beautify_hidden checks that
     * from() applies to the same bit.
     */
    public void enableFaceBeautifier() {
        featureSet |= FEATURE_FACE_BEAUTIFIER;
    }

    public boolean hasFaceReshaper() {
        return hasFeatureBit(FEATURE_FACE_RESHAPER);
    }

    public boolean hasFaceDetector() {
        return hasFeatureBit(FEATURE_FACE_DETECTOR);
    }

    public boolean hasRecordFilterEntry() {
        return hasFeatureBit(FEATURE_RECORD_UI_FILTER_ENTRY);
    }

    /**
     * Needs a non-empty topicId and the normal topic type, so a QnA topic (type 6) with an id
     * gives false; unlike isCommonTopic, topicTitle is not required.
     */
    public boolean isTopicMock() {
        return !TextUtils.isEmpty(topicId) && topicType == TOPIC_TYPE_NORMAL;
    }

    public boolean isMusicMock() {
        return !TextUtils.isEmpty(musicId);
    }

    public boolean hasTopicMaterial() {
        return !TextUtils.isEmpty(materialId);
    }

    private boolean mDegradationCamera1;

    /**
     * Combines the degradation_camera1 URL flag saved by from() with the remote config key of the
     * same name in the taopai namespace. The remote value is read on every call, and
     * Boolean.parseBoolean only accepts "true" (any case), so the default "false" or any other
     * text leaves the result to the URL flag.
     */
    public boolean isDegradationCamera1() {
        String value = OrangeConfig.getInstance().getConfig("taopai",
            KEY_DEGRADATION_CAMERA1, "false");
        return mDegradationCamera1 || Boolean.parseBoolean(value);
    }

    public String mediaType;
    public String materialId;
    public String bizLine;

    /**
     * Filled from the decoded video_path parameter.
     */
    @Deprecated
    public String videoPath;

    public boolean isShareSave() {
        return shareSave;
    }

    /**
     * Reads quality from extraParams on every call; a missing, empty or non-numeric value yields
     * 0. For example, quality=abc gives 0 and quality=3 gives 3.
     */
    public int getPublishVideoQuality() {
        String qualityString = get("quality");
        if (!TextUtils.isEmpty(qualityString)) {
            try {
                return Integer.parseInt(qualityString);
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Filled from included_serializable, with true passed to the parser as the default.
     */
    public boolean includeSerializable;

    @Nullable
    public String uri;
    public String bizCode;
    public String bizType;
    public String bizScene;
    public String onionFittingSellId;
    public String onionFittingRoomStoreId;
    public String onionFittingRoomRefId;
    public String onionFittingScene;
    public String onionSelectedPoseIds;
    public String onionPoseTemplateCloseMethod;
    @Deprecated
    public String selectedPoseId;
    public String topicBizId;
    public String topicBizType;
    public String[] topicGoodsID;
    public String musicId;
    public String musicUrl;
    public long musicStartMs = 0;
    /**
     * A Hashtable, so it refuses null keys and values with NullPointerException; from() leaves it
     * empty.
     */
    public Map<String, String> ugcExtraMap = new Hashtable<>();
    /**
     * Every query parameter of the launch URL, copied by from() before any derived getter runs. It
     * stays null on instances not built from a URL until put() creates it, and it is shared with
     * any clone().
     */
    public Map<String, String> extraParams;
    /**
     * Theme id resolved by ThemeType from theme_style.
     */
    public int theme;

    /** 是否关闭变速入口 */
    public boolean rateOff;
    /** 是否关闭贴图 */
    public boolean pasterEntryOff;
    public boolean filterOpen;
    public boolean sharedDescOff;
    /** 是否关闭编辑功能 */
    public boolean editorOff;
    /** 编辑模式, 可以进入特定的编辑界面 */
    public String editorMode;
    /** 是否关闭定位 */
    public boolean locationOff;
    /** 是否关闭拍照闪光灯 */
    public boolean picFlashOff;
    /** 是否关闭拍照翻转 */
    public boolean picCamRotateOff;
    /** 是否关闭拍照比例 */
    public boolean picRatioOff;
    /** 是否关闭视频倒计时 */
    public boolean recordTimerOff;
    /** 是否关闭闪光灯 */
    public boolean recordFlashOff;
    /** 是否关闭滤镜入口 */
    public boolean recordFilterOff;
    /** 是否关闭视频翻转 */
    public boolean recordCamRotateOff;
    /** 是否关闭视频比例 */
    public boolean recordRatioOff;
    public String publishTitle;
    public boolean recordMusicOff;
    public boolean videoTagOff;
    public boolean syncPublish;
    public boolean syncUpload;
    public boolean syncUploadVideoCover;
    public boolean canSkip;
    /** 拍摄页的所有trackdatas */
    public Map<String, String> trackParams = new HashMap<>();
    public boolean enableImport;
    public boolean guideVisible;
    public boolean hideItemEntry;
    public boolean hideLocationEntry;
    public boolean hasAnimation;
    /**
     * Defaults 6 and 0, read from photo_max and photo_min.
     */
    public int photoMax;
    public int photoMin;
    public String draftId;
    @Deprecated
    public String coverImagePath;
    public String coverImageCdnUrl;
    public String outPutDir;
    public boolean isDegradeTaopai;

    /**
     * Defaults 1 and 1000, read from video_max and text_max.
     */
    public int videoMax;
    public int textMax;
    public String textTips;
    public String mediaCheck;

    /**
     * Raw item_max text; it is not parsed into a number here.
     */
    public String maxItemCount;

    public int userType;
    public String topicId;
    public String topicTitle;
    public int topicType;
    /**
     * Parsed from the decoded return_page with UPLOAD_MANAGER passed as the fallback.
     * isReturnPage, isUploadManagerOff, isDirectToEdit and fixReturnPage all read it.
     */
    public ReturnType returnPage;

    public String videoPreset;
    public String extensionScene;

    public boolean recordMaxLimited;
    public boolean enableCutTouch;
    public String elements;
    public String uniSence;
    public String umiMissionId;
    public String productChooserUrl;

    public boolean enableImageFilter;
    public boolean enableImageSticker;
    public boolean enableImageCut;
    public boolean enableImageTag;
    public boolean highResPhoto;

    /**
     * Set from open_draft_auto_save; the getter also requires the OrangeUtil image-draft switch,
     * so this value alone does not turn auto-save on.
     */
    private boolean openDraftAutoSave;

    /**
     * Same parse-on-read pattern as getPublishVideoQuality, but missing or bad max_import_duration
     * yields 180 seconds instead of 0.
     */
    public int getMaxImportDurationS() {
        String maxImportDuration = get("max_import_duration");
        if (!TextUtils.isEmpty(maxImportDuration)) {
            try {
                return Integer.parseInt(maxImportDuration);
            } catch (Exception e) {
                return DEFAULT_MAX_IMPORT_DURATION_S;
            }
        }
        return DEFAULT_MAX_IMPORT_DURATION_S;
    }

    /**
     * Returns minDuration (min_import_duration, default 2), not minRecordDuration.
     */
    public int getVideoImportMinDurationS() {
        return minDuration;
    }

    /**
     * 最短录制时长限制,
     * 单位: 秒
     */
    public int minRecordDuration = DEFAULT_MIN_RECORD_DURATION;

    /**
     * 上传进度超时时间, 单位: 毫秒
     */
    public int uploadProgressTimeoutMillis = DEFAULT_UPLOAD_PROGRESS_TIMEOUT_MILLIS;

    /**
     * Each editor-mode test compares editorMode by exact string; from() never assigns editorMode,
     * so all four are false until a caller sets it.
     */
    public boolean isMusicEditorMode() {
        return "music".equals(editorMode);
    }

    public boolean isFilterEditorMode() {
        return "filter".equals(editorMode);
    }

    public boolean isCutEditorMode() {
        return "clip".equals(editorMode);
    }

    public boolean isPreviewEditorMode() {
        return "preview".equals(editorMode);
    }

    /**
     * Turns EDIT into EDIT_NO_MERGE only when editorMode is filter or music; it must run after
     * editorMode is set, and any other returnPage is left unchanged.
     */
    public void fixReturnPage() {
        if (ReturnType.EDIT == returnPage && (isFilterEditorMode() || isMusicEditorMode())) {
            returnPage = ReturnType.EDIT_NO_MERGE;
        }
    }

    public boolean isEditorOff() {
        return editorOff;
    }

    public boolean isLocationOff() {
        return locationOff;
    }

    /**
     * Requires both values non-empty. from() fills bizCode with BuildConfig.DEFAULT_BIZ_CODE only
     * when the bizcode parameter is absent, so for such instances bizType usually decides the
     * result.
     */
    public boolean canPublish() {
        return !(TextUtils.isEmpty(bizCode) || TextUtils.isEmpty(bizType));
    }

    /**
     * URL key for minRecordDuration.
     */
    public static final String KEY_MIN_RECORD_DURATION = "min_duration";

    /**
     * Overridden by priv_desired_video_width, with 1280 passed as the default.
     */
    public int desiredVideoWidth = 1280;

    /**
     * Parses max_duration from extraParams on every call; setMaxDurationS writes the value back as
     * text so both getters see it.
     */
    public int getMaxDurationS() {
        return obtainMaxRecordTime(get("max_duration"));
    }

    public void setMaxDurationS(int s) {
        put("max_duration", "" + s);
    }

    /**
     * Float variant. A value stored by setMaxDurationSF, such as 15.5, makes getMaxDurationS fall
     * back to 60 because Integer.parseInt rejects it, while this getter returns 15.5.
     */
    public float getMaxDurationSF() {
        return obtainMaxRecordTimeF(get("max_duration"));
    }

    public void setMaxDurationSF(float s) {
        put("max_duration", "" + s);
    }

    @Deprecated
    public String get(String key) {
        // Returns null when no parameter map exists yet or the key is absent.
        Map<String, String> extraParams = this.extraParams;
        return extraParams != null ? extraParams.get(key) : null;
    }

    /**
     * Ignores null or empty keys. Creates the map on first use and stores it in both the local
     * variable and the field, so later get() calls see the value.
     */
    public void put(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        Map<String, String> extraParams = this.extraParams;
        if (extraParams == null) {
            this.extraParams = extraParams = new HashMap<>();
        }
        extraParams.put(key, value);
    }

    /**
     * Empties the map but keeps the same instance, which a clone may also hold.
     */
    public void clearExtraParam() {
        if (extraParams != null) {
            extraParams.clear();
        }
    }

    /**
     * editorOff switches off subtitles, video effects and music at once. The per-feature keys
     * count only when their value is exactly "1", so "true" has no effect.
     */
    public boolean isSubtitleOff() {
        return isEditorOff()
            || TextUtils.equals("1", get("subtitle_effect_off"));
    }

    public boolean isVideoEffectOff() {
        return isEditorOff()
            || TextUtils.equals("1", get("special_effect_off"));
    }

    public boolean isMusicOff() {
        return isEditorOff()
            || TextUtils.equals("1", get("forbid_music_entry"));
    }

    public boolean isSharedDescOff() {
        return sharedDescOff;
    }

    /**
     * In each branch the scene test already matches the branch, so both reduce to the negation of
     * FEATURE_PUBLISH_UI_ITEM_ENTRY. The link entry is off exactly when hide_item_entry cleared
     * that bit.
     */
    public boolean isLinkToGoodsOff() {
        if (isQianniuWeitaoBizType()) {
            return !(hasFeatureBit(FEATURE_PUBLISH_UI_ITEM_ENTRY) && isQianniuWeitaoBizType());
        } else {
            return !(hasFeatureBit(FEATURE_PUBLISH_UI_ITEM_ENTRY) && !isQianniuWeitaoBizType());
        }
    }

    /**
     * Compares exact classes, so a subclass of returnPage.activityClass does not match.
     * fromActivity is dereferenced whenever returnPage is set.
     */
    public boolean isReturnPage(Activity fromActivity) {
        if (returnPage == null) {
            return false;
        }
        return fromActivity.getClass() == returnPage.activityClass;
    }

    /**
     * True for every return page other than UPLOAD_MANAGER, including a null returnPage.
     */
    public boolean isUploadManagerOff() {
        return ReturnType.UPLOAD_MANAGER != returnPage;
    }

    public boolean shareSave;

    public boolean isShareUseBottomCoverButton() {
        return shareUseBottomCoverButton;
    }

    /**
     * Not filled by from(); stays null until one of the setters runs.
     */
    private RecordingGuide recordingGuide;

    @Nullable
    public RecordingGuide getRecordingGuide() {
        return recordingGuide;
    }

    /**
     * Always replaces any previous guide with a new object; guideImage is left null.
     */
    public void setRecordingGuide(int index, String filePath, float duration, String title, String description) {
        RecordingGuide recordingGuide = new RecordingGuide();
        this.recordingGuide = recordingGuide;
        recordingGuide.index = index;
        recordingGuide.title = title;
        recordingGuide.description = description;

        recordingGuide.path = filePath;
        recordingGuide.duration = duration;
    }

    public void setRecordingGuide(RecordingGuide guide) {
        this.recordingGuide = guide;
    }

    /**
     * Serializable so that it travels with the enclosing parameters when they are serialized.
     */
    public static class RecordingGuide implements Serializable {
        public int index;
        public float duration;
        public String path;
        public String title;
        public String description;
        public String guideImage;
    }

    public boolean shareUseBottomCoverButton;
    public boolean autoRotate = false;

    /** 用户昵称 */
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_USER_NAME = "longNick";
    /** 用户id */
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_USER_ID = "userId";

    /**
     * Static helpers reading the raw query value; from() uses both to fill userId and userName.
     */
    public static String getUserId(Uri uri) {
        return uri.getQueryParameter(KEY_USER_ID);
    }

    public static String getUserName(Uri uri) {
        return uri.getQueryParameter(KEY_USER_NAME);
    }

    @Deprecated
    public String userId;

    public String userName;

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_ACTIVITY_ID = "activity_id";
    public String activityId;
    /**
     * Frame sizes parsed from camera_video_size and camera_picture_size, with 1280x720 and
     * 1920x1080 passed as defaults.
     */
    public int[] cameraVideoSize;
    public int[] cameraPictureSize;

    /** 素材 sticker 的 URL */
    @Deprecated
    public String stickerUrl;
    /** 素材 sticker 的 名称 */
    @Deprecated
    public String stickerName;

    public String sellerId;
    public String itemIds;
    public String itemId;

    public String scene;

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_BACK_FACING_CAMERA = "back_camera";
    /**
     * 1 when back_camera parses true, otherwise 0.
     */
    public int defaultLensFacing = 0;
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_DLC_CHANNEL_CODE = "dlc_channel_code";
    /**
     * 0 means not given; getContentChannelCode then derives a value from bizScene.
     */
    public int contentChannelCode = 0;
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_ASPECT_RATIO_SHIFT = "preset_record_aspect";
    /**
     * A single internal ratio bit chosen by from(); the initial 2 is replaced whenever from()
     * parses a URL.
     */
    public int defaultAspectRatio = 2;
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_ASPECT_RATIO_BITMASK = "shot_ratio";
    /**
     * Allowed video ratios in internal bit order; from() guarantees it is non-zero.
     */
    public int aspectRatioBitmask = VIDEO_RATIO_ALL_BITMASK;
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_RECORD_TAG_ON = "record_tag_on";

    /**
     * Photo counterparts of the video ratio and lens fields, filled from pic_shot_ratio,
     * preset_pic_aspect and pic_back_camera.
     */
    public int picDefaultAspectRatio = 2;
    public int picAspectRatioBitmask = VIDEO_RATIO_ALL_BITMASK;
    public int picDefaultLensFacing = 0;

    /** 模板拍摄 */
    public String recordTemplateIds;
    public boolean recordTemplateOff;
    /**
     * Replaced by record_template_open_method only when that value is numeric.
     */
    public int recordTemplateOpenMethod = -1; // not configured
    public static final String KEY_DEGRADATION_CAMERA1 = "degradation_camera1";

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String BIZ_SCENE_ACFACE = "acface";

    /**
     * Empty string by default; from() does not fill it.
     */
    public String missionId = "";
    public static final String MISSION_ID = "missionID";
    public static final String UMI_MISSION_ID_LOAD = "umi_pub_session";
    public static final String UMI_MISSION_ID = "umiPubSession";
    public static final String KEY_TRACK_DATA = "trackdatas";

    /**
     * Exact match against mShowUserIconSceneList; null or an unknown scene gives false.
     */
    public static boolean adjustShowUserIconSence(String curScene) {
        return Arrays.asList(mShowUserIconSceneList).contains(curScene);
    }

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_DEFAULT_SYNC_WEITAO = "sync_weitao";

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_RECORD_UI_HIDE_FILTER_ENTRY = "record_filter_off";
    public static final String KEY_USER_PROFILE_ICON_OFF = "user_entry_off";

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_PUBLISH_UI_HIDE_ITEM_ENTRY = "hide_item_entry";
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_EDIT_UI_FILTER_OFF = "edit_filter_off";
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_SHOW_VIDEO_PICK = "show_video_pick";
    @Deprecated
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_LOCAL_PICK_OFF = "video_pick_off";
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_SHOW_WEITAO_ENTRY = "show_weitao_entry";
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_RECORD_UI_PREVIEW_OFF = "record_preview_off";
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_PRIV_DESIRED_VIDEO_WIDTH = "priv_desired_video_width";
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_TOPIC_GOODS_ID = "item_id";
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_SHARE_SAVE_ON = "share_save_on";
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_RECORD_AUTO_ROTATE = "record_auto_rotate";
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_ELEMENTS = "elements";
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_IMAGE_RATIO_ENABLE = "image_ratio_enable";
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_IMAGE_PRECUT_ENABLE = "image_precut_enable";
    public static final String KEY_SYNC_UPLOAD_VIDEO_COVER = "sync_upload_video_cover";

    /**
     * Built in one pass by from(); a freshly constructed instance has 0, so every hasFeatureBit
     * call returns false on it.
     */
    public int featureSet;

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_PUBLISH_TITLE = "publish_title";

    /**
     * Only the aiguangjie scene gets the QnA mode list; every other scene, null included, gets the
     * single-mode list.
     */
    public int getRecordModeListRes() {
        if ("aiguangjie".equals(bizScene)) {
            return R.array.taopai_record_mode_qna;
        } else {
            return R.array.taopai_record_mode_single;
        }
    }

    @StringRes
    public int getPickerTopbarTips() {
        return R.string.taopai_picker_videos_title;
    }

    /**
     * A QnA topic needs id, title and type 6 together; a missing title makes both this and
     * isCommonTopic false.
     */
    public boolean isQnaTopic() {
        return !TextUtils.isEmpty(topicId)
            && !TextUtils.isEmpty(topicTitle)
            && topicType == TOPIC_TYPE_QNA;
    }

    public boolean isCommonTopic() {
        return !TextUtils.isEmpty(topicId)
            && !TextUtils.isEmpty(topicTitle)
            && topicType == TOPIC_TYPE_NORMAL;
    }

    public boolean shopTagOn;

    public boolean isShopTagMode() {
        return shopTagOn;
    }

    /**
     * Uses the int userType, so seller (1) and talent (2) qualify while normal (0) and unknown
     * values do not.
     */
    public boolean hasPublishWeitaoInGoHi() {
        return userType == USER_TYPE_SELLER || userType == USER_TYPE_TALENT;
    }

    public boolean isUserTypeNormal() {
        return userType == USER_TYPE_NORMAL;
    }


    /**
     * Reads taopai_theme from the intent, falling back to the theme ThemeType gives for an empty
     * style name.
     */
    public static int getTheme(Intent intent) {
        return intent.getIntExtra("taopai_theme", ThemeType.getTheme(""));
    }

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_FACE_BEAUTIFY_OFF = "beautify_hidden";
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_FACE_BEAUTIFY_OFF_LEGACY = "preset_beautify_off";
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_FACE_RESHAPER_OFF = "face_reshaper_off";
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_FACE_DETECTOR_OFF = "face_detector_off";

    /**
     * Needs both enableImport and the picker bit; show_video_pick set to false clears both, and
     * video_pick_off clears only the bit.
     */
    public boolean hasRecordVideoPickerButton() {
        return enableImport && hasFeatureBit(FEATURE_RECORD_VIDEO_PICKER_BUTTON);
    }

    /**
     * videoTagOff takes precedence; after that only the daren, seller and seller-daren names
     * qualify, so common or null gives false.
     */
    public boolean hasPublishVideoTags(@Nullable String userType) {
        if (videoTagOff) {
            return false;
        }
        return TaopaiParams.USER_TYPE_NAME_DAREN.equals(userType)
            || USER_TYPE_NAME_SELLER.equals(userType)
            || USER_TYPE_NAME_SELLER_DAREN.equals(userType);
    }

    /**
     * Needs the remote smart-recommend switch and exactly the daren user type.
     */
    public boolean hasSmartRecommendation(@Nullable String userType) {
        return OrangeUtil.getSmartRecommendStateV2()
            && USER_TYPE_NAME_DAREN.equals(userType);
    }

    /**
     * Checks run in order: the mutable bit, then weitao bizType, then the user name. A null
     * userType passes the last check because only an exact common name is rejected.
     */
    public boolean isPublishWeitaoMutable(String userType) {
        // 禁止微淘可变选项
        if (!hasFeatureBit(FEATURE_PUBLISH_TO_WEITAO_MUTABLE)) {
            return false;
        }
        // 微淘场景下禁止可变选项
        if (isWeitaoBizType()) {
            return false;
        }
        return !TaopaiParams.USER_TYPE_NAME_COMMON.equals(userType);
    }

    public boolean isDefaultPublishWeitao(String userType) {
        // The empty check must come first because a switch on a null String throws
        // NullPointerException.
        if (TextUtils.isEmpty(userType)) {
            return false;
        }
        switch (userType) {
            case USER_TYPE_NAME_DAREN:
            case USER_TYPE_NAME_SELLER:
            case USER_TYPE_NAME_SELLER_DAREN:
                // A weitao bizType makes publishing default on for these users whatever the
                // feature bit says; the bit only decides outside weitao.
                if (isWeitaoBizType()) {
                    return true;
                }
                return hasFeatureBit(FEATURE_DEFAULT_PUBLISH_TO_WEITAO);
            default:
                return false;
        }
    }

    /**
     * Same null guard as isDefaultPublishWeitao; only seller and seller-daren count, daren alone
     * does not.
     */
    public static boolean isSeller(String userType) {
        if (TextUtils.isEmpty(userType)) {
            return false;
        }
        switch (userType) {
            case USER_TYPE_NAME_SELLER:
            case USER_TYPE_NAME_SELLER_DAREN:
                return true;
            default:
                return false;
        }
    }

    /**
     * Shop tag mode raises the link limit from 6 to 10.
     */
    public int getLinkGoodsCountMax() {
        return shopTagOn ? 10 : 6;
    }

    public int getSanitizedGoodsCount() {
        // For example, 8 goods ids give 6, and a null array gives 0.
        int len = topicGoodsID != null ? topicGoodsID.length : 0;
        return Math.min(MAX_GOODS_COUNT, len);
    }

    /**
     * Returns null when there are no ids. Up to six ids come back as the same array, not a copy,
     * so changing the result changes topicGoodsID; longer lists are truncated to a new six-element
     * array.
     */
    public String[] getSanitizedGoodsList() {
        if (!hasGoodsList()) {
            return null;
        }

        if (topicGoodsID.length <= MAX_GOODS_COUNT) {
            return topicGoodsID;
        }

        return Arrays.copyOf(topicGoodsID, MAX_GOODS_COUNT);
    }

    public boolean hasGoodsList() {
        return topicGoodsID != null && topicGoodsID.length > 0;
    }

    public Uri getPostRecordingActivity() {
        return Uri.parse(getPostRecordingPageUrl());
    }

    public String getPostRecordingPageUrl() {
        // Order matters. The Qianniu scenes are matched first, then an empty bizScene goes to
        // publish before isDirectToEdit is checked. So a null bizScene with returnPage EDIT still
        // gives the publish page, while qnItem always gives the edit page.
        if (!TextUtils.isEmpty(bizScene) && (bizScene.equals("qnWeitao") || bizScene.equals("qnMaterial") || bizScene.equals("qnShopAlbum"))) {
            return PageUrlConstants.PUBLISH_PAGE_URL;
        } else if (!TextUtils.isEmpty(bizScene) && bizScene.equals("qnItem")) {
            return PageUrlConstants.EDIT_PAGE_URL;
        } else if (TextUtils.isEmpty(bizScene)) {
            return PageUrlConstants.PUBLISH_PAGE_URL;
        } else if (isDirectToEdit()) {
            return PageUrlConstants.EDIT_PAGE_URL;
        } else if (TPConstants.isSocialScene(bizScene)) {
            return PageUrlConstants.SOCIAL_VIDEO_PREVIEW_PAGE_URL;
        } else {
            return PageUrlConstants.PUBLISH_PAGE_URL;
        }
    }

    public int getPublishDescMaxLength() {
        // Only qnShopAlbum gets the shorter limit.
        if (isQianniuShopScene()) {
            return PUBLISH_DESC_LENGTH_MAX_QN_SHOP;
        }
        return PUBLISH_DESC_LENGTH_MAX_TB;
    }

    @Nullable
    public Map<String, String> getParameters() {
        if (uri == null) {
            return null;
        }
        return UriSupport.getParameters(Uri.parse(uri));
    }

    public int getContentChannelCode() {
        // An explicit non-zero dlc_channel_code wins. Otherwise the onion scenes give 131, taoLive
        // gives 8 and everything else gives 1.
        if (contentChannelCode != 0) {
            return contentChannelCode;
        }
        if (isOnionBizType()) {
            return 131;
        }
        if ("taoLive".equals(bizScene)) {
            return 8;
        }
        return 1;
    }

    /**
     * Unlike getPostRecordingPageUrl, only the social-scene test matters here.
     */
    public String getPostEditActivityUrl() {
        return TPConstants.isSocialScene(bizScene) ? PageUrlConstants.SOCIAL_VIDEO_PREVIEW_PAGE_URL
            : PageUrlConstants.PUBLISH_PAGE_URL;
    }

    public boolean useSuppliedPosterImage() {
        return TPConstants.isSocialScene(bizScene);
    }

    public boolean isOpenDraftAutoSave() {
        // The remote image-draft switch overrides the URL setting: when it is off the result is
        // false even if open_draft_auto_save=1.
        if (!OrangeUtil.getImageDraftEnable()) {
            return false;
        }
        return openDraftAutoSave;
    }

    public void setOpenDraftAutoSave(boolean openDraftAutoSave) {
        this.openDraftAutoSave = openDraftAutoSave;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /** default source. */
    public String srcScene = SRC_SCENE_DEFAULT;

    /**
     * Clears mask only when key parses true, with false as the default, so an absent key keeps the
     * bit.
     */
    private static int clearBitIf(int value, int mask, Uri url, String key) {
        return UriSupport.parseBool(url, key, false) ? (value & ~mask) : value;
    }

    /**
     * Clears mask only when key parses false, with true as the default, so an absent key keeps the
     * bit.
     */
    private static int clearBitIfNot(int value, int mask, Uri url, String key) {
        return !UriSupport.parseBool(url, key, true) ? (value & ~mask) : value;
    }

    /**
     * Fallback maximum duration in seconds used by both max-duration parsers; nothing here changes
     * it.
     */
    private int time = 60;
    /**
     * Minimum import duration in seconds, overridden by a numeric min_import_duration.
     */
    public int minDuration = 2;

    public static TaopaiParams from(Uri url) {
        // With a null URL the instance keeps only field initializers: featureSet 0, extraParams
        // null, bizCode null, aspectRatioBitmask all ratios.
        TaopaiParams ii = new TaopaiParams();

        if (url == null) {
            return ii;
        }
        // Read first so that getContentChannelCode can tell an explicit code from the 0 default.
        ii.contentChannelCode = UriSupport.parseInt(url, KEY_DLC_CHANNEL_CODE, 0);
        ii.defaultLensFacing = UriSupport.parseBool(url, KEY_BACK_FACING_CAMERA) ? 1 : 0;

        ii.uri = url.toString();
        // The BuildConfig default applies only when bizcode is absent; an empty bizcode= stays
        // empty.
        ii.bizCode = Uri.decode(url.getQueryParameter("bizcode"));
        if (ii.bizCode == null) {
            ii.bizCode = BuildConfig.DEFAULT_BIZ_CODE;
        }
        ii.bizType = Uri.decode(url.getQueryParameter("biztype"));

        ii.videoPath = Uri.decode(url.getQueryParameter("video_path"));
        ii.returnPage = ReturnType.parse(Uri.decode(url.getQueryParameter("return_page")), ReturnType.UPLOAD_MANAGER);
        ii.topicBizId = Uri.decode(url.getQueryParameter("topic_bizid"));
        ii.topicBizType = Uri.decode(url.getQueryParameter("topic_biztype"));
        ii.materialId = Uri.decode(url.getQueryParameter("material_id"));
        // Goods ids come from the item_id key, which is also stored raw in itemId further down.
        ii.topicGoodsID = UriSupport.parseTextArray(url, KEY_TOPIC_GOODS_ID);
        // 是否关闭变速入口
        ii.rateOff = TextUtils.equals(Uri.decode(url.getQueryParameter("speed_change_off")), "1");
        // 是否关闭贴图
        ii.pasterEntryOff = TextUtils.equals(Uri.decode(url.getQueryParameter("record_decals_off")), "1");
        ii.stickerUrl = url.getQueryParameter("sticker_url");
        ii.stickerName = url.getQueryParameter("sticker_name");

        ii.bizScene = Uri.decode(url.getQueryParameter("biz_scene"));
        // Copies bizScene into static fields of Tracker and TPUTUtil, so the most recent from()
        // call sets the scene for all later tracking.
        Tracker.biz_scene = ii.bizScene;
        TPUTUtil.biz_scene = ii.bizScene;

        // 是否关闭贴图
        ii.pasterEntryOff = TextUtils.equals(Uri.decode(url.getQueryParameter("record_decals_off")), "1");
        // 是否关闭视频标签
        ii.videoTagOff = TextUtils.equals(Uri.decode(url.getQueryParameter("video_tag_off")), "1");
        // 是否关闭配乐
        ii.recordMusicOff = TextUtils.equals(Uri.decode(url.getQueryParameter("record_music_off")), "1")
            || TextUtils.equals(Uri.decode(url.getQueryParameter("record_music_entry_off")), "1");
        // 是否关闭视频比例
        ii.recordRatioOff = UriSupport.parseBool(url, KEY_RECORD_RATIO_OFF, false);
        // 是否同步发布
        ii.syncPublish = TextUtils.equals(Uri.decode(url.getQueryParameter("sync_publish")), "1");
        // Synchronous publishing implies synchronous upload; sync_upload is read only when
        // sync_publish is not "1".
        if (ii.syncPublish) {
            ii.syncUpload = true;
        } else {
            ii.syncUpload = TextUtils.equals(Uri.decode(url.getQueryParameter("sync_upload")), "1");
        }
        ii.setOpenDraftAutoSave(TextUtils.equals(Uri.decode(url.getQueryParameter("open_draft_auto_save")), "1"));
        //贴图是否为商品贴图
        ii.shopTagOn = TextUtils.equals(Uri.decode(url.getQueryParameter("shop_tag_on")), "1");

        ii.theme = ThemeType.getTheme(url.getQueryParameter("theme_style"));
        ii.desiredVideoWidth = UriSupport.parseInt(url, KEY_PRIV_DESIRED_VIDEO_WIDTH, ii.desiredVideoWidth);

        // Captured before the derived getters are used, since getMaxDurationS,
        // getPublishVideoQuality and the off switches read from this map.
        ii.extraParams = UriSupport.getParameters(url);

        String trackDatas = url.getQueryParameter(TaopaiParams.KEY_TRACK_DATA);

        // Only a non-empty trackdatas replaces the default map; absent or empty leaves it as an
        // empty HashMap.
        if (!TextUtils.isEmpty(trackDatas)) {
            ii.trackParams = (Map<String, String>) (Map) JSON.parseObject(trackDatas);
        }
        {
            // Builds the feature mask locally and assigns it once at the end. The face beautifier
            // needs both the remote beautyOpened switch and beautify_hidden not set, while
            // reshaper and detector are on unless their own off key is true.
            int featureset = TaopaiParams.FEATURE_EDIT_UI_FILTER | TaopaiParams.FEATURE_RECORD_VIDEO_PICKER_BUTTON;
            boolean beauty_hidden = UriSupport.parseBool(url, KEY_FACE_BEAUTIFY_OFF);
            if (OrangeUtil.beautyOpened() && !beauty_hidden) {
                featureset |= TaopaiParams.FEATURE_FACE_BEAUTIFIER;
            }
            {
                boolean off = UriSupport.parseBool(url, KEY_FACE_RESHAPER_OFF);
                if (!off) {
                    featureset |= TaopaiParams.FEATURE_FACE_RESHAPER;
                }
            }
            {
                boolean off = UriSupport.parseBool(url, KEY_FACE_DETECTOR_OFF);
                if (!off) {
                    featureset |= TaopaiParams.FEATURE_FACE_DETECTOR;
                }
            }
            //包含视频标签
            {
                boolean enableVideoTag = UriSupport.parseBool(url, TaopaiParams.KEY_RECORD_TAG_ON);
                if (enableVideoTag) {
                    featureset |= TaopaiParams.FEATURE_RECORD_TAG;
                }
            }
            // Both picker rules apply in turn: show_video_pick set to false or video_pick_off set
            // to true removes the button. URL_QN_SHOP_RECORD and URL_QN_WEITAO_RECORD set
            // video_pick_off=1 for this.
            featureset = clearBitIfNot(featureset, TaopaiParams.FEATURE_RECORD_VIDEO_PICKER_BUTTON,
                url, TaopaiParams.KEY_SHOW_VIDEO_PICK);
            featureset = clearBitIf(featureset, TaopaiParams.FEATURE_RECORD_VIDEO_PICKER_BUTTON,
                url, TaopaiParams.KEY_LOCAL_PICK_OFF);

            // Both weitao bits default to on and are dropped only when their key is explicitly
            // false.
            if (UriSupport.parseBool(url, TaopaiParams.KEY_SHOW_WEITAO_ENTRY, true)) {
                featureset |= TaopaiParams.FEATURE_PUBLISH_TO_WEITAO_MUTABLE;
            }

            if (UriSupport.parseBool(url, TaopaiParams.KEY_DEFAULT_SYNC_WEITAO, true)) {
                featureset |= TaopaiParams.FEATURE_DEFAULT_PUBLISH_TO_WEITAO;
            }
            // The item entry, record filter entry, profile icon, record preview, edit cut and edit
            // cover bits are on unless the matching off key is true.
            if (!UriSupport.parseBool(url, TaopaiParams.KEY_PUBLISH_UI_HIDE_ITEM_ENTRY, false)) {
                featureset |= TaopaiParams.FEATURE_PUBLISH_UI_ITEM_ENTRY;
            }

            if (!UriSupport.parseBool(url, TaopaiParams.KEY_RECORD_UI_HIDE_FILTER_ENTRY, false)) {
                featureset |= TaopaiParams.FEATURE_RECORD_UI_FILTER_ENTRY;
            }
            if (!UriSupport.parseBool(url, TaopaiParams.KEY_USER_PROFILE_ICON_OFF, false)) {
                //is the profile icon shown at the header of recording/editing activity?
                featureset |= TaopaiParams.FEATURE_USER_PROFILE_ICON;
            }
            if (!UriSupport.parseBool(url, TaopaiParams.KEY_RECORD_UI_PREVIEW_OFF, false)) {
                featureset |= TaopaiParams.FEATURE_RECORD_UI_PREVIEW;
            }
            // The only bit that starts set and is cleared by an off key in this block.
            if (UriSupport.parseBool(url, TaopaiParams.KEY_EDIT_UI_FILTER_OFF, false)) {
                featureset &= ~TaopaiParams.FEATURE_EDIT_UI_FILTER;
            }
            if (!UriSupport.parseBool(url, "edit_cut_off", false)) {
                featureset |= TaopaiParams.FEATURE_EDIT_UI_CUT;
            }
            if (!UriSupport.parseBool(url, "edit_cover_off", false)) {
                featureset |= TaopaiParams.FEATURE_EDIT_UI_COVER;
            }

            ii.featureSet = featureset;
        }
        ii.userType = UriSupport.parseInt(url, "user_type", TaopaiParams.USER_TYPE_NORMAL);
        ii.topicId = url.getQueryParameter("topic_id");
        ii.topicTitle = url.getQueryParameter("topic_title");

        {
            String topic_type = url.getQueryParameter("topic_type");
            // topicType is read through UriSupport.parseInt with the normal type as default; the
            // topic_type string above is not used.
            ii.topicType = UriSupport.parseInt(url, "topic_type", TaopaiParams.TOPIC_TYPE_NORMAL);
        }

        ii.musicId = url.getQueryParameter("music_id");
        ii.musicUrl = url.getQueryParameter("music_url");
        String startMs = url.getQueryParameter("music_start_ms");
        // Unlike the try-guarded parses below, a non-numeric music_start_ms lets
        // NumberFormatException propagate out of from().
        if (!TextUtils.isEmpty(startMs)) {
            ii.musicStartMs = Long.parseLong(startMs);
        }
        ii.publishTitle = url.getQueryParameter(KEY_PUBLISH_TITLE);

        int aspectBitmask;
        {
            // The binary shot_ratio is remapped and limited to four bits; a result of 0, including
            // an absent key, falls back to all ratios. For example, 011 is 3, whose bits 1 and 2
            // map to 2 and 4, giving 6.
            int bitmask = parseAspectRatioBitmask(url, KEY_ASPECT_RATIO_BITMASK) & TaopaiParams.VIDEO_RATIO_ALL_BITMASK;
            if (bitmask == 0) {
                // invalid state
                Log.e(TAG, "invalid aspect ratio bitmask");
                bitmask = TaopaiParams.VIDEO_RATIO_ALL_BITMASK;
            }
            aspectBitmask = bitmask;
        }
        int defaultAspect;
        {
            // The preset index goes through VideoRatio.getRealScope and must then be a single bit
            // inside aspectBitmask; otherwise the lowest allowed ratio is used. For example, with
            // mask 6 and a preset bit of 1, 1 & 6 is 0, so the default becomes 1 << 1 = 2.
            int shift = UriSupport.parseInt(url, KEY_ASPECT_RATIO_SHIFT, -1);
            if (shift >= 0) {
                shift = VideoRatio.getRealScope(shift);
            } else {
                shift = 0;
            }
            shift &= aspectBitmask;
            // A bit count other than 1 also covers 0, so the fallback fires for a missing preset
            // as well as for one outside the mask.
            if (1 != Integer.bitCount(shift) || shift == 0) {
                Log.e(TAG, "invalid video aspect ratio");
                shift = 1 << Integer.numberOfTrailingZeros(aspectBitmask);
            }
            defaultAspect = shift;
        }
        ii.aspectRatioBitmask = aspectBitmask;
        ii.defaultAspectRatio = defaultAspect;

        // piece together templates
        ii.recordTemplateIds = url.getQueryParameter("record_template_ids");
        // Template shooting is off whenever record_template_ids is missing or empty.
        ii.recordTemplateOff = TextUtils.isEmpty(ii.recordTemplateIds);

        // A non-numeric open method is logged and the -1 default is kept.
        try {
            String openMethodValue = url.getQueryParameter("record_template_open_method");
            if (!TextUtils.isEmpty(openMethodValue)) {
                ii.recordTemplateOpenMethod = Integer.parseInt(openMethodValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Same guarded parse for min_import_duration; a bad value keeps minDuration at 2.
        try {
            String minImportDurationString = url.getQueryParameter("min_import_duration");
            if (!TextUtils.isEmpty(minImportDurationString)) {
                ii.minDuration = Integer.parseInt(minImportDurationString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ii.minRecordDuration = UriSupport.parseInt(url, KEY_MIN_RECORD_DURATION, ii.minRecordDuration);
        //分享到相册开关
        ii.shareSave = UriSupport.parseBool(url, KEY_SHARE_SAVE_ON);

        ii.autoRotate = UriSupport.parseBool(url, KEY_RECORD_AUTO_ROTATE, false);

        ii.userName = getUserName(url);
        ii.userId = getUserId(url);
        ii.activityId = url.getQueryParameter(TaopaiParams.KEY_ACTIVITY_ID);
        ii.mediaType = url.getQueryParameter("media_type");
        ii.canSkip = UriSupport.parseBool2(url, "canskip", false);
        // The same show_video_pick key also controls the picker feature bit, and
        // hasRecordVideoPickerButton needs both.
        ii.enableImport = UriSupport.parseBool(url, TaopaiParams.KEY_SHOW_VIDEO_PICK, true);
        ii.guideVisible = UriSupport.parseBool2(url, "guidevisible", true);

        // Mirrors the hide_item_entry switch that also removes FEATURE_PUBLISH_UI_ITEM_ENTRY.
        ii.hideItemEntry = UriSupport.parseBool(url, TaopaiParams.KEY_PUBLISH_UI_HIDE_ITEM_ENTRY, false);
        ii.hideLocationEntry = UriSupport.parseBool(url, "location_entry", false);
        ii.photoMax = UriSupport.parseInt(url, "photo_max", 6);
        ii.photoMin = UriSupport.parseInt(url, "photo_min", 0);

        ii.uniSence = url.getQueryParameter("uni_sence");
        ii.umiMissionId = url.getQueryParameter(UMI_MISSION_ID_LOAD);
        ii.productChooserUrl = url.getQueryParameter("productChooserUrl");

        ii.videoMax = UriSupport.parseInt(url, "video_max", 1);
        ii.textMax = UriSupport.parseInt(url, "text_max", 1000);
        ii.textTips = url.getQueryParameter("text_tips");
        ii.mediaCheck = url.getQueryParameter("media_check");
        // sellerId is read here and again below into onionFittingSellId, so both fields hold the
        // same value.
        ii.sellerId = url.getQueryParameter("sellerId");
        ii.itemIds = url.getQueryParameter("item_ids");
        ii.itemId = url.getQueryParameter("item_id");
        ii.maxItemCount = url.getQueryParameter("item_max");

        ii.enableImageFilter = UriSupport.parseBool(url, "image_filter_enable", true);
        ii.enableImageSticker = UriSupport.parseBool(url, "image_sticker_enable", true);
        ii.enableImageEdit = UriSupport.parseBool(url, "image_edit_enable", true);
        ii.enableImageCut = UriSupport.parseBool(url, "image_cut_enable", false);
        ii.enableImageGoods = UriSupport.parseBool(url, "image_goods_enable", false);
        ii.enableImageTag = UriSupport.parseBool(url, "image_tag_enable", false);

        ii.enableTimeLine = UriSupport.parseBool(url, "timeline_enable", true);
        ii.recordMaxLimited = UriSupport.parseBool(url, "record_max_limited", false);
        ii.enableCutTouch = UriSupport.parseBool(url, "clip_touch_enable", true);

        ii.elements = url.getQueryParameter(KEY_ELEMENTS);

        ii.enableCutRatio = UriSupport.parseBool(url, KEY_IMAGE_RATIO_ENABLE, false);
        ii.enablePreCut = UriSupport.parseBool(url, KEY_IMAGE_PRECUT_ENABLE, false);

        ii.syncUploadVideoCover = UriSupport.parseBool(url, KEY_SYNC_UPLOAD_VIDEO_COVER, false);

        //发起者试穿间信息
        ii.onionFittingSellId = url.getQueryParameter("sellerId");
        // Fitting-room details are stored as raw, undecoded query values.
        ii.onionFittingRoomStoreId = url.getQueryParameter("storeId");
        ii.onionFittingRoomRefId = url.getQueryParameter("ref_id");
        ii.onionFittingScene = url.getQueryParameter("ugc_scene");

        ii.onionSelectedPoseIds = url.getQueryParameter("selected_pose_ids");
        ii.onionPoseTemplateCloseMethod = url.getQueryParameter("pose_template_close_method");

        // Saved for isDegradationCamera1, which also consults remote config.
        ii.mDegradationCamera1 = UriSupport.parseBool(url, KEY_DEGRADATION_CAMERA1, false);
        ii.draftId = url.getQueryParameter("draftId");
        ii.includeSerializable = UriSupport.parseBool(url, "included_serializable", true);
        // When scene is absent it is built by plain concatenation, so a missing part becomes the
        // text null. For example, biz_scene=qnItem without return_page gives qnItemnull.
        String scene = Uri.decode(url.getQueryParameter("scene"));
        if (TextUtils.isEmpty(scene)) {
            scene = ii.bizScene + Uri.decode(url.getQueryParameter("return_page"));
        }
        ii.scene = scene;
        // editorOff comes from preview_editor_off; isMusicEditable reads the same key raw from
        // extraParams instead of this field.
        ii.editorOff = UriSupport.parseBool(url, "preview_editor_off", false);
        ii.recordFlashOff = UriSupport.parseBool(url, "record_flash_off", false);
        ii.recordTimerOff = UriSupport.parseBool(url, "record_timer_off", false);
        ii.recordCamRotateOff = UriSupport.parseBool(url, "record_camrotate_off", false);
        ii.picRatioOff = UriSupport.parseBool(url, "pic_ratio_off", false);

        int picAspectBitmask;
        {
            // Same validation as the video ratios, applied to pic_shot_ratio and
            // preset_pic_aspect, with the same fallbacks to all ratios and to the lowest allowed
            // bit.
            int bitmask = parseAspectRatioBitmask(url, "pic_shot_ratio") & TaopaiParams.VIDEO_RATIO_ALL_BITMASK;
            if (bitmask == 0) {
                // invalid state
                Log.e(TAG, "invalid aspect ratio bitmask");
                bitmask = TaopaiParams.VIDEO_RATIO_ALL_BITMASK;
            }
            picAspectBitmask = bitmask;
        }
        int picDefaultAspect;
        {
            int shift = UriSupport.parseInt(url, "preset_pic_aspect", -1);
            if (shift >= 0) {
                shift = VideoRatio.getRealScope(shift);
            } else {
                shift = 0;
            }
            shift &= picAspectBitmask;
            if (1 != Integer.bitCount(shift) || shift == 0) {
                Log.e(TAG, "invalid video aspect ratio");
                shift = 1 << Integer.numberOfTrailingZeros(picAspectBitmask);
            }
            picDefaultAspect = shift;
        }
        ii.picAspectRatioBitmask = picAspectBitmask;
        ii.picDefaultAspectRatio = picDefaultAspect;

        ii.picFlashOff = UriSupport.parseBool(url, "pic_flash_off", false);
        ii.picCamRotateOff = UriSupport.parseBool(url, "pic_camrotate_off", false);
        ii.picDefaultLensFacing = UriSupport.parseBool(url, "pic_back_camera") ? 1 : 0;

        // -1 means no template id was given; getProductTemplateId and getImageStickerTemplateId
        // both treat it specially.
        ii.productTemplateId = UriSupport.parseLong(url, "m_template_id", -1L);
        ii.highResPhoto = UriSupport.parseBool(url, "high_res_photo", false);

        // customize camera frame size
        ii.cameraVideoSize = UriSupport.parseSize(url, "camera_video_size", new int[]{1280, 720});
        ii.cameraPictureSize = UriSupport.parseSize(url, "camera_picture_size", new int[]{1920, 1080});

        ii.videoPreset = url.getQueryParameter("video_preset");
        ii.extensionScene = Uri.decode(url.getQueryParameter("tpb_extension_scene"));
        return ii;
    }

    private int obtainMaxRecordTime(String maxDuration) {
        // Worked cases: absent gives 60, 30 gives 30, 0 gives 60, and abc gives 60. When
        // duration_limit_off=1 a parsed value is returned as is, so 0 stays 0; the flag only
        // bypasses the non-positive fallback.
        int duration = time;

        if (!TextUtils.isEmpty(maxDuration)) {
            try {
                duration = Integer.parseInt(maxDuration);
                if (TextUtils.equals("1", get("duration_limit_off"))) {
                    return duration;
                } else if (duration <= 0) {
                    return time;
                }
            } catch (Exception e) {
                duration = time;
            }
        }

        return duration;
    }

    private float obtainMaxRecordTimeF(String maxDuration) {
        // Float twin of obtainMaxRecordTime with the same rules, so 12.5 gives 12.5 and -1 gives
        // 60 unless duration_limit_off=1.
        float duration = time;

        if (!TextUtils.isEmpty(maxDuration)) {
            try {
                duration = Float.parseFloat(maxDuration);
                if (TextUtils.equals("1", get("duration_limit_off"))) {
                    return duration;
                } else if (duration <= 0) {
                    return time;
                }
            } catch (Exception e) {
                duration = time;
            }
        }

        return duration;
    }

    /**
     * Parses the bitmask given as binary digits and maps its bits
     * (1 -> 2, 2 -> 4, 4 -> 1, 8 -> 8) to the internal ratio bits.
     */
    static int parseAspectRatioBitmask(Uri url, String key) {
        // Reads the value in base 2 with 0 as default. For example, 1111 is 15 and maps to all
        // four bits, while 1011 is 11, whose bits 1, 2 and 8 map to 2, 4 and 8, giving 14. An
        // absent key yields 0, which callers replace with all ratios.
        int oldBitmask = UriSupport.parseInt(url, key, 2, 0);
        int newBitmask = 0;
        if ((oldBitmask & 1) > 0) {
            newBitmask |= 2;
        }

        if ((oldBitmask & 2) > 0) {
            newBitmask |= 4;
        }

        if ((oldBitmask & 4) > 0) {
            newBitmask |= 1;
        }

        if ((oldBitmask & 8) > 0) {
            newBitmask |= 8;
        }
        return newBitmask;
    }

    /**
     * Lists each set bit as its own value in ascending order, for example 6 gives [2, 4]. Bit 31
     * is negative as an int, so the > 0 test never adds it.
     */
    public static ArrayList<Integer> getRatioSupported(int bitmask) {
        ArrayList<Integer> templateList = new ArrayList<>();
        for (int i = 0; i < Integer.SIZE; i++) {
            int bit = (1 << i);
            if ((bit & bitmask) > 0) {
                templateList.add(bit);
            }
        }
        return templateList;
    }

    public boolean toOtherBundle() {
        // True only for the puzzle value of uni_sence.
        return uniSence != null && "puzzle".equals(uniSence);
    }

    public boolean isQianniuLinkItemScene() {
        // Qianniu scenes that allow linking items: qnWeitao and qnShopAlbum.
        return "qnWeitao".equals(bizScene) || "qnShopAlbum".equals(bizScene);
    }

    public boolean isMaterialRecordTag() {
        // Needs the qnMaterial scene and the record_tag_on bit, both of which
        // URL_QN_MATERIAL_RECORD supplies.
        return "qnMaterial".equals(bizScene) && hasFeatureBit(FEATURE_RECORD_TAG);
    }

    public boolean isMaterialScene() {
        return "qnMaterial".equals(bizScene);
    }

    public boolean isPosterImageAnimated() {
        return "iHome".equals(bizScene);
    }

    public boolean isQianniuTemplateScene() {
        // Depends on srcScene, which from() never sets, so it stays false until a caller assigns
        // the template source.
        return SRC_SCENE_TEMPLATE.equals(srcScene);
    }

    public boolean isQianniuShopScene() {
        return "qnShopAlbum".equals(bizScene);
    }

    private boolean isQianniuWeitaoBizType() {
        return "qnWeitao".equals(bizScene);
    }

    public boolean isDirectToEdit() {
        // A qnItem scene or an EDIT return page sends recording straight to the editor.
        return isQianniuDetailBizType() || returnPage == ReturnType.EDIT;
    }

    public boolean isPublishBizType() {
        // Constant true for every instance.
        return true;
    }

    public boolean isQianniuDetailBizType() {
        return "qnItem".equals(bizScene);
    }

    public boolean isWeitaoBizType() {
        // Tests bizType, not bizScene: an exact list entry or any weitao_ prefix counts, and null
        // gives false.
        if (bizType == null) {
            return false;
        }
        if (Arrays.asList(BIZ_SCENE_LIST_WEITAO).contains(bizType)) {
            return true;
        } else if (bizType.startsWith("weitao_")) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isUniPublishBizType() {
        // Any bizScene with the unipublish_ prefix counts; null gives false.
        if (bizScene == null) {
            return false;
        }
        if (bizScene.startsWith("unipublish_")) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isOnionBizType() {
        // Three onion scenes, which also make getContentChannelCode return 131 when no explicit
        // code was given.
        return "tbonion".equals(bizScene)
            || "tbonion_fitting_room".equals(bizScene)
            || "tbonion_rate".equals(bizScene);
    }

    public int getIntermediateVideoQuality() {
        // Constant 0 for every instance.
        return 0;
    }

    public boolean isOnionOrRate() {
        // Tests bizType, unlike isOnionBizType, which tests bizScene.
        return "onion_zone".equals(bizType) || "rateVideo".equals(bizType);
    }

    public boolean isOnionFittingRoomBizScene() {
        return "tbonion_fitting_room".equals(bizScene);
    }

    public boolean isPoseActive() {
        // Poses are active for the onion_zone bizType in the tbonion or tbonion_rate scene with
        // selected pose ids, and always in the fitting-room scene.
        return ("onion_zone".equals(bizType) && ("tbonion".equals(bizScene) || "tbonion_rate".equals(bizScene))
            && !TextUtils.isEmpty(onionSelectedPoseIds)) || isOnionFittingRoomBizScene();
    }

    public boolean closePoseTemplateFirstly() {
        // True only when pose_template_close_method is exactly "1".
        return "1".equals(onionPoseTemplateCloseMethod);
    }

    public boolean isUseAlimedia() {
        // Exact match on bizScene; a null bizScene gives false.
        return Arrays.asList(BIZ_SCENE_LIST_ALIMEDIA).contains(bizScene);
    }

    /**
     * Paths and host shared by the URL_QN_* builders; the material URL uses RECORD_PAGE, while the
     * shop and weitao URLs use RECORD_PAGE_ALT.
     */
    public static final String RECORD_PAGE_ALT = "/taopai/record.html";
    public static final String RECORD_PAGE = "/taopai/capture.html";
    public static final String SCHEME = "http";
    public static final String HOST = "h5.m.taobao.com";

    /**
     * Passed through from(), this gives scene qnMaterial with the record tag bit, all four ratios
     * (1111), no duration limit, and the face features switched off by their off keys.
     */
    public static Uri URL_QN_MATERIAL_RECORD = new Uri.Builder()
        .scheme(SCHEME)
        .authority(HOST)
        .path(RECORD_PAGE)
        .appendQueryParameter("bizcode", "wantu_business")
        .appendQueryParameter("biztype", "qn_seller")
        .appendQueryParameter("special_effect_off", "1")
        .appendQueryParameter("speed_change_off", "1")
        .appendQueryParameter("record_music_entry_off", "1")
        .appendQueryParameter(KEY_FACE_BEAUTIFY_OFF_LEGACY, "1")
        .appendQueryParameter(KEY_FACE_BEAUTIFY_OFF, "1")
        .appendQueryParameter(KEY_FACE_DETECTOR_OFF, "1")
        .appendQueryParameter(KEY_FACE_RESHAPER_OFF, "1")
        .appendQueryParameter("record_decals_off", "1")
        .appendQueryParameter("max_duration", "180")
        .appendQueryParameter(KEY_BACK_FACING_CAMERA, "1")
        .appendQueryParameter("disablebeautify", "0")
        .appendQueryParameter(KEY_ASPECT_RATIO_SHIFT, "1")
        .appendQueryParameter("max_clip_duration", "180")
        .appendQueryParameter(KEY_ASPECT_RATIO_BITMASK, "1111")
        .appendQueryParameter("duration_limit_off", "1")
        .appendQueryParameter("max_import_duration", "180")
        .appendQueryParameter("biz_scene", "qnMaterial")
        .appendQueryParameter(KEY_RECORD_TAG_ON, "1")
        .build();

    /**
     * Through from(), shot ratio 011 becomes internal mask 6. shop_tag_on raises
     * getLinkGoodsCountMax to 10, video_pick_off removes the picker button, and the qnShopAlbum
     * scene selects the publish page and the 50-character limit.
     */
    public static final Uri URL_QN_SHOP_RECORD = new Uri.Builder()
        .scheme(SCHEME)
        .authority(HOST)
        .path(RECORD_PAGE_ALT)
        .appendQueryParameter("bizcode", "wantu_business")
        .appendQueryParameter("biztype", "qn_seller")
        .appendQueryParameter("special_effect_off", "1")
        .appendQueryParameter("speed_change_off", "1")
        .appendQueryParameter("record_music_entry_off", "1")
        .appendQueryParameter(KEY_FACE_BEAUTIFY_OFF_LEGACY, "1")
        .appendQueryParameter("record_decals_off", "1")
        .appendQueryParameter("max_duration", "180")
        .appendQueryParameter(KEY_BACK_FACING_CAMERA, "1")
        .appendQueryParameter("disablebeautify", "0")
        .appendQueryParameter(KEY_ASPECT_RATIO_SHIFT, "2")
        .appendQueryParameter("max_clip_duration", "180")
        .appendQueryParameter(KEY_ASPECT_RATIO_BITMASK, "011")
        .appendQueryParameter("duration_limit_off", "1")
        .appendQueryParameter("max_import_duration", "180")
        .appendQueryParameter("biz_scene", "qnShopAlbum")
        .appendQueryParameter("video_tag_off", "1")
        .appendQueryParameter("shop_tag_on", "1")
        .appendQueryParameter(KEY_FACE_BEAUTIFY_OFF, "1")
        .appendQueryParameter(KEY_FACE_RESHAPER_OFF, "1")
        .appendQueryParameter(KEY_FACE_DETECTOR_OFF, "1")
        .appendQueryParameter(KEY_LOCAL_PICK_OFF, "1")
        .build();

    /**
     * bizType weitao_seller makes isWeitaoBizType true, so isPublishWeitaoMutable is false and
     * isDefaultPublishWeitao is true for seller and daren names; ratio 111 becomes mask 7 and
     * recording is capped at 60 seconds.
     */
    public static final Uri URL_QN_WEITAO_RECORD = new Uri.Builder()
        .scheme(SCHEME)
        .authority(HOST)
        .path(RECORD_PAGE_ALT)
        .appendQueryParameter("bizcode", "wantu_weitao_seller")
        .appendQueryParameter("biztype", "weitao_seller")
        .appendQueryParameter("special_effect_off", "1")
        .appendQueryParameter("speed_change_off", "1")
        .appendQueryParameter("record_music_entry_off", "1")
        .appendQueryParameter("record_decals_off", "1")
        .appendQueryParameter("max_duration", "60")
        .appendQueryParameter(KEY_BACK_FACING_CAMERA, "1")
        .appendQueryParameter(KEY_ASPECT_RATIO_SHIFT, "2")
        .appendQueryParameter("max_clip_duration", "180")
        .appendQueryParameter(KEY_ASPECT_RATIO_BITMASK, "111")
        .appendQueryParameter("biz_scene", "qnWeitao")
        .appendQueryParameter(KEY_FACE_RESHAPER_OFF, "1")
        .appendQueryParameter(KEY_FACE_DETECTOR_OFF, "1")
        .appendQueryParameter(KEY_LOCAL_PICK_OFF, "1")
        .build();

    /**
     * The qnItem scene makes isDirectToEdit true and routes recording to the edit page; ratio 1011
     * becomes mask 14.
     */
    public static final Uri URL_QN_DETAIL_RECORD = new Uri.Builder()
        .scheme(SCHEME)
        .authority(HOST)
        .path("/taopai/qn_picker.html")
        .appendQueryParameter("record_decals_off", "1")
        .appendQueryParameter("special_effect_off", "1")
        .appendQueryParameter("speed_change_off", "1")
        .appendQueryParameter("record_music_entry_off", "1")
        .appendQueryParameter("max_duration", "60")
        .appendQueryParameter("bizcode", "wantu_business")
        .appendQueryParameter("biztype", "qn_seller")
        .appendQueryParameter(KEY_BACK_FACING_CAMERA, "1")
        .appendQueryParameter("disablebeautify", "0")
        .appendQueryParameter(KEY_ASPECT_RATIO_SHIFT, "1")
        .appendQueryParameter("max_clip_duration", "180")
        .appendQueryParameter(KEY_ASPECT_RATIO_BITMASK, "1011")
        .appendQueryParameter(KEY_FACE_BEAUTIFY_OFF, "1")
        .appendQueryParameter("biz_scene", "qnItem")
        .appendQueryParameter(KEY_FACE_RESHAPER_OFF, "1")
        .appendQueryParameter(KEY_FACE_DETECTOR_OFF, "1")
        .build();

    public boolean enableImageGoods;
    public boolean enableImageEdit;
    public static final String KEY_RECORD_RATIO_OFF = "record_ratio_off";

    @NonNull
    public static String getScene(@NonNull Uri uri) {
        // Same rule as the scene field in from(), but without Uri.decode, so a missing part also
        // appears as the text null.
        String scene = uri.getQueryParameter("scene");
        if (!TextUtils.isEmpty(scene)) {
            return scene;
        } else {
            return uri.getQueryParameter("biz_scene") + uri.getQueryParameter("return_page");
        }
    }

    public boolean hasAspectRatio(int bitmask) {
        // True when any requested ratio bit is allowed, not only when all are.
        return (bitmask & aspectRatioBitmask) != 0;
    }
    public boolean hasAspectPicRatio(int bitmask) {
        return (bitmask & picAspectRatioBitmask) != 0;
    }

    public boolean isUserProfileDisable() {
        // Without the profile-icon bit the profile is always disabled; with it, only the two
        // message scenes disable it.
        if (hasFeatureBit(FEATURE_USER_PROFILE_ICON)) {
            return TextUtils.equals(bizScene, "tb_message_bc")
                || TextUtils.equals(bizScene, "tb_message_cc");
        } else {
            return true;
        }
    }

    public int getDefaultLensFacing() {
        return defaultLensFacing;
    }

    public boolean enableCutRatio;

    public boolean isSpeedEntryOff() {
        return rateOff;
    }

    /**
     * Not set by from(); stays Integer.MAX_VALUE unless a caller assigns it.
     */
    public int musicSelectPageChannelId = Integer.MAX_VALUE;
    /** 生产单视频模版Id */
    public long productTemplateId = -1;

    public boolean enablePreCut;
    public boolean enableTimeLine;
    public String templateId;

    public boolean isMusicEditable() {
        // Reads forbid_music_entry and preview_editor_off raw from extraParams, so setting
        // editorOff directly does not change this result.
        return !TextUtils.equals(get("forbid_music_entry"), "1")
            && !isPreviewEditorMode()
            && !TextUtils.equals(get("preview_editor_off"), "1");
    }

    public long getProductTemplateId() {
        // When the remote new-material switch is off, callers get -1 whatever m_template_id was.
        if (OrangeUtil.useNewMaterial()) {
            return productTemplateId;
        } else {
            return -1L;
        }
    }

    public long getImageStickerTemplateId() {
        // Without a template id this falls back to the fixed id 4001, and unlike
        // getProductTemplateId it ignores the remote switch.
        if (productTemplateId == -1L) {
            return 4001L;
        } else {
            return productTemplateId;
        }
    }

}
