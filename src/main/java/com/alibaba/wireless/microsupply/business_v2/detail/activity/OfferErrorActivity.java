/*
 * Shows an error page for an offer, using an OfferFilterModel passed in the launching intent for
 * its main message and for up to two action buttons. onCreate binds the views, reads the model
 * from the intent, and then fills the views. That order matters because updateView reads the
 * fields the first two steps set. Each button opens its own link and closes this page.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.OfferFilterModel;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.pnf.dex2jar2;

public class OfferErrorActivity extends AlibabaBaseLibActivity {



    private AlibabaTitleBarView mTitleBar;
    private AlibabaImageView mIcon;
    private TextView mMessageMain;
    private TextView mMessageTip;
    private TextView mActionButton1;
    private TextView mActionButton2;
    /**
     * Intent key under which a caller must put the OfferFilterModel; without it mModel stays null
     * and the page keeps the layout's own contents.
     */
    public static final String EXTRA_FILTER_TYPE ="EXTRA_FILTER_TYPE";
    private OfferFilterModel mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cyb_detail_error_offer);



        // Views must be bound and the model read before updateView runs, since it uses both.
        initView();
        handleIntent();
        updateView();
    }

    private void updateView() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        // A missing extra gives a null model, so nothing is overwritten.
        if(mModel!=null){
            // An empty or null message keeps whatever text the layout already shows.
            if(!TextUtils.isEmpty(mModel.getFilterContent())){
                mMessageMain.setText(mModel.getFilterContent());
            }

            // A button is made visible here only when its entry exists, so a one-entry list shows
            // just the first button.
            if(mModel.getBtnModelList() != null && mModel.getBtnModelList().size()>0){
                // Held as a final local so the click listener reads this exact entry later.
                final OfferFilterModel.BtnModelList orbm1 = mModel.getBtnModelList().get(0);
                mActionButton1.setVisibility(View.VISIBLE);
                mActionButton1.setText(orbm1.getBtnContent());
                mActionButton1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dex2jar2.b(dex2jar2.a() ? 1 : 0);
                        // With an empty link the click does nothing and the page stays open.
                        if(!TextUtils.isEmpty(orbm1.getBtnLink())){
                            Nav.from(OfferErrorActivity.this)
                                    .to(Uri.parse(orbm1.getBtnLink()));
                            // Closing after navigation means going back from the target page skips
                            // this error page.
                            finish();
                        }
                    }
                });

            }

            // Only the second entry feeds the second button; entries past index 1 are not shown.
            if(mModel.getBtnModelList() != null && mModel.getBtnModelList().size()>1){
                final OfferFilterModel.BtnModelList orbm2 = mModel.getBtnModelList().get(1);
                mActionButton2.setVisibility(View.VISIBLE);
                mActionButton2.setText(orbm2.getBtnContent());
                mActionButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dex2jar2.b(dex2jar2.a() ? 1 : 0);
                        if(!TextUtils.isEmpty(orbm2.getBtnLink())){
                            Nav.from(OfferErrorActivity.this)
                                    .to(Uri.parse(orbm2.getBtnLink()));
                            finish();
                        }
                    }
                });
            }
        }

    }

    private void initView() {
        mTitleBar = (AlibabaTitleBarView) findViewById(R.id.v5_myali_actionbar);
        mIcon = (AlibabaImageView) findViewById(R.id.logo);
        mMessageMain = (TextView) findViewById(R.id.message_main);
        mMessageTip = (TextView) findViewById(R.id.message_tip);
        mActionButton1 = (TextView) findViewById(R.id.button1);
        mActionButton2 = (TextView) findViewById(R.id.button2);
        mTitleBar.setTitle("  ");
    }

    private void handleIntent() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        // getSerializableExtra gives null when the key is absent, and the cast fails if a
        // different type was stored.
        mModel = (OfferFilterModel) getIntent().getSerializableExtra(EXTRA_FILTER_TYPE);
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
