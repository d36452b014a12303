package com.alibaba.wireless.wangwang.ui2.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.wangwang.R;

/**
 * Vertical, centered placeholder holding an image and a notice text, inflated from
 * wave_common_empty_view.
 */
public class WWEmptyView extends LinearLayout {

    private ImageView mEmptyImage;
    private TextView mEmptyNotice;

    /**
     * The three-argument LinearLayout constructor exists only from API 11, hence the annotation.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public WWEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public WWEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WWEmptyView(Context context) {
        super(context);
        initView();
    }

    /**
     * The layout settings are applied to this view before inflating. With attachToRoot set to
     * true, the children are added directly to this view, so findViewById on this finds them.
     */
    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(getContext().getResources().getColor(R.color.white_F5F5F5));
        LayoutInflater factory = LayoutInflater.from(getContext());
        factory.inflate(R.layout.wave_common_empty_view, this, true);
        mEmptyImage = (ImageView) findViewById(R.id.image);
        mEmptyNotice = (TextView) findViewById(R.id.text);
    }
    public void setImage(Drawable drawable) {
        mEmptyImage.setImageDrawable(drawable);
    }

    public void setText(CharSequence content) {
        mEmptyNotice.setText(content);
    }
}
