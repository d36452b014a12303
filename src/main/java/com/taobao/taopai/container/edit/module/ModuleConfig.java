/*
 * Builds the JSON text that lists which editing tool groups appear in the bottom tool set, one
 * string for video editing and one for image editing. Each module constant is a JSON object
 * fragment. The fixed EDIT_ configs join all of them, while getVideoEditorConfig and
 * getImageConfig append only the fragments whose feature is enabled. Both builders start from
 * MODULE_CONFIG_HEADER, insert a comma before every fragment except the first, and close with
 * MODULE_CONFIG_END, so the groups array stays valid JSON.
 */
package com.taobao.taopai.container.edit.module;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.external.Config;

public class ModuleConfig {
    /**
     * Opens the root object with biz set to default and leaves the groups array open for
     * fragments; the builders compare against this exact string to tell whether any fragment has
     * been appended yet.
     */
    public static final String MODULE_CONFIG_HEADER = " "
            + "{\"biz\":\"default\", "
            + " \"groups\":[";

    /**
     * Must follow the last fragment directly, with no comma before it, since the builders only add
     * commas ahead of fragments.
     */
    public static final String MODULE_CONFIG_END = "]}";

    /**
     * Each fragment gives a group its display name, category, icon resource, group key and
     * showType; PopupSqueeze groups list the panel or overlay modules shown inside.
     */
    public static final String MODULE_FILTER = "     "
            + "{"
            + "       \"name\":\"滤镜\","
            + "       \"category\":\"bottomToolSet\","
            + "       \"showType\":\"PopupSqueeze\","
            + "       \"icon\":\"@resid:icon_edittool_filter\","
            + "       \"group\":\"Filter\","
            + "       \"modules\":["
            + "         {"
            + "           \"name\":\"filter-panel\","
            + "           \"type\":\"Panel\""
            + "         }"
            + "       ]"
            + "     }";

    /**
     * The embedded newline characters are only whitespace between JSON tokens and do not change
     * the parsed result.
     */
    public static final String MODULE_CUT = "     "
            + "{"
            + "       \"name\":\"剪裁\","
            + "       \"category\":\"bottomToolSet\","
            + "       \"showType\":\"PopupSqueeze\","
            + "       \"icon\":\"@resid:icon_edittool_cut\","
            + "       \"group\":\"Cut\","
            + "       \"modules\":["
            + "         {\n"
                        + "           \"name\":\"cut-panel\",           \"type\":\"Panel\""
            + "         }"
            + "       ]"
            + "     }";

    public static final String MODULE_MUSIC = "     "
            + "{"
            + "       \"name\":\"音乐\","
            + "       \"category\":\"bottomToolSet\","
            + "       \"showType\":\"PopupSqueeze\","
            + "       \"icon\":\"@resid:icon_edittool_music\","
            + "       \"group\":\"Music\","
            + "       \"modules\":[\n"
                        + "         {\n"
            + "           \"name\":\"music-panel\","
                           + "           \"type\":\"Panel\""
            + "         }"
            + "       ]"
            + "     }";

    /**
     * The only video group with two modules, a panel and an overlay.
     */
    public static final String MODULE_LABEL = "     "
            + "{"
            + "       \"name\":\"字幕\","
            + "       \"category\":\"bottomToolSet\","
            + "       \"showType\":\"PopupSqueeze\","
            + "       \"icon\":\"@resid:icon_edittool_font\","
            + "       \"group\":\"Label\","
            + "       \"modules\":["
            + "         {"
            + "           \"name\":\"label-panel\","
            + "           \"type\":\"Panel\""
            + "         },"
            + "         {"
            + "           \"name\":\"label-overlay\","
            + "           \"type\":\"Overlay\""
            + "         }"
            + "       ]"
            + "     }";

    public static final String MODULE_EFFECT = "     "
            + "{"
            + "        \"name\":\"特效\","
            + "       \"category\":\"bottomToolSet\","
            + "       \"showType\":\"PopupSqueeze\","
            + "       \"icon\":\"@resid:icon_edittool_effect\","
            + "       \"group\":\"Effect\","
            + "       \"modules\":["
            + "         {"
            + "           \"name\":\"effect-panel\","
            + "           \"type\":\"Panel\""
            + "         }"
            + "       ]"
            + "     }";
    /**
     * Has no modules array; it uses showType OpenPage and names a page in openPageName instead of
     * listing panels.
     */
    public static final String MODULE_COVER = "     "
            + "{"
            + "        \"name\":\"封面\","
            + "       \"category\":\"bottomToolSet\","
            + "       \"showType\":\"OpenPage\","
            + "       \"openPageName\":\"SelectCover\","
            + "       \"icon\":\"@resid:icon_edittool_cover\","
            + "       \"group\":\"Cover\""
            + "     }";

    /**
     * Holds every video group in a fixed order with commas between them, regardless of any feature
     * flags.
     */
    public static final String EDIT_MODULE_CONFIG = MODULE_CONFIG_HEADER
            + MODULE_FILTER
            + ","
            + MODULE_CUT
            + ","
            + MODULE_MUSIC
            + ","
            + MODULE_LABEL
            + ","
            + MODULE_EFFECT
            + ","
            + MODULE_COVER
            + MODULE_CONFIG_END;


    /**
     * Image fragments use showType NULL rather than PopupSqueeze.
     */
    public static final String MODULE_IMAGE_FILTER = "     "
            + "{"
            + "       \"name\":\"滤镜\","
            + "       \"category\":\"bottomToolSet\","
            + "       \"showType\":\"NULL\","
            + "       \"icon\":\"@resid:icon_edittool_image_filter\","
            + "       \"group\":\"Filter\","
            + "       \"modules\":["
            + "         {"
            + "           \"name\":\"filter-panel\","
            + "           \"type\":\"Panel\""
            + "         }"
            + "       ]"
            + "     }";

    public static final String MODULE_IMAGE_PASTER = "     "
            + "{"
            + "       \"name\":\"贴纸\","
            + "       \"category\":\"bottomToolSet\","
            + "       \"showType\":\"NULL\","
            + "       \"icon\":\"@resid:icon_edittool_image_paster\","
            + "       \"group\":\"Paster\","
            + "       \"modules\":["
            + "         {"
            + "           \"name\":\"filter-panel\","
            + "           \"type\":\"Panel\""
            + "         }"
            + "       ]"
            + "     }";

    public static final String MODULE_IMAGE_GOODS = "     "
            + "{"
            + "       \"name\":\"商品\","
            + "       \"category\":\"bottomToolSet\","
            + "       \"showType\":\"NULL\","
            + "       \"icon\":\"@resid:icon_edittool_image_goods\","
            + "       \"group\":\"Tag\","
            + "       \"modules\":["
            + "         {"
            + "           \"name\":\"filter-panel\","
            + "           \"type\":\"Panel\""
            + "         }"
            + "       ]"
            + "     }";

    public static final String MODULE_IMAGE_CUT = "     "
            + "{"
            + "       \"name\":\"裁剪\","
            + "       \"category\":\"bottomToolSet\","
            + "       \"showType\":\"NULL\","
            + "       \"icon\":\"@resid:icon_edittool_image_cut\","
            + "       \"group\":\"Crop\","
            + "       \"modules\":["
            + "         {"
            + "           \"name\":\"filter-panel\","
            + "           \"type\":\"Panel\""
            + "         }"
            + "       ]"
            + "     }";

    /**
     * The only fragment carrying autoShowType, set to Overlay.
     */
    public static final String MODULE_IMAGE_TAGS = "     "
            + "{"
            + "       \"name\":\"标签\","
            + "       \"category\":\"bottomToolSet\","
            + "       \"showType\":\"NULL\","
            + "       \"icon\":\"@resid:icon_edittool_image_tags\","
            + "       \"group\":\"Tag\","
            + "       \"autoShowType\":\"Overlay\","
            + "       \"modules\":["
            + "         {"
            + "           \"name\":\"filter-panel\","
            + "           \"type\":\"Panel\""
            + "         }"
            + "       ]"
            + "     }";

    public static final String MODULE_IMAGE_EDIT = "     "
            + "{"
            + "       \"name\":\"编辑\","
            + "       \"category\":\"bottomToolSet\","
            + "       \"showType\":\"NULL\","
            + "       \"icon\":\"@resid:icon_edittool_image_edit\","
            + "       \"group\":\"Edit\","
            + "       \"modules\":["
            + "         {"
            + "           \"name\":\"mediacard-overlay\","
            + "           \"type\":\"Overlay\""
            + "         }"
            + "       ]"
            + "     }";

    /**
     * Fixed image list in the order filter, paster, goods, cut, edit, tags; getImageConfig uses
     * filter, paster, edit, cut, goods, tags, so the two differ in group order even with every
     * flag on.
     */
    public static final String EDIT_IMAGE_MODULE_CONFIG = MODULE_CONFIG_HEADER
            + MODULE_IMAGE_FILTER
            + ","
            + MODULE_IMAGE_PASTER
            + ","
            + MODULE_IMAGE_GOODS
            + ","
            + MODULE_IMAGE_CUT
            + ","
            + MODULE_IMAGE_EDIT
            + ","
            + MODULE_IMAGE_TAGS
            + MODULE_CONFIG_END;

    /**
     * Appends video fragments in the same order as EDIT_MODULE_CONFIG. Filter and cut depend on
     * feature bits, and music, label and effect appear unless their off switch is set. Cover needs
     * another feature bit plus a non-null bizScene outside three excluded scenes. Example: with
     * only filter and music enabled, the result is the header, MODULE_FILTER, a comma,
     * MODULE_MUSIC, then the end.
     */
    public static final String getVideoEditorConfig(TaopaiParams params) {
        String configResult = MODULE_CONFIG_HEADER;
        if (params.hasFeatureBit(2048)) {
            configResult += MODULE_FILTER;
        }
        if (params.hasFeatureBit(4096)) {
            // A string still equal to the header means nothing has been appended, so no leading
            // comma is added; this works because every fragment is non-empty.
            if (!configResult.equals(MODULE_CONFIG_HEADER)) {
                configResult += ",";
            }
            configResult += MODULE_CUT;
        }
        if (!params.isMusicOff()) {
            if (!configResult.equals(MODULE_CONFIG_HEADER)) {
                configResult += ",";
            }
            configResult += MODULE_MUSIC;
        }
        if (!params.isSubtitleOff()) {
            if (!configResult.equals(MODULE_CONFIG_HEADER)) {
                configResult += ",";
            }
            configResult += MODULE_LABEL;
        }
        if (!params.isVideoEffectOff()) {
            if (!configResult.equals(MODULE_CONFIG_HEADER)) {
                configResult += ",";
            }
            configResult += MODULE_EFFECT;
        }
        // A null bizScene skips the cover even when its feature bit is set, and the null check
        // runs first so equals is never called on null.
        if (params.hasFeatureBit(8192) && params.bizScene!=null) {
            if(!params.bizScene.equals("tb_message_bc") && !params.bizScene.equals("tb_message_cc") && !params.bizScene.equals("tb_right_guard")) {
                if (!configResult.equals(MODULE_CONFIG_HEADER)) {
                    configResult += ",";
                }
                configResult += MODULE_COVER;
            }
        }
        // When no group qualifies, the result is the header plus the end, an empty but well-formed
        // groups array.
        configResult += MODULE_CONFIG_END;
        return configResult;
    }

    public static String getImageConfig() {
        // Flags are read from the Pissarro singleton config on each call, so the result follows
        // its current settings.
        Config config = Pissarro.instance().getConfig();
        String configResult = MODULE_CONFIG_HEADER;
        // Filter is the first candidate, so it never needs a comma; later groups check against the
        // header as in getVideoEditorConfig.
        if (config.isEnableFilter()) {
            configResult += MODULE_IMAGE_FILTER;
        }
        if (config.isEnableSticker()) {
            if (!configResult.equals(MODULE_CONFIG_HEADER)) {
                configResult += ",";
            }
            configResult += MODULE_IMAGE_PASTER;
        }
        if (config.isEnableEdit()) {
            if (!configResult.equals(MODULE_CONFIG_HEADER)) {
                configResult += ",";
            }
            configResult += MODULE_IMAGE_EDIT;
        }
        if (config.isEnableCut()) {
            if (!configResult.equals(MODULE_CONFIG_HEADER)) {
                configResult += ",";
            }
            configResult += MODULE_IMAGE_CUT;
        }

        if (config.isEnableGoods()) {
            if (!configResult.equals(MODULE_CONFIG_HEADER)) {
                configResult += ",";
            }
            configResult += MODULE_IMAGE_GOODS;
        }

        // Tags goes last, so with filter, sticker and tags enabled the result is the header,
        // filter, a comma, paster, a comma, tags, then the end.
        if (config.isEnableTag()) {
            if (!configResult.equals(MODULE_CONFIG_HEADER)) {
                configResult += ",";
            }
            configResult += MODULE_IMAGE_TAGS;
        }

        configResult += MODULE_CONFIG_END;
        return configResult;
    }
}
