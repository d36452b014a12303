/*
 * Base for error screens that may be opened from a Wing web page. onCreate reads the "isfromwing"
 * and "description" extras and shows the description as a toast. reloadWingView finishes the Wing
 * activity and starts the web view action again with that activity's URL. Pressing back also
 * finishes the Wing activity.
 */
package com.alibaba.wireless.widget.view.commonview.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.alibaba.android.wing.core.WingContainer;
import com.alibaba.android.wing.util.WingConstants;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.plugin.web.WingPluginActivity;

/**
 * 加载错误的父类，处理 Wing 页面的重新加载
 */
public class AlibabaErrorBaseActivity extends AlibabaBaseLibActivity {
    /**
     * True only when the "isfromwing" extra parses as "true" ignoring case; a missing extra gives
     * false.
     */
    private boolean isFromWing = false;

    @Override
    protected void settingActivityClickable() {
        setUseParentClick(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        isFromWing = Boolean.parseBoolean(intent.getStringExtra("isfromwing"));
        String description = intent.getStringExtra("description");
        // Skips empty text and the literal text "null".
        if (!TextUtils.isEmpty(description) && !TextUtils.equals(description, "null")) {
            Toast.makeText(this, description, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 重新加载Wing
     */
    protected void reloadWingView () {
        if (isFromWing) {
            // WingContainer.mContext is static shared state; reload only acts when it holds a
            // WingPluginActivity.
            Context context = WingContainer.mContext;
            if (context instanceof WingPluginActivity) {
                WingPluginActivity wing = (WingPluginActivity) context;
                if (wing != null) {
                    // The URL is read before the Wing activity is finished.
                    String url = wing.getIntent().getStringExtra("URL");
                    wing.finish();
                    Intent intent = new Intent(WingConstants.ACTION_WEBVIEW);
                    // Limits the action to activities in this app's package.
                    intent.setPackage(getPackageName());
                    intent.putExtra("URL", url);
                    startActivity(intent);
                }
                // This error screen closes only on this path; otherwise reloadWingView does
                // nothing and the screen stays.
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back from a Wing-launched error, the Wing page is finished too, then normal back
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isFromWing) {
                Context context = WingContainer.mContext;
                if (context instanceof WingPluginActivity) {
                    WingPluginActivity wing = (WingPluginActivity) context;
                    wing.finish();
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

}
