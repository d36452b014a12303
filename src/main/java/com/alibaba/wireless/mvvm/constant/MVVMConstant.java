/*
 * Holds the string keys shared by the binding code: attribute names, event names, list layout type
 * and orientation values, and custom event names.
 */
package com.alibaba.wireless.mvvm.constant;

public class MVVMConstant {
    public static final String ENABLE = "enable";
    public static final String TEXT = "text";
    public static final String HINT = "hint";
    public static final String SRC = "src";
    /**
     * Event keys are lowercased when registered in SyncRegister and compared with lowercased XML
     * attribute names, so their mixed case does not affect matching.
     */
    public static final String ON_CLICK = "onClick";
    public static final String ON_TOUCH = "onTouch";
    public static final String ON_EDITOR_ACTION = "onEditorAction";

    public static final String BACKGROUND = "Background";
    public static final String TEXT_COLOR = "textColor";
    public static final String HINT_COLOR = "hintColor";
    /**
     * Matched as a prefix of the lowercased attribute name, so every attribute beginning with
     * "anim" is parsed as an animation rather than as a plain attribute.
     */
    public static final String ANIM = "anim";

    public static final String CHECKED = "checked";
    public static final String SELECTED = "selected";

    public static final String RATE = "rate";
    /**
     * Used as the key for the event binder that posts an OpenURLActionEvent on click.
     */
    public static final String ON_OPEN_URL_ACTION = "openUrl";

    public static final String VISIBILITY = "visibility";

    public static final String LAYOUT_TYPE = "layoutType";
    public static final String ORIENTATION = "orientation";
    //MVVM框架的约束
    public static final String SPAN_COUNT = "spanCount";
    public static final String ITEM_LAYOUT = "itemLayout";
    public static final String ON_ITEM_CLICK = "onItemClick";
    public static final String ON_ITEM_LONG_CLICK = "onItemLongClick";
    //RecyclerView的约定
    public static final String LIST = "list";
    public static final String GRID = "grid";
    public static final String WATERFALL = "waterfall";
    public static final String HORIZONTAL = "horizontal";
    public static final String VERTICAL = "vertical";
    //自定义事件关键字
    public static final String DATA_CHANGE = "dataChange";
    public static final String VIEW_CREATED = "viewCreated";

    public static final String ITEM_DATA = "itemData";
    public static final String BACKGROUND_COLOR = "backgroundColor";
    public static final String DRAWABLE_LEFT = "drawableLeft";
    public static final String PIN_INDEX = "pinIndex";
    public static final String ON_SCROLL = "onScroll";
}
