package com.alibaba.wireless.voiceofusers.ui.screenshot;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the screenshot a feedback starts from (extra "path"). The feedback module leaves its own
 * screens out of the pages it watches.
 */
public class ScreenshotFeedbackActivity extends Activity {
    public static final String KEY_PATH = "path";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String path = getIntent().getStringExtra(KEY_PATH);
        if (path != null) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(path));
        }
        setContentView(imageView);
    }
}
