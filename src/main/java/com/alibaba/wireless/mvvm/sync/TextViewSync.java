/*
 * Registers the TextView property handlers on top of the generic View handlers. Each handler reads
 * the bound property's current value from the view model through AttributeUtil. When that value is
 * null, the handler changes nothing. Otherwise it casts the view to TextView and applies the value
 * according to its runtime type, covering the left drawable, text, hint, text color and hint
 * color.
 */
package com.alibaba.wireless.mvvm.sync;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;

/**
 * Every handler here casts its view to TextView, so these property names must only be bound on a
 * TextView or a subclass; any other view throws ClassCastException.
 */
public class TextViewSync extends ViewSync {
    private static final String TAG = TextViewSync.class.getSimpleName();

    @Override
    public void buildSyncs() {
        // Calling super first registers the View-level properties (enable, visibility, background
        // and the rest), so a TextView gets them as well; the bind calls below chain on the value
        // each bind returns.
        super.buildSyncs();
        bind("drawableLeft", new ISyncToView() {
            @Override
            public void syncToView(View view, String property, IViewModel iViewModel, Object data) {
                // A null value leaves the current drawables untouched; the same null guard opens
                // every handler in this class.
                Object value = AttributeUtil.getAttrValue(property, iViewModel);
                if (null != value) {
                    TextView tv = (TextView) view;
                    // An Integer is taken as a drawable resource id and sized to its intrinsic
                    // bounds, and passing 0 for the other three sides clears the top, right and
                    // bottom drawables.
                    if (value instanceof Integer) {
                        tv.setCompoundDrawablesWithIntrinsicBounds((Integer) value, 0, 0, 0);
                    } else if (value instanceof Drawable) {
                        // A Drawable is applied with whatever bounds it already has, so one whose
                        // bounds were never set may not appear; values of any other type are
                        // ignored and leave the drawables as they were.
                        tv.setCompoundDrawables((Drawable) value, null, null, null);
                    }
                }
            }
        })
            .bind("text", new ISyncToView() {
                @Override
                public void syncToView(View view, String property, IViewModel iViewModel, Object data) {
                    Object value = AttributeUtil.getAttrValue(property, iViewModel);
                    if (null != value) {
                        TextView tv = (TextView) view;
                        if (value instanceof CharSequence){
                            tv.setText((CharSequence) value);
                        } else {
                            // Non-text values go through toString, so an Integer such as 42 is
                            // shown as "42" instead of being taken as a string resource id by
                            // setText(int).
                            tv.setText(value.toString());
                        }
                    }
                }
            })
            .bind("hint", new ISyncToView() {
                @Override
                public void syncToView(View view, String property, IViewModel iViewModel, Object data) {
                    Object value = AttributeUtil.getAttrValue(property, iViewModel);
                    if (null != value) {
                        TextView tv = (TextView) view;
                        if (value instanceof CharSequence){
                            tv.setHint((CharSequence) value);
                        } else {
                            // The conversion is the same as for text: a number becomes its decimal
                            // string rather than a resource id.
                            tv.setHint(value.toString());
                        }
                    }
                }
            })
            .bind("textColor", new ISyncToView() {
                @Override
                public void syncToView(View view, String property, IViewModel iViewModel, Object data) {
                    Object attrValue = AttributeUtil.getAttrValue(property, iViewModel);
                    if (null != attrValue) {
                        TextView tv = (TextView) view;
                        int color = 0;
                        // A string such as "#FF0000" is parsed to the ARGB int 0xFFFF0000 and
                        // applied; Color.parseColor throws IllegalArgumentException for a
                        // malformed value such as "#XYZ", and nothing here catches it.
                        if (attrValue.toString().startsWith("#")) {
                            color = Color.parseColor(attrValue.toString());
                            tv.setTextColor(color);
                        }
                        // A ColorStateList carries per-state colors, such as pressed or disabled,
                        // and replaces the whole text color state.
                        if (attrValue instanceof ColorStateList) {
                            tv.setTextColor((ColorStateList) attrValue);
                        } else if (attrValue instanceof Integer) {
                            try {
                                // An Integer is taken as an ARGB color, not a resource id; its
                                // string form round-trips through parseInt, so -16711936
                                // (0xFF00FF00) comes back as -16711936.
                                tv.setTextColor(Integer.parseInt(attrValue.toString()));
                            } catch (NumberFormatException e) {
                                Log.e(TAG, "you have set a unformatable value to bind a color", e);
                            }
                        } else {
                            Log.w(TAG, "you have set a unrecognized value");
                        }
                    }
                }
            })
            .bind("hintColor", new ISyncToView() {
                @Override
                public void syncToView(View view, String property, IViewModel iViewModel, Object data) {
                    Object attrValue = AttributeUtil.getAttrValue(property, iViewModel);
                    if (null != attrValue) {
                        TextView tv = (TextView) view;
                        int color = 0;
                        // This mirrors textColor but sets the hint color; the same hex parsing
                        // rule and runtime-type dispatch apply.
                        if (attrValue.toString().startsWith("#")) {
                            color = Color.parseColor(attrValue.toString());
                            tv.setHintTextColor(color);
                        }
                        if (attrValue instanceof ColorStateList) {
                            tv.setHintTextColor((ColorStateList) attrValue);
                        } else if (attrValue instanceof Integer) {
                            try {
                                tv.setHintTextColor(Integer.parseInt(attrValue.toString()));
                            } catch (NumberFormatException e) {
                                Log.e(TAG, "you have set a unformatable value to bind a color", e);
                            }
                        } else {
                            Log.w(TAG, "you have set a unrecognized value");
                        }

                    }
                }
            });
    }
}
