/*
 * Reads anchor-side feature switches from the Orange remote config group, falling back to on in
 * debug builds and off otherwise. The boolean getters each fetch a string value and parse it.
 * getFaceInfo parses a JSON value into FaceInfo and keeps the built-in defaults when that fails.
 * isSuppotAnchor combines the remote switch with a fixed phone-model allow list filled in the
 * static block.
 */
package com.alibaba.wireless.live.business.anchor.util;

import android.os.Build;
import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.live.BuildConfig;
import com.taobao.orange.OrangeConfig;
import com.taobao.taolive.sdk.utils.StringUtil;

import java.io.Serializable;

public class AnchorConfig {

    private static final String TBLIVE_ORANGE_GROUP = "tblive";
    private static final String TBLIVE_ORANGE_ANCHOR_SWITCH = "anchor_switch";
    private static final String TBLIVE_ORANGE_FACE_BEAUTY = "facebeauty";
    private static final String TBLIVE_ORANGE_FACE_INFO = "faceinfo";
    private static final String TBLIVE_ORANGE_AUDIO_ENHANCE = "audio_enhance";


    /**
     * Face data descriptor; its field initialisers act as the fallback when no remote value
     * parses.
     */
    public static class FaceInfo implements Serializable {
        public String bizID = "my3dZone";
        public String url = "http://download.taobaocdn.com/freedom/26105/media/face_all_data_130.mp3";
        public String md5 = "d41eba66509f526f0077fb0baf41c8b5";
        public long size = 3402804L;
    }


    /**
     * 分主播支持的手机列表硬编码 请在最新版中安全权限测试后，在增加
     */
    private final static ArrayMap<String, Boolean> mPhoneModels = new ArrayMap<String, Boolean>();

    static {

        // Keys must match Build.MODEL exactly; a model absent here is rejected whatever the remote
        // switch says.
        mPhoneModels.put("SM-G9200", true);
        mPhoneModels.put("SM-G9208", true);
        mPhoneModels.put("SM-G9209", true);
        
        mPhoneModels.put("SM-G9250", true);
        mPhoneModels.put("SM-G9280", true);

    }

    /**
     * 美颜是是否打开滤镜
     */
    public static boolean isFacebeauty() {
        // Debug builds default to enabled so the feature works without a remote value; release
        // builds default to disabled.
        String defaultState = BuildConfig.DEBUG ? "true" : "false";
        return StringUtil.parseBoolean(OrangeConfig.getInstance().getConfig(TBLIVE_ORANGE_GROUP,
                TBLIVE_ORANGE_FACE_BEAUTY, defaultState));
    }

    /**
     * 降噪开关
     */
    public static boolean isAudioEnhance() {
        // Same default rule as isFacebeauty, read from the audio enhancement key.
        String defaultState = BuildConfig.DEBUG ? "true" : "false";
        return StringUtil.parseBoolean(OrangeConfig.getInstance().getConfig(TBLIVE_ORANGE_GROUP,
                TBLIVE_ORANGE_AUDIO_ENHANCE, defaultState));
    }

    /**
     * 获取人脸数据信息
     */
    public static FaceInfo getFaceInfo() {
        FaceInfo faceInfo = new FaceInfo();

        try {
            // Only debug builds supply a JSON default here; release builds rely on the remote
            // value alone.
            String faceInfoStr = "";
            if (BuildConfig.DEBUG) {
                faceInfoStr = "{\"biz\":\"my3dZone\",\"url\":\"http://download.taobaocdn.com/freedom/26105/media/face_all_data_130.mp3\",\"md5\":\"d41eba66509f526f0077fb0baf41c8b5\",\"size\":\"3402804\"}";
            }
            String faceInfoAllStr = OrangeConfig.getInstance().getConfig(TBLIVE_ORANGE_GROUP,
                    TBLIVE_ORANGE_FACE_INFO, faceInfoStr);

            FaceInfo tempFaceInfo = JSON.parseObject(faceInfoAllStr, FaceInfo.class);
            // A null parse result leaves the built-in FaceInfo in place.
            if (tempFaceInfo != null) {
                faceInfo = tempFaceInfo;
            }
        } catch (Exception e) {
            // Any config or parse failure is only logged, so the caller still receives the default
            // FaceInfo.
            e.printStackTrace();
        }

        return faceInfo;
    }

    /**
     * 机型白名单与主播开关校验
     */
    public static boolean isSuppotAnchor() {
        String defaultState = BuildConfig.DEBUG ? "true" : "false";
        String phoneModel = Build.MODEL;
        boolean openAnchor = StringUtil.parseBoolean(OrangeConfig.getInstance().getConfig(
                TBLIVE_ORANGE_GROUP, TBLIVE_ORANGE_ANCHOR_SWITCH, defaultState));

        // A null lookup means the model is not listed, which the null check below treats as
        // unsupported.
        Boolean checkPhoto = mPhoneModels.get(phoneModel);

        // All three must hold: the model is listed, its mapped value is true, and the remote
        // switch is on. For example, a listed model with the switch off returns false.
        if (checkPhoto != null && checkPhoto && openAnchor) {
            return true;
        }

        return false;

    }

}
