package com.alibaba.wireless.roc;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Preview of a Dinamic card template from the building platform (a scanned preview code): shows
 * the preview parameters it was given.
 */
public class DinamicPreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText(getIntent().getStringExtra("previewInfo"));
        setContentView(view);
    }
}
