/*
 * Shows a sliding detail panel listing red envelope deductions passed in through the launching
 * Intent. initDataFromIntent turns the Intent extras into a RedEnvelopDetailPOJO, getDomainModel
 * wraps that POJO in a BaseModelSupport, and executeBinding binds the layout to that model's view
 * model. The container view slides up on create and slides down before the activity really
 * finishes. Background and cancel clicks arrive as ClickEvents and go through the same animated
 * finish.
 */
package com.alibaba.wireless.microsupply.business.order;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;

import com.alibaba.wireless.common.UIKFeatureActivity;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.microsupply.helper.price.RedEnvelopeItem;
import com.alibaba.wireless.microsupply.trade.R;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.support.model.BaseModelSupport;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

public class RedEnvelopDetailActivity extends UIKFeatureActivity {

    /**
     * Intent extra keys a caller sets: a parcelable list of RedEnvelopeItem under the first and an
     * optional title string under the second.
     */
    public final static String BUNDLE_KEY_RED_ENVELOP_DETAIL_LIST = "red_envelop_detail_list";
    public final static String BUNDLE_KEY_RED_ENVELOP_DETAIL_TITLE = "red_envelop_detail_title";

    private View container;

    private RedEnvelopDetailPOJO mRedEnvelopDetailPOJO;
    /**
     * Set only in getDomainModel, and each call there replaces it with a fresh BaseModelSupport
     * holding the same POJO.
     */
    private BaseModelSupport mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        // Runs before anything else here so that mRedEnvelopDetailPOJO exists before
        // getDomainModel wraps it.
        initDataFromIntent();
        setContentView(R.layout.activity_red_envelop_detail);
        container = findViewById(R.id.container);
        // mModel is assigned only by getDomainModel, so this call relies on that method having run
        // during the steps above.
        mModel.loadData();
        showContainerView(container);
    }

    public void initDataFromIntent() {
        ArrayList<RedEnvelopeItem> list = getIntent().getParcelableArrayListExtra(BUNDLE_KEY_RED_ENVELOP_DETAIL_LIST);
        String title = getIntent().getStringExtra(BUNDLE_KEY_RED_ENVELOP_DETAIL_TITLE);
        mRedEnvelopDetailPOJO = new RedEnvelopDetailPOJO();
        // Without a list the POJO is left unbuilt: its list and title stay null and the default
        // title is not applied.
        if (list != null) {
            mRedEnvelopDetailPOJO.build(title, list);
        }
    }

    @Override
    protected IDomainModel getDomainModel() {
        mModel = new BaseModelSupport();
        mModel.setData(mRedEnvelopDetailPOJO);
        return mModel;
    }

    @Override
    protected View executeBinding(int layoutResId) {
        mContentView = ServiceManager.get(BindService.class).bind(this, layoutResId, getDomainModel()
                .getViewModel());
        return mContentView;
    }

    protected void showContainerView(View view) {
        // Measuring with spec 0 (UNSPECIFIED) gives the view its natural height, which becomes the
        // start offset, so the panel begins exactly one height below its place.
        view.measure(0, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator toValue = ObjectAnimator.ofFloat(view, "translationY", new float[] {
                view.getMeasuredHeight(), 0.0F });
        toValue.setDuration(300);
        animatorSet.play(toValue);
        animatorSet.start();
    }

    protected void dismissContainerView(View view) {
        if (null != view) {
            AnimatorSet animatorSet = new AnimatorSet();
            // Reverse of showContainerView: it slides from its laid-out position down by its
            // measured height over 300 ms.
            ObjectAnimator toValue = ObjectAnimator.ofFloat(view, "translationY", new float[] {
                    0.0F, view.getMeasuredHeight() });
            toValue.setDuration(300);
            animatorSet.play(toValue);
            animatorSet.start();
            toValue.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Calls the superclass finish directly, because this class's own finish only
                    // starts this animation and would never close the activity.
                    RedEnvelopDetailActivity.super.finish();
                    // Passing 0, 0 removes the window transition so only the slide is seen.
                    RedEnvelopDetailActivity.this.overridePendingTransition(0, 0);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationStart(Animator animation) {
                }
            });
        }
    }

    @Override
    public void finish() {
        // Closing is deferred: the real finish happens in the animation's end callback.
        dismissContainerView(container);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        String str = event.getEvent();
        if ("$onBgClick".equals(str) || "$onCancelClick".equals(str)) {// 底板和取消按钮
            finish();
        }
    }
}
