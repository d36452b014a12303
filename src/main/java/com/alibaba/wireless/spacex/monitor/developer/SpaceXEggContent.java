/*
 * Shows the text from the "content" extra in a single TextView. When the "isJson" extra is true,
 * or absent since it defaults to true, the text goes through JsonFormat.formatJson; otherwise it
 * is displayed unchanged.
 */
package com.alibaba.wireless.spacex.monitor.developer;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.wireless.spacex.R;

public class SpaceXEggContent extends Activity {
    TextView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spacex_egg_content);
        listView = (TextView) findViewById(R.id.spacex_egg_content);
        String content = getIntent().getStringExtra("content");
        boolean isJson = getIntent().getBooleanExtra("isJson", true);
        if (isJson) {
            listView.setText(JsonFormat.formatJson(content));
        } else {
            listView.setText(content);
        }
    }
}
