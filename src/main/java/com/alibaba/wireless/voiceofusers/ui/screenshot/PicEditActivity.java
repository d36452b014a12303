package com.alibaba.wireless.voiceofusers.ui.screenshot;

/**
 * The screenshot shown for marking before it goes with a feedback (extra "path").
 */
public class PicEditActivity extends ScreenshotFeedbackActivity {
}
