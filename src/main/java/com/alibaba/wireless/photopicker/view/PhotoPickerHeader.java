/*
 * Header bar for the photo picker, built from ac_photopick_header. It holds two sets of controls:
 * a back button with a category selector for send mode, and a cancel button with a title for
 * normal mode. initUIMode wires one shared listener to the buttons and shows exactly one set. The
 * category selector can show a fold or unfold arrow, have its arrow removed, or have its label
 * changed.
 */
package com.alibaba.wireless.photopicker.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.divinelib.R;
import com.alibaba.wireless.widget.view.AlibabaInflateView;

public class PhotoPickerHeader extends AlibabaInflateView {

    private ImageView btnBackSend;
    private TextView btnCategorySend;

    private TextView btnCancelNormal;
    private TextView titleNormal;

    public PhotoPickerHeader(Context context) {
        this(context, null);
    }

    public PhotoPickerHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoPickerHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int onCreateView() {
        return R.layout.ac_photopick_header;
    }

    @Override
    protected void onFinishChildInflate() {
        super.onFinishChildInflate();

        btnBackSend = (ImageView) findViewById(R.id.btn_back_send);
        btnCategorySend = (TextView) findViewById(R.id.btn_category_send);

        btnCancelNormal = (TextView) findViewById(R.id.btn_cancel_normal);
        titleNormal = (TextView) findViewById(R.id.title_normal);
    }

    public ImageView getBtnBackSend() {
        return btnBackSend;
    }

    public TextView getTitleNormal() {
        return titleNormal;
    }

    /**
     * Visibility is set as a pair per mode, so the send-mode and normal-mode controls are never
     * shown together. setOnClickListener marks a view clickable again, so calling this after
     * showNoCategoryDrawableFold re-enables clicks on the category selector.
     */
    public void initUIMode(View.OnClickListener listener, boolean sendMode) {
        btnBackSend.setOnClickListener(listener);
        btnCategorySend.setOnClickListener(listener);

        btnCancelNormal.setOnClickListener(listener);

        btnBackSend.setVisibility(sendMode ? VISIBLE : GONE);
        btnCategorySend.setVisibility(sendMode ? VISIBLE : GONE);

        btnCancelNormal.setVisibility(sendMode ? GONE : VISIBLE);
        titleNormal.setVisibility(sendMode ? GONE : VISIBLE);
    }

    public void showCategoryDrawableFold(boolean sifold) {
        Drawable nav_up;
        if (sifold) {
            nav_up = getResources().getDrawable(R.drawable.ic_fold);
        } else {
            nav_up = getResources().getDrawable(R.drawable.ic_unfold);
        }

        // setCompoundDrawables draws a drawable using its own bounds, so the bounds are set to the
        // drawable's minimum size here; without them the arrow would have empty bounds and not
        // appear.
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        btnCategorySend.setCompoundDrawables(null, null, nav_up, null);
    }

    /**
     * This also turns off clicks on the category selector, and showCategoryDrawableFold does not
     * turn them back on.
     */
    public void showNoCategoryDrawableFold() {
        btnCategorySend.setCompoundDrawables(null, null, null, null);
        btnCategorySend.setClickable(false);
    }


    public void updateCategory(String category) {
        btnCategorySend.setText(category);
    }

}
