/*
 * FlutterBoost activity that runs FlutterManager.init before its own creation and turns off the
 * transition animation both when opening and when finishing. It shows a splash image taken from
 * the shared CustomAliFlutter config. A splashDrawableId of -1 means no splash screen.
 */
package com.alibaba.wireless.microsupply.flutter;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.idlefish.flutterboost.containers.BoostFlutterActivity;

import io.flutter.embedding.android.DrawableSplashScreen;
import io.flutter.embedding.android.SplashScreen;

public class CustomALiFlutterActivity extends BoostFlutterActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, so whatever FlutterManager sets up is in place before the
        // base activity's creation starts.
        FlutterManager.init();
        super.onCreate(savedInstanceState);
        //取消activity切换动画
        overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        super.finish();
        //取消activity切换动画
        overridePendingTransition(0, 0);
    }

    @Nullable
    @Override
    public SplashScreen provideSplashScreen() {
        SplashScreen screen = null;
        Drawable drawable = null;
        try {
            int splashDrawableId = CustomAliFlutter.getInstance().getConfig().splashDrawableId;
            if(splashDrawableId == -1)
                return null;
            // Above Lollipop the theme-aware getDrawable overload is used; Lollipop and older
            // devices use the one-argument form.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){
                drawable = getResources().getDrawable(splashDrawableId,getTheme());
            }else {
                drawable = getResources().getDrawable(splashDrawableId);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The drawable is centred without scaling and kept for the configured splashDuration.
        return drawable != null ? new DrawableSplashScreen(drawable, ImageView.ScaleType.CENTER,CustomAliFlutter.getInstance().getConfig().splashDuration) : screen;
    }
}
