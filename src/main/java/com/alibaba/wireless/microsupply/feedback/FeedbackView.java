/*
 * LinearLayoutMergeView subclass that ties the inner FeedbackCommitView to its own window
 * lifecycle. Attaching looks the child up, makes it visible and resumes it, and detaching destroys
 * it; onCreateView supplies the layout.
 */
package com.alibaba.wireless.microsupply.feedback;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.microsupply.tool.R;
import com.alibaba.wireless.widget.view.mergeview.LinearLayoutMergeView;

/**
 * 意见反馈view.
 */
public class FeedbackView
        extends LinearLayoutMergeView {

    /**
     * Holds this class's fully qualified name as a string key.
     */
    public static final String FEEDBACK_BASEVIEW_KEY = "com.alibaba.wireless.microsupply.feedback.FeedbackView";

    private FeedbackCommitView mFeedbackCommitView;

    public FeedbackView(
            Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public FeedbackView(
            Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // initView must run before onResume, because it is what assigns mFeedbackCommitView.
        initView();
        mFeedbackCommitView.onResume();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null check covers a detach that happens before any attach has assigned the child.
        if (mFeedbackCommitView != null) {
            mFeedbackCommitView.onDestroy();
        }
    }

    @Override
    protected int onCreateView() {
        return R.layout.v5_myali_setting_feedback_view_layout;
    }

    public void initView() {
        mFeedbackCommitView = (FeedbackCommitView) findViewById(R.id.myAli_feedback_commit_view);
        mFeedbackCommitView.setVisibility(VISIBLE);
    }


    public void reLoading() {

    }

}
