/*
 * Shows a bottom pop-up list backed by a CarriageModel, which is built from an
 * OfferDeliverySubModel passed in the intent. onCreate inflates widget_pop and, once layout sizes
 * are known, resizes the list so the header, list and close bar fit the content area.
 * getDomainModel supplies the model to the base class. Clicks on the close button or the backdrop
 * call finish, which plays a fade-and-slide-out animation before the activity really closes.
 */
package com.alibaba.wireless.microsupply.business.detail;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.wireless.microsupply.BaseTitleActivity;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.detail.model.carriage.CarriageModel;
import com.alibaba.wireless.microsupply.business.detail.model.offer.OfferDeliverySubModel;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.pnf.dex2jar0;
import com.pnf.dex2jar2;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class CarriageActivity extends BaseTitleActivity {

    public static final String CARRIAGE_KEY = "carriage_key";

    /**
     * Built lazily in getDomainModel and reused afterwards.
     */
    private CarriageModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.widget_pop);

        final View carriage_content = findViewById(R.id.carriage_content);
        final View pop_header = findViewById(R.id.pop_header);
        final View pop_close_layout = findViewById(R.id.pop_close_layout);
        final RecyclerView recycler = (RecyclerView) findViewById(R.id.recycler);

        carriage_content.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                dex2jar2.b(dex2jar2.a() ? 1 : 0);
                // The first test passes when the list plus the close bar already fill the content
                // exactly, leaving the header no room. The second passes when all three together
                // overflow the content. Either case means the list is too tall.
                boolean layoutOk = recycler.getHeight() + pop_close_layout.getHeight() == carriage_content.getHeight();
                if(!layoutOk) {
                    layoutOk = recycler.getHeight() + pop_close_layout.getHeight() + pop_header.getHeight() > carriage_content.getHeight();
                }
                if(layoutOk) {
                    // Example: with content 1000px, header 150, close bar 100 and list 800, the
                    // sum 900 is not 1000 but 1050 exceeds 1000. The list is therefore set to 1000
                    // - 100 - 150 = 750.
                    int recycler_height = carriage_content.getHeight() - pop_close_layout.getHeight() - pop_header.getHeight();
                    if(recycler.getHeight() != recycler_height) {
                        recycler.setLayoutParams(new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, recycler_height));
                        // The listener is removed only after a resize, and a new layout pass is
                        // then requested. If the list already has the target height, the listener
                        // stays registered and runs again on later layouts.
                        carriage_content.removeOnLayoutChangeListener(this);
                        carriage_content.requestLayout();
                    }
                }
            }
        });
    }

    @Override
    protected IDomainModel getDomainModel() {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);

        // The model is created once from the CARRIAGE_KEY extra and returned unchanged on later
        // calls.
        if(model == null) {
            OfferDeliverySubModel offerDeliverySubModel = getIntent().getParcelableExtra(CARRIAGE_KEY);
            model = new CarriageModel(offerDeliverySubModel);
        }

        return model;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        // Only events with an empty XPath are handled here; the close button and the backdrop both
        // close the pop-up.
        if(TextUtils.isEmpty(clickEvent.getXPath())) {
            int id = clickEvent.getSource().getId();
            if (id == R.id.pop_close) {
                finish();
            } else if (id == R.id.lay_root) {
                finish();
            }
        }
    }

    @Override
    public void finish() {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        final View carriage_content = findViewById(R.id.carriage_content);
        final View lay_root = findViewById(R.id.lay_root);

        // Falls back to an immediate finish when either view is missing, for example before
        // setContentView has run.
        if(lay_root == null || carriage_content == null) {
            super.finish();
        } else {
            // Suppresses the window transition so only the view animation shows. The real finish
            // runs from the listener when the 200 ms animation ends or is cancelled.
            overridePendingTransition(0, 0);
            AnimatorSet animSet = new AnimatorSet();
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(lay_root, "alpha", 1, 0);
            // Slides the content down by its own current height while the backdrop fades from
            // opaque to clear.
            ObjectAnimator translateAnim = ObjectAnimator.ofFloat(carriage_content, "translationY", 0, carriage_content.getHeight());
            animSet.playTogether(alphaAnim, translateAnim);
            animSet.setDuration(200);
            animSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    CarriageActivity.super.finish();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    CarriageActivity.super.finish();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animSet.start();
        }
    }
}
