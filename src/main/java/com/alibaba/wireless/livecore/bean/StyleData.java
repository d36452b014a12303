/*
 * Plain data holder describing how a pop-up window is rendered and placed: its render type, show
 * type, animations, priority `level` and an optional anchor position relative to another tagged
 * window.
 */
package com.alibaba.wireless.livecore.bean;

import java.util.List;

public class StyleData {
    public static String RENDER_TYPE_NATIVE = "native";
    public static String RENDER_TYPE_WEEX = "weex";
    public static String SHOW_TYPE_ADD = "Add";
    public static String SHOW_TYPE_RELATED = "Related";
    public String url;
    public String tagName;
    public String renderType;
    public String showType;
    public Data data;

    public List<String> animationType;//不指定时，适用默认动画
    public int level;//值大的弹得快，弹得快的就计入当前弹窗，原来的窗口就消失

    public String frame;

    /**
     * Kept private with a getter and setter, unlike the other fields; it defaults to 0 when never
     * set.
     */
    private int scene = 0;//0为默认（直播间），1为回播

    public void setScene(int scene) {
        this.scene = scene;
    }

    public int getScene() {
        return scene;
    }

    public static class Data {
        public ShowTypeData showTypeData;
        public AnimationTypeData animationTypeData;
    }

    public static class AnimationTypeData {
    }

    /**
     * Places this window against the window named by `r_tagName`, on the side given by one of the
     * four direction constants, with its centre at `centerX` and `centerY`.
     */
    public static class ShowTypeData {
        public static String T = "T";//top
        public static String B = "B";//bottom
        public static String R = "R";//right
        public static String L = "L";//left

        public String r_tagName;//所依附的标签窗口

        public String direction;//T、B、R、L

        public int centerX;//该控件的中心点在相关窗口中的位置
        public int centerY;

    }
}
