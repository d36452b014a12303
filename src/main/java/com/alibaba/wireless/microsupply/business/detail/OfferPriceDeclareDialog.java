/*
 * Shows a fixed pop-up that any activity opens through launch. onCreate inflates
 * widget_pop_od_price, sets the title text, and makes both the backdrop and the close button call
 * finish. finish fades and slides the pop-up out before closing.
 */
package com.alibaba.wireless.microsupply.business.detail;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.BaseTitleNormalActivity;
import com.alibaba.wireless.microsupply.R;
import com.pnf.dex2jar2;

public class OfferPriceDeclareDialog extends BaseTitleNormalActivity {

    public static void launch(Activity ctx) {
        Intent param = new Intent(ctx, OfferPriceDeclareDialog.class);
        ctx.startActivity(param);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.widget_pop_od_price);
        // lay_root and pop_close are used without a null check, so both must exist in
        // widget_pop_od_price. Tapping either one closes the pop-up.
        View lay_root = findViewById(R.id.lay_root);
        lay_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        View pop_close = findViewById(R.id.pop_close);
        pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView textView = (TextView) findViewById(R.id.txt_popwin_title);
        textView.setText("价格说明");
    }

    @Override
    public void finish() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        // The slide-out needs a carriage_content view in this layout; without it, the activity
        // closes immediately with no animation.
        final View carriage_content = findViewById(R.id.carriage_content);
        final View lay_root = findViewById(R.id.lay_root);

        if(lay_root == null || carriage_content == null) {
            super.finish();
        } else {
            // Suppresses the window transition. super.finish runs from the listener when the 200
            // ms fade-and-slide ends or is cancelled.
            overridePendingTransition(0, 0);
            AnimatorSet animSet = new AnimatorSet();
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(lay_root, "alpha", 1, 0);
            ObjectAnimator translateAnim = ObjectAnimator.ofFloat(carriage_content, "translationY", 0, carriage_content.getHeight());
            animSet.playTogether(alphaAnim, translateAnim);
            animSet.setDuration(200);
            animSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    OfferPriceDeclareDialog.super.finish();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    OfferPriceDeclareDialog.super.finish();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animSet.start();
        }
    }
}
