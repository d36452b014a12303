package com.alibaba.wireless;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of the app's screens.
 * <ul>
 * <li>getSimpleActivityName: the page name that tracking uses (the class simple name unless a
 * screen gives its own).</li>
 * <li>isImmersiveStatus: a screen that answers true draws under a transparent status bar.</li>
 * <li>Parent click: by default the root of the content view takes the touches that no child
 * takes, so they never reach what lies below the screen. settingActivityClickable, called in
 * onCreate, decides it; a screen turns it off with setUseParentClick(false) or closeParentClick.</li>
 * </ul>
 */
public class AlibabaBaseLibActivity extends FragmentActivity {

    private boolean mUseParentClick = true;
    /** This screen, for the code of subclasses that needs an Activity. */
    protected Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        if (isImmersiveStatus()) {
            applyImmersiveStatus();
        }
        settingActivityClickable();
    }

    /** Decides the parent click of this screen; on by default. */
    protected void settingActivityClickable() {
        setUseParentClick(true);
    }

    public void setUseParentClick(boolean useParentClick) {
        mUseParentClick = useParentClick;
        applyParentClick();
    }

    /** Turns the parent click off for this screen. */
    public void closeParentClick() {
        setUseParentClick(false);
    }

    public boolean isImmersiveStatus() {
        return false;
    }

    public String getSimpleActivityName() {
        return getClass().getSimpleName();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        applyParentClick();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        applyParentClick();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        applyParentClick();
    }

    private void applyParentClick() {
        View content = findViewById(android.R.id.content);
        if (content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0) {
            View root = ((ViewGroup) content).getChildAt(0);
            root.setClickable(mUseParentClick);
        }
    }

    private void applyImmersiveStatus() {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
