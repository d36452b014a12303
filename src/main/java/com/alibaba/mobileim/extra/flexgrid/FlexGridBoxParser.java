/*
 * Parses a flex-grid JSON message into a tree of Box and BoxItem nodes. parseFlexGridMsg reads the
 * top-level "body", "layout" and "style" objects, and getViewFromTmp builds the tree by recursing
 * through each "sv" array. For every node, the keys written on the node itself are applied first,
 * and then the entries named by its "style" key in the shared layout and style maps, so a named
 * value overrides an inline one for the same key. The resolve methods copy individual short keys
 * into setters and keep the defaults for anything absent or of the wrong length.
 */
package com.alibaba.mobileim.extra.flexgrid;

import org.json.JSONArray;
import org.json.JSONObject;

public class FlexGridBoxParser {

	/**
	 * JSON keys and value codes shared with the node classes. IMAGE_CENTER and CENTER are both
	 * "ct", so a value comparison cannot tell them apart.
	 */
	public static final String BOX = "box";
	public static final String FLEX = "flex";
	public static final String FIX = "fix";
	public static final String FIT = "FIT";
	public static final String BODY = "body";
	public static final String STYLE = "style";
	public static final String LAYOUT = "layout";
	public static final String SIDE = "side";
	public static final String STOCK = "stock";

	public static final String ID = "id";
	/**
	 * The "cs" value decides the node kind: "box", in any letter case, recurses into a Box, and
	 * any other value, or none, makes a BoxItem whose type is that value.
	 */
	public static final String CLASS = "cs";

	public static final String DISPLAY = "ds";

	public static final String FLEX_DIRECTION = "fd";

	public static final String JUSTIFY_CONTENT = "jc";
	public static final String ALIGN_ITEMS = "ai";

	public static final String ALIGN_SELF = "as";

	public static final String PADDING = "p";

	public static final String BACKGROUND_COLOR = "bc";

	public static final String TEXT_COLOR = "tc";
	public static final String TEXT_DECORATION = "td";
	public static final String LINE_THROUGH = "lt";
	public static final String BOLD = "bold";
	public static final String UNDERLINE = "ul";

	public static final String FLEX_START = "fs";
	public static final String FLEX_END = "fe";
	public static final String STRETCH = "st";
	public static final String SPACE_BETWEEN = "sb";
	public static final String SPACE_AROUND = "sa";

	public static final String COLUMN = "column";
	public static final String ROW = "row";

	public static final String TEXT = "text";
	public static final String EM = "em";

	public static final String IMAGE = "img";
	public static final String SIZE_HUGE = "xl";
	public static final String SIZE_LARGE = "l";
	public static final String SIZE_MIDDLE = "m";
	public static final String SIZE_SMALL = "s";
	public static final String SIZE_MINI = "xs";

	public static final String GRID_FRAME = "f";
	public static final String GRID_VECTOR = "v";
	public static final String FROM = "from";
	public static final String TEXT_SIZE = "ts";
	public static final String IMAGE_RENDER = "ir";
	public static final String IAMGE_ASPECT_FIT = "at";
	public static final String IMAGE_ASPECT_FILL = "al";
	public static final String IMAGE_CENTER = "ct";
	public static final String IMAGE_FILL = "fill";

	public static final String LABEL = "lbl";
	public static final String DOT = "dot";

	public static final String URL = "url";

	public static final String LINE = "line";
	public static final String LINE_COLOR = "lc";
	public static final String LINE_STYLE = "ls";

	public static final String BUTTON = "btn";
	public static final String BUTTON_STYLE = "bs";
	public static final String BUTTON_BLUE = "bb";
	public static final String BUTTON_NAKED = "bn";
	public static final String BUTTON_GRAY = "bg";

	public static final String TITLE = "tt";

	public static final String CENTER = "ct";

	public static final String SUBVIEWS = "sv";
	public static final String ACTION = "ac";

	public static final String Z_INDEX = "z-index";

	/**
	 * Any exception is caught and replaced by one FlexGridViewException with the message "flexgrid
	 * parse error!". This includes invalid or null JSON and the "json parse error!" raised for a
	 * missing body, so callers never see the inner message. On success the returned message is
	 * never null.
	 */
	public static FlexGridTemplateMsg parseFlexGridMsg(String flexGrid)
			throws FlexGridViewException {
		FlexGridTemplateMsg flexGridTemplateMsg = null;
		try {
			flexGridTemplateMsg = new FlexGridTemplateMsg();
			JSONObject rootObject = new JSONObject(flexGrid);
			JSONObject bodyObject = null;
			JSONObject layoutObject = null;
			JSONObject styleObject = null;
			// layout and style are optional; optJSONObject gives null for a non-object value, and
			// the resolve methods skip null maps.
			if (rootObject.has(BODY)) {
				bodyObject = rootObject.optJSONObject(BODY);
			}
			if (rootObject.has(LAYOUT)) {
				layoutObject = rootObject.optJSONObject(LAYOUT);
			}
			if (rootObject.has(STYLE)) {
				styleObject = rootObject.optJSONObject(STYLE);
			}
			if (bodyObject != null) {
				Box rootBox = getViewFromTmp(styleObject, layoutObject, bodyObject, true);
				flexGridTemplateMsg.setView(rootBox);
			} else {
				throw new FlexGridViewException("json parse error!");
			}
		} catch (Exception e) {
			throw new FlexGridViewException("flexgrid parse error!");
		}
		return flexGridTemplateMsg;
	}

	/**
	 * Returns null only when bodyObject is null, and otherwise a Box with its subtree attached.
	 * The same styleObject and layoutObject maps are passed unchanged down every level of the
	 * recursion.
	 */
	public static Box getViewFromTmp(JSONObject styleObject,
			JSONObject layoutObject, JSONObject bodyObject,boolean isRoot) {
		Box rootBox = null;
		if (bodyObject != null) {
			rootBox = new Box();
			if(isRoot){
				rootBox.setRoot(true);
			}
			else{
				rootBox.setRoot(false);
			}
			if (bodyObject.has(STYLE)) {
				rootBox.setStyle(bodyObject.optString(STYLE));
			}
			if(bodyObject.has(ACTION)){
				rootBox.setAction(bodyObject.optJSONArray(ACTION));
			}
			// The inline pass always sets the type, defaulting to fix. A named entry changes it
			// only when it defines "ds".
			resolveBoxLayout(bodyObject, rootBox, false);
			resolveBoxStyle(bodyObject, rootBox, false);

			// The named layout and style entries are applied after the inline pass so that they
			// win. A named layout entry without "ds" keeps the type chosen inline.
			if (rootBox.getStyle() != null) {
				resolveBoxLayout(layoutObject, rootBox, true);
				resolveBoxStyle(styleObject, rootBox, true);
			}
			if (bodyObject.has(SUBVIEWS)) {
				JSONArray subArray = bodyObject.optJSONArray(SUBVIEWS);
				// A non-array "sv" or a non-object element makes this loop throw, and
				// parseFlexGridMsg turns that into FlexGridViewException.
				for (int i = 0; i < subArray.length(); i++) {
					JSONObject tmpObject = subArray.optJSONObject(i);
					// A subview without "cs" gives an empty string here, so it becomes a BoxItem
					// with an empty type.
					if (tmpObject.optString(CLASS).equalsIgnoreCase(BOX)) {
						Box box = getViewFromTmp(styleObject, layoutObject,
								tmpObject,false);
						if (box != null) {
							rootBox.addItem(box);
						}
					} else {
						BoxItem item = new BoxItem();
						if (tmpObject.has(STYLE)) {
							item.setStyle(tmpObject.optString(STYLE));
						}
						if (tmpObject.has(CLASS)) {
							item.setType(tmpObject.optString(CLASS));
						}
						// Only one source is used: {"url":"u","text":"t"} gives content "u".
						if(tmpObject.has(URL)){
							item.setContent(tmpObject.optString(URL));
						}
						else if (tmpObject.has(TEXT)) {
							item.setContent(tmpObject.optString(TEXT));
						}
						else if(tmpObject.has(TITLE)){
							item.setContent(tmpObject.optString(TITLE));
						}
							
						if(tmpObject.has(ACTION)){
							item.setAction(tmpObject.optJSONArray(ACTION));
						}
						
						// Leaf items follow the same order as boxes: their own keys first, then
						// the named layout and style entries for their style key.
						resolveBoxItemLayout(tmpObject, item, false);
						resolveBoxItemStyle(tmpObject, item, false);
						if (item.getStyle() != null) {
							resolveBoxItemLayout(layoutObject, item, true);
							resolveBoxItemStyle(styleObject, item, true);
						}
						rootBox.addItem(item);
					}
				}
			}
		}
		return rootBox;
	}

	/**
	 * With isNeedId false the given object is the item's own JSON; with true it is the entry named
	 * by the item's style. "tc" takes precedence over "lc", so an entry with both sets the colour
	 * from "tc".
	 */
	private static void resolveBoxItemStyle(JSONObject styleObject,
			BoxItem item, boolean isNeedId) {
		if (styleObject != null) {
			JSONObject tmpObject = null;
			if (isNeedId) {
				tmpObject = styleObject.optJSONObject(item.getStyle());
			} else {
				tmpObject = styleObject;
			}
			if (tmpObject != null) {
				if (tmpObject.has(TEXT_COLOR)) {
					item.setColor(tmpObject.optString(TEXT_COLOR));
				} else if (tmpObject.has(LINE_COLOR)) {
					item.setColor(tmpObject.optString(LINE_COLOR));
				}
				if (tmpObject.has(TEXT_DECORATION)) {
					item.setTextDecoration(tmpObject.optString(TEXT_DECORATION));
				}
				if (tmpObject.has(TEXT_SIZE)) {
					item.setTextSize(tmpObject.optString(TEXT_SIZE));
				}

				if (tmpObject.has(IMAGE_RENDER)) {
					item.setImageRender(tmpObject.optString(IMAGE_RENDER));
				}

				if (tmpObject.has(BUTTON_STYLE)) {
					item.setButtonStyle(tmpObject.optString(BUTTON_STYLE));
				}

				if (tmpObject.has(LINE_STYLE)) {
					item.setLineSyle(tmpObject.optString(LINE_STYLE));
				}
				
				if (tmpObject.has(BACKGROUND_COLOR)) {
					item.setBgColor(tmpObject.optString(BACKGROUND_COLOR));
				}

			}
		}
	}

	/**
	 * "f" must have exactly four entries [x, y, xSpan, ySpan], or it is ignored. "v" holds two
	 * points [[x0,y0],[x1,y1]] and is read after "f", so it overrides x and y when both are
	 * present. A non-array "f", "v" or "p" makes length() throw, and that becomes
	 * FlexGridViewException.
	 */
	private static void resolveBoxItemLayout(JSONObject layoutObject,
			BoxItem item, boolean isNeedId) {
		if (layoutObject != null) {
			JSONObject tmpObject = null;
			if (isNeedId) {
				tmpObject = layoutObject.optJSONObject(item.getStyle());
			} else {
				tmpObject = layoutObject;
			}
			if (tmpObject != null) {
				if (tmpObject.has(GRID_FRAME)) {
					JSONArray locationArray = tmpObject.optJSONArray(GRID_FRAME);
					if (locationArray.length() == 4) {
						item.setxLocation(locationArray.optString(0));
						item.setyLocation(locationArray.optString(1));
						item.setxSpan(locationArray.optString(2));
						item.setySpan(locationArray.optString(3));
					}
				}

				if (tmpObject.has(GRID_VECTOR)) {
					JSONArray locationArray = tmpObject.optJSONArray(GRID_VECTOR);
					if (locationArray.length() == 2) {
						// If either element of the "v" pair is not an array, the optString calls
						// below throw.
						JSONArray fromArray = locationArray.optJSONArray(0);

						item.setxLocation(fromArray.optString(0));
						item.setyLocation(fromArray.optString(1));

						JSONArray toArray = locationArray.optJSONArray(1);

						item.setxLocationEnd(toArray.optString(0));
						item.setyLocationEnd(toArray.optString(1));
					}
				}

				if (tmpObject.has(Z_INDEX)) {
					item.setzIndex(tmpObject.optString(Z_INDEX));
				}

				// The order is top, left, down, right, so [1,2,3,4] gives top "1" and right "4".
				if (tmpObject.has(PADDING)) {
					JSONArray paddingArray = tmpObject.optJSONArray(PADDING);
					if (paddingArray.length() == 4) {
						item.setPaddingTop(paddingArray.optString(0));
						item.setPaddingLeft(paddingArray.optString(1));
						item.setPaddingDown(paddingArray.optString(2));
						item.setPaddingRight(paddingArray.optString(3));
					}
				}
				
				// "as" is stored in the inherited align field.
				if (tmpObject.has(ALIGN_SELF)) {
					item.setAlign(tmpObject.optString(ALIGN_SELF));
				}

			}
		}
	}

	/**
	 * Resolves layout keys for a container Box in the same way as resolveBoxItemLayout, minus
	 * vector placement and self-alignment but plus "ds", "fd", "jc" and "ai". isNeedId chooses
	 * between the node's own JSON and the layout entry named by its style key.
	 */
	private static void resolveBoxLayout(JSONObject layoutObject, Box rootBox,
			boolean isNeedId) {
		if (layoutObject != null) {
			JSONObject tmpObject = null;
			if (isNeedId) {
				tmpObject = layoutObject.optJSONObject(rootBox.getStyle());
			} else {
				tmpObject = layoutObject;
			}
			if (tmpObject != null) {
				if (tmpObject.has(DISPLAY)) {
					rootBox.setType(tmpObject.optString(DISPLAY, FIX));
				} else if (!isNeedId) {
					rootBox.setType(FIX);
				}

				if (tmpObject.has(FLEX_DIRECTION)) {
					rootBox.setFlexDirection(tmpObject.optString(
							FLEX_DIRECTION, COLUMN));
				}

				if (tmpObject.has(JUSTIFY_CONTENT)) {
					rootBox.setJustifyContent(tmpObject.optString(
							JUSTIFY_CONTENT, FLEX_START));
				}
				if (tmpObject.has(ALIGN_ITEMS)) {
					rootBox.setAlignItems(tmpObject.optString(ALIGN_ITEMS));
				}
				if (tmpObject.has(GRID_FRAME)) {
					JSONArray locationArray = tmpObject.optJSONArray(GRID_FRAME);
					if (locationArray.length() == 4) {
						rootBox.setxLocation(locationArray.optString(0));
						rootBox.setyLocation(locationArray.optString(1));
						rootBox.setxSpan(locationArray.optString(2));
						rootBox.setySpan(locationArray.optString(3));
					}

				}

				if (tmpObject.has(Z_INDEX)) {
					rootBox.setzIndex(tmpObject.optString(Z_INDEX));
				}

				if (tmpObject.has(PADDING)) {
					JSONArray paddingArray = tmpObject.optJSONArray(PADDING);
					if (paddingArray.length() == 4) {
						rootBox.setPaddingTop(paddingArray.optString(0));
						rootBox.setPaddingLeft(paddingArray.optString(1));
						rootBox.setPaddingDown(paddingArray.optString(2));
						rootBox.setPaddingRight(paddingArray.optString(3));
					}
				}
			}
		}
	}

	/**
	 * Only "bc" is read for container boxes, and any other style key is ignored.
	 */
	private static void resolveBoxStyle(JSONObject styleObject, Box rootBox,
			boolean isNeedId) {
		if (styleObject != null) {
			JSONObject tmpObject = null;
			if (isNeedId) {
				tmpObject = styleObject.optJSONObject(rootBox.getStyle());
			} else {
				tmpObject = styleObject;
			}
			if (tmpObject != null) {
				if (tmpObject.has(BACKGROUND_COLOR)) {
					rootBox.setBgColor(tmpObject.optString(BACKGROUND_COLOR));
				}
			}
		}
	}
}
