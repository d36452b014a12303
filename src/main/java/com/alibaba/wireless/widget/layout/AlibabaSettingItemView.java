/*
 * A settings row that inflates a fixed child layout into itself. Its constructor reads the icon,
 * arrow, title, description and divider flag from XML attributes, and onFinishInflate applies them
 * once the child views exist. Only the XML constructors exist, so the view is meant to be declared
 * in a layout file. The setters below need onFinishInflate to have run first, since the child
 * fields are null until then.
 */
package com.alibaba.wireless.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.divinelib.R;

public class AlibabaSettingItemView extends RelativeLayout {

    private ImageView mIcon;
    private ImageView mArrow;
    private TextView mTitle;
    private TextView mDescription;
    private ImageView mDivider;

    private ImageView mRedPoint;
    private LayoutInflater mLayoutInflater;
    private Drawable mIconDrawable;
    private Drawable mArrowDrawable;
    private String mTitleValue;
    private String mDescriptionValue;
    private boolean mDividerValue;

    public AlibabaSettingItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlibabaSettingItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // An absent attribute gives null from getDrawable and getString, and false for the divider
        // flag. The two-argument constructor passes 0, meaning no default-style attribute.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView, defStyle, 0);
        mIconDrawable = typedArray.getDrawable(R.styleable.SettingItemView_setting_icon);
        mArrowDrawable = typedArray.getDrawable(R.styleable.SettingItemView_setting_arrow);
        mTitleValue = typedArray.getString(R.styleable.SettingItemView_setting_title);
        mDescriptionValue = typedArray.getString(R.styleable.SettingItemView_setting_description);
        mDividerValue = typedArray.getBoolean(R.styleable.SettingItemView_setting_divider, false);
        // The TypedArray must be recycled after use and is not touched again after this point.
        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflating with this as the root attaches the children directly to this RelativeLayout,
        // after any children declared inside it in XML.
        mLayoutInflater.inflate(R.layout.v6_myali_setting_item_layout, this);

        mIcon = (ImageView) findViewById(R.id.setting_item_icon);
        mIcon.setImageDrawable(mIconDrawable);

        mArrow = (ImageView) findViewById(R.id.setting_item_arrow);
        mArrow.setImageDrawable(mArrowDrawable);

        mTitle = (TextView) findViewById(R.id.setting_item_title);
        mTitle.setText(mTitleValue);

        mDescription = (TextView) findViewById(R.id.setting_item_description);
        mDescription.setText(mDescriptionValue);

        mDivider = (ImageView) findViewById(R.id.setting_item_divider);
        if (mDividerValue) {
            mDivider.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the divider takes no space.
            mDivider.setVisibility(View.GONE);
        }

        // The red point keeps its visibility from the layout until setRedPointVisible is called.
        mRedPoint = (ImageView) findViewById(R.id.setting_item_red_point);

    }

    public void setDescription(CharSequence description) {
        mDescription.setText(description);
    }

    public void setDescriptionColor(int colorId) {
        // setTextColor(int) takes a packed ARGB color value, so a resolved color must be passed
        // rather than a resource id.
        mDescription.setTextColor(colorId);
    }

    public void setRedPointVisible(boolean isVisible) {
        if (isVisible) {
            mRedPoint.setVisibility(View.VISIBLE);
        } else {
            mRedPoint.setVisibility(View.GONE);
        }
    }
}
