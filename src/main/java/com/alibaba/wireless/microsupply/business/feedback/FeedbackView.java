/*
 * A merge-view container whose layout holds a FeedbackCommitView, and which drives that child's
 * lifecycle from its own window attachment. On attach it looks the child up, makes it visible and
 * calls onResume on it. On detach it calls onDestroy on the same child, so a detach needs an
 * earlier attach to have set the field.
 */
package com.alibaba.wireless.microsupply.business.feedback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.widget.view.mergeview.LinearLayoutMergeView;

public class FeedbackView extends LinearLayoutMergeView {

    /**
     * The key is this class's fully qualified name.
     */
    public final static String FEEDBACK_BASEVIEW_KEY = FeedbackView.class.getName();
    private FeedbackCommitView mFeedbackCommitView;

    public FeedbackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedbackView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The child is looked up again on every attach, so initView has to run before onResume can
        // be called on it.
        initView();
        mFeedbackCommitView.onResume();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mFeedbackCommitView.onDestroy();
    }

    @Override
    protected int onCreateView() {
        return R.layout.v5_myali_setting_feedback_view_layout;
    }

    public void initView() {
        mFeedbackCommitView = (FeedbackCommitView) findViewById(R.id.myAli_feedback_commit_view);
        mFeedbackCommitView.setVisibility(View.VISIBLE);
    }

    public void reLoading() {

    }
}
