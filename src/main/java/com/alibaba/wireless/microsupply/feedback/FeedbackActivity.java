/*
 * Feedback screen that can be opened with a screenshot path. The static launcher puts the path
 * into the intent, onCreate reads it back, and fromScreenshot() reports whether one was given.
 */
package com.alibaba.wireless.microsupply.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.wireless.microsupply.BaseTitleNormalActivity;
import com.alibaba.wireless.microsupply.tool.R;

public class FeedbackActivity
        extends BaseTitleNormalActivity {

    private String mScreenshotPath;

    public static void fromScreenshot(Activity activity, String screenshotPath) {
        Intent intent = new Intent(activity, FeedbackActivity.class);
        // This extra key must match the one read in onCreate.
        intent.putExtra("screenshotPath", screenshotPath);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            mScreenshotPath = getIntent().getStringExtra("screenshotPath");
        }
        setContentView(R.layout.v5_myali_setting_feedback_layout);
    }

    public String getScreenshotPath() {
        return mScreenshotPath;
    }

    /**
     * True only when a non-empty path arrived; null and an empty string both give false.
     */
    public boolean fromScreenshot() {
        return !TextUtils.isEmpty(getScreenshotPath());

    }

    @Override
    protected String getCommonTitle() {
        return "意见反馈";
    }
}
