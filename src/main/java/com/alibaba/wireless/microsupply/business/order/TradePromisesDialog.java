/*
 * Shows a bottom dialog-style activity for choosing a trade promise for one order item, then
 * returns the choice. launchForResult puts a ConfirmItem in the Intent, getDomainModel builds a
 * TradePromisesModel from it, and that model turns it into TradePromisesVM rows. Picking a row
 * returns the TradePromises and the item's index. Every close, whether by the close button, the
 * backdrop or a selection, goes through the animated finish.
 */
package com.alibaba.wireless.microsupply.business.order;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.alibaba.wireless.microsupply.BaseTitleActivity;
import com.alibaba.wireless.microsupply.business.order.model.confirm.ConfirmItem;
import com.alibaba.wireless.microsupply.business.order.model.confirm.TradePromises;
import com.alibaba.wireless.microsupply.trade.R;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class TradePromisesDialog extends BaseTitleActivity {

    private TradePromisesModel mModel;

    /**
     * The value passed as resultCode is used as the request code for startActivityForResult.
     */
    public static void launchForResult(Activity context, ConfirmItem data, int resultCode) {
        Intent intent = new Intent(context, TradePromisesDialog.class);
        intent.putExtra("data", data);
        context.startActivityForResult(intent, resultCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_pop_tradepromises);
        initViews();
    }

    private void initViews() {
        Button popCloseBtn = (Button) findViewById(R.id.pop_close);
        popCloseBtn.setText("关闭");
    }

    @Override
    protected IDomainModel getDomainModel() {
        if (mModel == null) {
            // Reads back the ConfirmItem that launchForResult stored under "data", so this
            // activity depends on being started through that method.
            ConfirmItem data = getIntent().getParcelableExtra("data");
            mModel = new TradePromisesModel(data);
        }

        return mModel;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event) {
        // Row data is the TradePromisesItemVM built in TradePromisesVM, so the cast matches what
        // the list holds.
        TradePromisesItemVM selectedItem = (TradePromisesItemVM) event.getListAdapter().getItemData();
        TradePromises data = selectedItem.data;
        Intent intent = new Intent();
        intent.putExtra("data", data);
        // Returns the ConfirmItem index so the caller can apply the choice to the right order
        // item.
        intent.putExtra("index", mModel.mData.index);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        // Only clicks with no xPath, meaning views outside the list, are checked against the close
        // button and the root.
        if (TextUtils.isEmpty(event.getXPath())) { // 底板和取消按钮
            int id = event.getSource().getId();
            if (id == R.id.pop_close || id == R.id.lay_root) {
                finish();
                return;
            }
        }
    }

    @Override
    public void finish() {
        final View dialogRoot = findViewById(R.id.carriage_content);
        final View popCloseBtn = findViewById(R.id.lay_root);
        // If either view is missing, closing happens right away without animation.
        if (popCloseBtn == null || dialogRoot == null) {
            super.finish();
            return;
        }
        overridePendingTransition(0, 0);
        AnimatorSet animatorSet = new AnimatorSet();

        // Fades lay_root out while carriage_content slides down by its own height, both over 200
        // ms.
        ObjectAnimator closeBtn = ObjectAnimator.ofFloat(popCloseBtn, "alpha", new float[]{1.0F, 0.0F});
        ObjectAnimator root = ObjectAnimator.ofFloat(dialogRoot, "translationY", new float[]{0,
                dialogRoot.getHeight()});
        animatorSet.playTogether(closeBtn, root);
        animatorSet.setDuration(200);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // super.finish avoids re-entering this override, which would start the animation
                // again.
                TradePromisesDialog.super.finish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled animation still closes the activity.
                TradePromisesDialog.super.finish();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }
}
