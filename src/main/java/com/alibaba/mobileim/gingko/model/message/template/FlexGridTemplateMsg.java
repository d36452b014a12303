/*
 * Converts a JSON template body into a tree of Box containers and BoxItem leaves for a flex or
 * grid layout, and defines the short JSON keys and values that template uses. getViewFromTmp walks
 * a body item and its sv subviews recursively. For each node it first applies layout and style
 * attributes written inline on the node. If the node names a style, it then looks that name up in
 * the shared layout and style objects and applies those entries on top, so named values override
 * inline ones. The four resolve methods follow one pattern: with doNextLevel false they read the
 * given object directly, and with true they read the entry keyed by the node's style name.
 */
package com.alibaba.mobileim.gingko.model.message.template;

import org.json.JSONArray;
import org.json.JSONObject;

public class FlexGridTemplateMsg extends BaseTemplateMsg {

	/**
	 * getViewFromTmp does not fill this field; it returns its tree, which is kept here only if a
	 * caller passes it to setView.
	 */
	private Box view = null;
	
	public Box getView() {
		return view;
	}
	public void setView(Box view) {
		this.view = view;
	}
	/**
	 * Returns null when bodyItemObject is null. styleObject and layoutObject map style names to
	 * attribute objects and are passed unchanged down the recursion. Nested calls pass isRoot
	 * false, so only the outermost call decides whether the top Box is a root.
	 */
	public Box getViewFromTmp(JSONObject styleObject, JSONObject layoutObject, JSONObject bodyItemObject, boolean isRoot){
		Box v = null;
		if (bodyItemObject == null){
			return null;
		}
		v = new Box();
			
		if (isRoot){
			v.setRoot(true);
		}else{
			v.setRoot(false);
		}
		// The style name must be set before the resolve calls, because the named passes below look
		// it up; without it only inline attributes apply.
		if (bodyItemObject.has(STYLE)){
			v.setStyle(bodyItemObject.optString(STYLE));
		}
		if (bodyItemObject.has(ACTION)){
			JSONArray ac = bodyItemObject.optJSONArray(ACTION);
			v.setAction(ac);		
		}
		// Inline attributes are applied first and named ones second, so a key present in both
		// keeps the named value. For example, an inline bc and a named style's bc leave the named
		// color.
		this.resolveBoxLayout(bodyItemObject, v, false);
		this.resolveBoxStyle(bodyItemObject, v, false);
		if (v.getStyle() != null){
			this.resolveBoxLayout(layoutObject, v, true);
			this.resolveBoxStyle(styleObject, v, true);
		}
		if (bodyItemObject.has(SUBVIEWS)){
			JSONArray items = bodyItemObject.optJSONArray(SUBVIEWS);
			// A subview whose cs equals box, ignoring case, becomes a nested Box; any other class
			// becomes a BoxItem leaf whose type is the cs string.
			for(int i = 0; i < items.length(); i++){
				JSONObject item = items.optJSONObject(i);
				if (item.optString(CLASS).equalsIgnoreCase(BOX)){
					Box oneitem = getViewFromTmp(styleObject, layoutObject, item, false);
					if (oneitem != null){
						v.addItem(oneitem);
					}
				}else{
					BoxItem item1 = new BoxItem();
					if (item.has(STYLE)){
						item1.setStyle(item.optString(STYLE));
					}
					if (item.has(CLASS)){
						item1.setType(item.optString(CLASS));
					}
					// Content comes from the first key found among url, text and tt, so an item
					// with both url and text keeps the url.
					if (item.has(URL)){
						item1.setContent(item.optString(URL));
					}else if (item.has(TEXT)){
						item1.setContent(item.optString(TEXT));
					}else if (item.has(TITLE)){
						item1.setContent(item.optString(TITLE));
					}
					if (item.has(ACTION)){
						JSONArray ac = item.optJSONArray(ACTION);
						item1.setAction(ac);
					}
					// Uses the same inline-then-named order as for boxes.
					this.resolveBoxItemLayout(item, item1, false);
					this.resolveBoxItemStyle(item, item1, false);
					if (item1.getStyle() != null){
						this.resolveBoxItemLayout(layoutObject, item1, true);
						this.resolveBoxItemStyle(styleObject, item1, true);
					}
					v.addItem(item1);
				}	
			}
		}
		return v;
	}
	/**
	 * Writes only the keys that are present, so a later pass keeps earlier values it does not
	 * mention. A null object or a missing named entry leaves the item untouched.
	 */
	private void resolveBoxItemStyle(JSONObject styleObject, BoxItem item, boolean doNextLevel) {
		JSONObject subItem;
		if (styleObject == null){
			return ;
		}
		if (doNextLevel){
			subItem = styleObject.optJSONObject(item.getStyle());
		}else{
			subItem = styleObject;
		}
		if (subItem == null){
			return;
		}
		// tc wins when both color keys exist; lc is used only when there is no text color.
		if (subItem.has(TEXT_COLOR)){
			item.setColor(subItem.optString(TEXT_COLOR));
		}else if (subItem.has(LINE_COLOR)){
			item.setColor(subItem.optString(LINE_COLOR));
		}
		if (subItem.has(TEXT_DECORATION)){
			item.setTextDecoration(subItem.optString(TEXT_DECORATION));
		}
		if (subItem.has(TEXT_SIZE)){
			item.setTextSize(subItem.optString(TEXT_SIZE));
		}
		if (subItem.has(IMAGE_RENDER)){
			item.setImageRender(subItem.optString(IMAGE_RENDER));
		}
		if (subItem.has(BUTTON_STYLE)){
			item.setButtonStyle(subItem.optString(BUTTON_STYLE));
		}
		if (subItem.has(LINE_STYLE)){
			item.setLineSyle(subItem.optString(LINE_STYLE));
		}
		if (subItem.has(BACKGROUND_COLOR)){
			item.setBgColor(subItem.optString(BACKGROUND_COLOR));
		}
		
	}
	/**
	 * Copies grid placement, z-index, padding and self alignment onto a BoxItem, with the same
	 * null and lookup rules as resolveBoxItemStyle.
	 */
	private void resolveBoxItemLayout(JSONObject layoutObject, BoxItem item, boolean doNextLevel) {
		JSONObject subItem;
		if (layoutObject == null){
			return ;
		}
		if (doNextLevel){
			subItem = layoutObject.optJSONObject(item.getStyle());
		}else{
			subItem = layoutObject;
		}
		if (subItem == null){
			return;
		}
		// f needs exactly four entries, read as x, y, x span and y span. For example, [0,1,2,1]
		// gives x 0 and y 1, spanning 2 in x and 1 in y. Any other length is ignored.
		if (subItem.has(GRID_FRAME)){
			JSONArray l = subItem.optJSONArray(GRID_FRAME);
			if (l.length() == 4){
				item.setxLocation(l.optString(0));
				item.setyLocation(l.optString(1));
				item.setxSpan(l.optString(2));
				item.setySpan(l.optString(3));
			}
		}
		// v holds two [x,y] pairs, start then end; for example, [[0,0],[4,0]] gives a start of 0,0
		// and an end of 4,0. Because this runs after f, its start overwrites the x and y that f
		// set.
		if (subItem.has(GRID_VECTOR)){
			JSONArray l = subItem.optJSONArray(GRID_VECTOR);
			if (l.length() == 2){
				JSONArray start =l.optJSONArray(0);
				item.setxLocation(start.optString(0));
				item.setyLocation(start.optString(1));
				JSONArray end = l.optJSONArray(1);
				item.setxLocationEnd(end.optString(0));
				item.setyLocationEnd(end.optString(1));
			}
		}
		if (subItem.has(Z_INDEX)){
			item.setzIndex(subItem.optString(Z_INDEX));					
		}
		// p needs four entries, in the order top, left, down, right; any other length is ignored.
		if (subItem.has(PADDING)){
			JSONArray p = subItem.optJSONArray(PADDING);
			if (p.length() == 4){
				item.setPaddingTop(p.optString(0));
				item.setPaddingLeft(p.optString(1));
				item.setPaddingDown(p.optString(2));
				item.setPaddingRight(p.optString(3));
			}
		}
		if (subItem.has(ALIGN_SELF)){
			item.setAlign(subItem.optString(ALIGN_SELF));
		}
	}
	/**
	 * The Box counterpart of resolveBoxItemLayout. It also reads display type, flex direction,
	 * justify content and align items, but it does not read the v vector or self alignment.
	 */
	private void resolveBoxLayout(JSONObject layoutObject, Box box, boolean doNextLevel) {
		JSONObject subItem;
		if (layoutObject == null){
			return ;
		}
		if (doNextLevel){
			subItem = layoutObject.optJSONObject(box.getStyle());
		}else{
			subItem = layoutObject;
		}
		if (subItem == null){
			return;
		}
		// The inline pass always sets the type, defaulting to FIX. A named entry changes it only
		// when it defines DISPLAY.
		if (subItem.has(DISPLAY)){
			box.setType(subItem.optString(DISPLAY, FIX));
		}else if (!doNextLevel){
			box.setType(FIX);
		}
		if (subItem.has(FLEX_DIRECTION)){
			box.setFlexDirection(subItem.optString(FLEX_DIRECTION, COLUMN));
		}
		if (subItem.has(JUSTIFY_CONTENT)){
			box.setJustifyContent(subItem.optString(JUSTIFY_CONTENT));
		}
		if (subItem.has(ALIGN_ITEMS)){
			box.setAlignItems(subItem.optString(ALIGN_ITEMS));
		}
		if (subItem.has(GRID_FRAME)){
			JSONArray l = subItem.optJSONArray(GRID_FRAME);
			if (l.length() == 4){
				box.setxLocation(l.optString(0));
				box.setyLocation(l.optString(1));
				box.setxSpan(l.optString(2));
				box.setySpan(l.optString(3));
			}
		}
		
		if (subItem.has(Z_INDEX)){
			box.setzIndex(subItem.optString(Z_INDEX));					
		}
		if (subItem.has(PADDING)){
			JSONArray p = subItem.optJSONArray(PADDING);
			if (p.length() == 4){
				box.setPaddingTop(p.optString(0));
				box.setPaddingLeft(p.optString(1));
				box.setPaddingDown(p.optString(2));
				box.setPaddingRight(p.optString(3));					
			}
		}
	}
	
	/**
	 * Only the background color applies to a Box; other style keys are ignored here.
	 */
	private void resolveBoxStyle(JSONObject styleObject, Box box, boolean doNextLevel) {
		JSONObject boxStyle;
		if (styleObject == null){
			return ;
		}
		if (doNextLevel){
			boxStyle = styleObject.optJSONObject(box.getStyle());
		}else{
			boxStyle = styleObject;
		}
		if (boxStyle == null){
			return;
		}
		if (boxStyle.has(BACKGROUND_COLOR)){
			box.setBgColor(boxStyle.optString(BACKGROUND_COLOR));
		}
	}
	
	// json key name
	public static final String GRID_FRAME = "f";
	public static final String GRID_VECTOR = "v";
	public static final String LAYOUT = "layout";
	// end json key name
	public static final String DISPLAY = "ds";
	
	// flex-direction
	public static final String FLEX_DIRECTION = "fd"; //    <<== json value is row, column
	public static final String JUSTIFY_CONTENT = "jc"; // <<== json value is space_between, space_around, flex_start, flex_end, center, stretch
	public static final String ALIGN_ITEMS = "ai"; // <<== json value is space_between, space_around, flex_start, flex_end, center, stretch
	public static final String Z_INDEX = "z-index";
	
	public static final String PADDING = "p";  // <<== json value is [a,b,c,d]
	public static final String ALIGN_SELF = "as";
	
	public static final String ID = "id";
	public static final String STYLE = "style";
	public static final String STRETCH = "st";
	public static final String CLASS = "cs";
	public static final String BOX = "box";
	public static final String URL = "url";
	public static final String TEXT = "text";
	public static final String TITLE = "tt";
	public static final String LABEL = "lbl";
	
	public static final String SUBVIEWS = "sv";
	public static final String ACTION = "ac";

	public static final String SIDE = "side";
	
	public static final String STOCK = "stock";
	public static final String FROM = "from";
	public static final String BODY = "body";
	
	// text style
	// bold, underline, line_through 
	public static final String TEXT_DECORATION = "td"; // <<== json value is underline, line_through
	public static final String TEXT_SIZE = "ts";
	public static final String TEXT_COLOR = "tc"; // <<==  json value is 6 Hexadecimal string

	public static final String BOLD = "bold";
	public static final String UNDERLINE = "ul";
	public  static final String LINE_THROUGH = "lt";
	
	// image style
	public static final String IMAGE = "img";
	public static final String LINE = "line";
	public static final String DOT = "dot";
	public static final String BACKGROUND_COLOR = "bc";
	
	//image render style
	public static final String IMAGE_RENDER = "ir";
	/**
	 * Uses the same string, ct, as CENTER, so a raw ct value matches both constants.
	 */
	public static final String IMAGE_CENTER = "ct";
	
	public static final String IMAGE_ASPECT_FILL = "al";
	public static final String IAMGE_ASPECT_FIT = "at";
	public static final String IMAGE_FILL = "fill";
	
	public static final String SIZE_LARGE = "l";
	public static final String SIZE_MIDDLE = "m";
	public static final String SIZE_SMALL = "s";
	public static final String SIZE_MINI = "xs";
	public static final String SIZE_HUGE = "xl";
	
	public static final String BUTTON = "btn";
	public static final String BUTTON_BLUE = "bb";
	public static final String BUTTON_GRAY = "bg";
	public static final String BUTTON_NAKED = "bn";
	public static final String BUTTON_STYLE = "bs";
	
	public static final String LINE_STYLE = "ls";
	public static final String LINE_COLOR = "lc";
	
	public static final String EM = "em";
	
	public static final String FLEX = "flex";
	/**
	 * The default Box type set by the inline layout pass.
	 */
	public static final String FIX = "fix";
	
	/**
	 * The fallback passed to optString when reading fd.
	 */
	public static final String COLUMN = "column";
	public static final String ROW = "row";
	
	public static final String SPACE_BETWEEN = "sb";
	public static final String SPACE_AROUND = "sa";
	public static final String FLEX_START = "fs";
	public static final String FLEX_END = "fe";
	public static final String CENTER = "ct";
	
	public static final String FIT = "FIT";
}
