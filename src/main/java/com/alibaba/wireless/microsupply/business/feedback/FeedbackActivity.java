/*
 * Shows the feedback screen under a fixed title and keeps an optional screenshot path from the
 * "screenshotPath" intent extra. The static fromScreenshot(Activity, String) launches this screen
 * with that extra set. The no-argument fromScreenshot() reports whether a non-empty path arrived;
 * the path itself is read through getScreenshotPath.
 */
package com.alibaba.wireless.microsupply.business.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.wireless.microsupply.BaseTitleNormalActivity;
import com.alibaba.wireless.microsupply.R;

public class FeedbackActivity extends BaseTitleNormalActivity {

    // 从截屏页面进入
    private String mScreenshotPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The path is read before the layout is set, so views inflated from the layout can already
        // query it.
        if (getIntent() != null) {
            mScreenshotPath = getIntent().getStringExtra("screenshotPath");
        }
        setContentView(R.layout.v5_myali_setting_feedback_layout);
    }

    @Override
    protected String getCommonTitle() {
        return "意见反馈";
    }

    public static void fromScreenshot(Activity activity, String screenshotPath) {
        Intent intent = new Intent(activity, FeedbackActivity.class);
        intent.putExtra("screenshotPath", screenshotPath);
        activity.startActivity(intent);
    }

    public String getScreenshotPath() {
        return mScreenshotPath;
    }

    /**
     * A null or empty extra gives false, so a normal launch without the extra counts as not coming
     * from a screenshot.
     */
    public boolean fromScreenshot() {
        return !TextUtils.isEmpty(getScreenshotPath());
    }
}
