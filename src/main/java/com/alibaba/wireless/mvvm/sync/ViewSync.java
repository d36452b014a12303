/*
 * Defines the base property handlers for any View: enabled, visibility, selected, background
 * resource or drawable, and background color. buildSyncs registers one handler per property name
 * through chained bind calls. Each handler looks up the property's value on the view model through
 * AttributeUtil and skips the update when that value is null. Subclasses such as the TextView
 * handlers call this method first and then add their own names.
 */
package com.alibaba.wireless.mvvm.sync;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;

public class ViewSync extends AbsAttributesSync {
    private static final String TAG = ViewSync.class.getSimpleName();

    /**
     * These are the string forms the visibility property accepts; any other string shows the view.
     */
    public static final String VISIBLE = "visible";
    public static final String INVISIBLE = "invisible";
    public static final String GONE = "gone";

    @Override
    public void buildSyncs() {
        bind("enable", new ISyncToView() {
            @Override
            public void syncToView(View view, String property, IViewModel iViewModel, Object data) {
                Object attrValue = AttributeUtil.getAttrValue(property, iViewModel);
                if (null != attrValue) {
                    // Only the exact string "true" enables the view; Boolean.TRUE matches through
                    // toString, while "TRUE", "1" or any other non-null value disables it.
                    if (attrValue.toString().equals("true")) {
                        view.setEnabled(true);
                    } else {
                        view.setEnabled(false);
                    }
                }

            }
        })
        .bind("visibility", new ISyncToView() {
            @Override
            public void syncToView(View view, String property, IViewModel iViewModel, Object data) {
                Object value = AttributeUtil.getAttrValue(property, iViewModel);
                if (null != value) {
                    // Booleans map false to GONE rather than INVISIBLE, so a hidden view takes no
                    // layout space.
                    if (value instanceof Boolean) {
                        view.setVisibility((Boolean)value?View.VISIBLE:View.GONE);
                    } else {
                        // An Integer equal to one of the View constants (0, 4 or 8) is applied
                        // directly, and each branch returns so the string fallback below does not
                        // run. Any other integer, such as 3, falls through, becomes "3" and shows
                        // the view.
                        if (value instanceof Integer) {
                            int intValue = (Integer) value;
                            if (View.VISIBLE == intValue) {
                                view.setVisibility(View.VISIBLE);
                                return;
                            }
                            if (View.INVISIBLE == intValue) {
                                view.setVisibility(View.INVISIBLE);
                                return;
                            }
                            if (View.GONE == intValue) {
                                view.setVisibility(View.GONE);
                                return;
                            }
                        }
                        // Strings are matched case-sensitively against the constants above: "gone"
                        // gives GONE, while "Gone" or any unknown text makes the view VISIBLE.
                        String strValue = value.toString();
                        if (INVISIBLE.equals(strValue)) {
                            view.setVisibility(View.INVISIBLE);
                        } else if (GONE.equals(strValue)) {
                            view.setVisibility(View.GONE);
                        } else {
                            view.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        })
            .bind("selected", new ISyncToView() {
                @Override
                public void syncToView(View view, String property, IViewModel iViewModel, Object data) {
                    Object attrValue = AttributeUtil.getAttrValue(property, iViewModel);
                    if (null != attrValue) {
                        // This follows the same rule as enable: only "true" selects, and any other
                        // non-null value deselects.
                        if (attrValue.toString().equals("true")) {
                            view.setSelected(true);
                        } else {
                            view.setSelected(false);
                        }
                    }
                }
            })
            .bind("Background", new ISyncToView() {
                @Override
                public void syncToView(View view, String property, IViewModel iViewModel, Object data) {
                    Object attrValue = AttributeUtil.getAttrValue(property, iViewModel);
                    if (null != attrValue) {
                        // This handler is registered under "Background" with a capital B, so
                        // bindings must use that exact name. An Integer here is a drawable
                        // resource id, unlike backgroundColor, where an Integer is the color value
                        // itself.
                        if (attrValue instanceof Integer) {
                            view.setBackgroundResource((Integer) attrValue);
                        } else if (attrValue instanceof Drawable) {
                            // A Drawable is set with setBackgroundDrawable; any other type,
                            // including a String, only logs a warning.
                            view.setBackgroundDrawable((Drawable) attrValue);
                        } else {
                            Log.w(TAG, "you have set a unrecognized value");
                        }
                    }
                }
            })
            .bind("backgroundColor", new ISyncToView() {
                @Override
                public void syncToView(View view, String property, IViewModel iViewModel, Object data) {
                    int color = 0;
                    Object attrValue = AttributeUtil.getAttrValue(property, iViewModel);
                    if (null != attrValue) {
                        // A string starting with "#", such as "#80000000", is parsed to ARGB, and
                        // a malformed one makes Color.parseColor throw IllegalArgumentException
                        // out of this handler. A non-hex Integer is applied directly as the color.
                        if (attrValue.toString().startsWith("#")) {
                            color = Color.parseColor(attrValue.toString());
                            view.setBackgroundColor(color);
                        } else if (attrValue instanceof Integer) {
                            view.setBackgroundColor((Integer) attrValue);
                        } else {
                            Log.w(TAG, "you have set a unrecognized value");
                        }
                    }
                }
            });
    }
}
