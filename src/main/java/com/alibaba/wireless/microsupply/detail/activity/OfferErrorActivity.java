/*
 * Shows a notice screen for an offer from a serialized OfferFilterTypeModel that the launching
 * Intent carries under EXTRA_FILTER_TYPE. onCreate inflates the layout, binds the views, reads the
 * model and then fills the views. That order is required, because updateView needs both the bound
 * views and the model. The model's message replaces the main text. The first two entries of its
 * button list become visible buttons, and each one opens its link and closes this screen.
 */
package com.alibaba.wireless.microsupply.detail.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.microsupply.detail.R;
import com.alibaba.wireless.microsupply.detail.dxdetail.model.OfferFilterTypeModel;
import com.alibaba.wireless.microsupply.detail.dxdetail.model.OfferResultButtonModel;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

/**
 * Offer页面异常的提示页面
 */

public class OfferErrorActivity extends AlibabaBaseLibActivity {
    /**
     * Intent extra key for a Serializable OfferFilterTypeModel; callers put it and handleIntent
     * reads it back under the same key.
     */
    public static final String EXTRA_FILTER_TYPE = "EXTRA_FILTER_TYPE";

    /**
     * Stays null when the Intent has no such extra; updateView then leaves the layout exactly as
     * inflated.
     */
    private OfferFilterTypeModel mModel;

    private AlibabaTitleBarView mTitleBar;
    private AlibabaImageView mIcon;
    private TextView mMessageMain;
    private TextView mMessageTip;
    private TextView mActionButton1;
    private TextView mActionButton2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cyb_detail_error_offer);
        initView();
        handleIntent();
        updateView();
    }

    private void updateView() {
        if (mModel == null) {
            return;
        }

        String msg = mModel.getFilterContent();
        // A null or empty message keeps the layout's default main text.
        if (!TextUtils.isEmpty(msg)) {
            mMessageMain.setText(msg);
        }

        // Entry 0 drives the first button, so a list with one entry shows only that button.
        if (mModel.getBtnModelList() != null && mModel.getBtnModelList().size() > 0) {

            final OfferResultButtonModel orbm1 = mModel.getBtnModelList().get(0);

            mActionButton1.setVisibility(View.VISIBLE);
            mActionButton1.setText(orbm1.getBtnContent());
            mActionButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An entry with an empty link does nothing on click, and the screen stays
                    // open.
                    if (TextUtils.isEmpty(orbm1.getBtnLink())) {
                        return;
                    }
                    Nav.from(OfferErrorActivity.this).to(Uri.parse(orbm1.getBtnLink()));
                    // Finishing after navigation removes this screen from the back stack, so going
                    // back does not land on it again.
                    finish();
                }
            });

        }
        // Entry 1 drives the second button only when the list has at least two entries; any
        // entries after index 1 are ignored.
        if (mModel.getBtnModelList() != null && mModel.getBtnModelList().size() > 1) {

            final OfferResultButtonModel orbm2 = mModel.getBtnModelList().get(1);

            mActionButton2.setVisibility(View.VISIBLE);
            mActionButton2.setText(orbm2.getBtnContent());
            mActionButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(orbm2.getBtnLink())) {
                        return;
                    }
                    Nav.from(OfferErrorActivity.this).to(Uri.parse(orbm2.getBtnLink()));
                    finish();
                }
            });

        }
    }

    private void initView() {
        mTitleBar = (AlibabaTitleBarView) findViewById(R.id.v5_myali_actionbar);

        mIcon = (AlibabaImageView) findViewById(R.id.logo);
        mMessageMain = (TextView) findViewById(R.id.message_main);
        mMessageTip = (TextView) findViewById(R.id.message_tip);
        mActionButton1 = (TextView) findViewById(R.id.button1);
        mActionButton2 = (TextView) findViewById(R.id.button2);
        // The title is set to two spaces, so the title bar shows blank text.
        mTitleBar.setTitle("  ");
    }

    private void handleIntent() {
        Intent intent = getIntent();
        // getSerializableExtra returns null when the key is absent, which leaves mModel null.
        mModel = (OfferFilterTypeModel) intent.getSerializableExtra(EXTRA_FILTER_TYPE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
