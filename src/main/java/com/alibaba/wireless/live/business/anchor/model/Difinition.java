/*
 * Keeps a process-wide table of audio and video encoding settings for three quality levels (1, 2,
 * 3), read from the remote config group "tblive" and parsed from JSON into DifinitionModel
 * objects. updateData fills the shared SparseArray, either on the first call without force or
 * again whenever forced. initDifinition registers a config listener that forces a refresh each
 * time that group changes. difinitionList starts null, so updateData must run before anything
 * reads it.
 */
package com.alibaba.wireless.live.business.anchor.model;

import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.live.BuildConfig;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;

import java.io.Serializable;

public class Difinition implements Serializable {

    public final static int L_DIFINITION = 1;
    public final static int H_DIFINITION = 2;
    public final static int S_DIFINITION = 3;
    /**
     * Keyed by the level constants above; created with room for three entries and reused, not
     * replaced, on later refreshes.
     */
    public static SparseArray<DifinitionModel> difinitionList = null;
    private static final String TBLIVE_ORANGE_GROUP = "tblive";
    private static final String TBLIVE_ORANGE_ENCODE_LD = "encode_ld";
    private static final String TBLIVE_ORANGE_ENCODE_HD = "encode_hd";
    private static final String TBLIVE_ORANGE_ENCODE_SD = "encode_sd";

    /**
     * Default JSON with the video and audio keys the parser maps onto VideoDifinition and
     * AudioDifinition.
     */
    private static final String TBLIVE_LD_DEFAULT = "{\"video\":{\"codec\":\"H264\",\"profile\":\"high\",\"width\":\"640\",\"height\":\"368\",\"fps\":\"20\",\"bitrate\":\"300000\"},\"audio\":{\"codec\":\"AAC\",\"profile\":\"LC\",\"samplerate\":\"44100\",\"channels\":\"1\",\"bits\":\"16\",\"bitrate\":\"32000\"}}";

    private static final String TBLIVE_HD_DEFAULT = "{\"video\":{\"codec\":\"H264\",\"profile\":\"high\",\"width\":\"640\",\"height\":\"368\",\"fps\":\"25\",\"bitrate\":\"550000\"},\"audio\":{\"codec\":\"AAC\",\"profile\":\"LC\",\"samplerate\":\"44100\",\"channels\":\"2\",\"bits\":\"16\",\"bitrate\":\"64000\"}}";

    private static final String TBLIVE_SD_DEFAULT = "{\"video\":{\"codec\":\"H264\",\"profile\":\"high\",\"width\":\"640\",\"height\":\"368\",\"fps\":\"30\",\"bitrate\":\"900000\"},\"audio\":{\"codec\":\"AAC\",\"profile\":\"HE\",\"samplerate\":\"44100\",\"channels\":\"2\",\"bits\":\"16\",\"bitrate\":\"96000\"}}";

    public static void initDifinition() {
        // The callback ignores other groups and always forces a rebuild, so the table picks up
        // pushed values without any other call.
        OrangeConfig.getInstance().registerListener(new String[]{TBLIVE_ORANGE_GROUP}, new OrangeConfigListenerV1() {
            @Override
            public void onConfigUpdate(String group, boolean isFirst) {
                if (TBLIVE_ORANGE_GROUP.equals(group)) {
                    updateData(true);
                }
            }
        });
    }

    /**
     * Synchronized so a listener callback and another caller cannot rebuild the shared table at
     * the same time; with isForce false it does nothing once the table exists.
     */
    public static synchronized void updateData(boolean isForce) {
        if (isForce || difinitionList == null) {
            difinitionList = difinitionList == null ? new SparseArray<DifinitionModel>(3) : difinitionList;

            // 默认编码参数仅在 debug 包中使用
            DifinitionModel ldModel = getDifinitionModel(L_DIFINITION, OrangeConfig.getInstance().getConfig(TBLIVE_ORANGE_GROUP, TBLIVE_ORANGE_ENCODE_LD, BuildConfig.DEBUG ? TBLIVE_LD_DEFAULT : ""));
            // SparseArray.append on a key already present replaces its value, so a forced refresh
            // overwrites the three entries instead of adding more.
            difinitionList.append(L_DIFINITION, ldModel);

            DifinitionModel hdModel = getDifinitionModel(H_DIFINITION, OrangeConfig.getInstance().getConfig(TBLIVE_ORANGE_GROUP, TBLIVE_ORANGE_ENCODE_HD, BuildConfig.DEBUG ? TBLIVE_HD_DEFAULT : ""));
            difinitionList.append(H_DIFINITION, hdModel);

            DifinitionModel sdModel = getDifinitionModel(S_DIFINITION, OrangeConfig.getInstance().getConfig(TBLIVE_ORANGE_GROUP, TBLIVE_ORANGE_ENCODE_SD, BuildConfig.DEBUG ? TBLIVE_SD_DEFAULT : ""));
            difinitionList.append(S_DIFINITION, sdModel);

        }

    }


    /**
     * Turns one config string into a model. Empty input gives a model with just the level set;
     * otherwise fastjson fills video and audio from the JSON and the level is written afterwards.
     * A parse error is printed and swallowed, and a null result is replaced by a new empty model,
     * so the method never returns null.
     */
    private static DifinitionModel getDifinitionModel(int difinition, String difinitionModelString) {
        DifinitionModel difinitionModel = null;
        if (TextUtils.isEmpty(difinitionModelString)) {
            difinitionModel = new DifinitionModel(difinition);
        } else {
            try {
                difinitionModel = JSON.parseObject(difinitionModelString, DifinitionModel.class);
                difinitionModel.difinitionLevel = difinition;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (difinitionModel == null) {
                difinitionModel = new DifinitionModel();
            }
        }
        return difinitionModel;
    }

    public static class DifinitionModel implements Serializable {
        public int difinitionLevel;
        public VideoDifinition video;
        public AudioDifinition audio;

        public DifinitionModel() {

        }

        public DifinitionModel(int difinitionLevel) {
            this.difinitionLevel = difinitionLevel;
        }

    }

    /**
     * The field initialisers hold the values used for keys absent from the JSON when fastjson
     * builds this object.
     */
    public static class VideoDifinition implements Serializable {
        public String codec = "H264";
        public String profile = "high";
        public int width = 640;
        public int height = 368;
        public int fps = 25;
        public int bitrate = 550000;
    }

    public static class AudioDifinition implements Serializable {
        public String codec = "AAC";
        public String profile = "LC";
        public int samplerate = 44100;
        public int channels = 2;
        public int bits = 16;
        public int bitrate = 64000;
    }
}
