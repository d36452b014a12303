/*
 * Hosts an activity class loaded from a plugin inside a real, declared activity. onCreate reads
 * the plugin name and class name from the launching intent and looks the plugin up through
 * PluginManager. It then attaches the plugin, applies its theme, loads the remote activity and
 * wraps both in an ActivityProxy. After that, assets, class loader, resources and theme resolve to
 * the plugin's. Lifecycle, input and window callbacks run on this activity first and are then
 * passed on, either to the proxy or straight to the remote activity. Each forwarding callback
 * checks its target for null, so callbacks that arrive before onCreate has finished reach only the
 * base Activity.
 */
package com.alibaba.wireless.security.framework;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.wireless.security.framework.utils.Logger;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public class SGProxyActivity extends Activity {
    /**
     * Created at the end of onCreate and receives most lifecycle callbacks; it stays null until
     * then, so the guarded callbacks below fall back to the base Activity.
     */
    private ActivityProxy activityProxy;
    /**
     * Instance of the plugin class named in the intent; fragment, window, menu, panel and key-up
     * callbacks go to it directly rather than through the proxy.
     */
    private Activity remoteActivity;
    private String remoteClassName;
    private Plugin plugin;
    /**
     * Built from the plugin resources in applyPluginTheme; while null, getTheme returns the base
     * theme.
     */
    private Resources.Theme theme;

    /**
     * Creates a theme on the plugin resources, seeded from the host theme, then picks a style id
     * in this order: the matching activity entry's own theme, else the plugin application theme,
     * else a fixed platform id chosen by SDK level. For example, with activity theme 0 and
     * application theme 0 on SDK 21, the first of the two constants is used.
     */
    private void applyPluginTheme() {
        this.theme = this.plugin.resources.newTheme();
        // Copies the host theme first, so applyStyle with force true only overrides the attributes
        // that the chosen style defines.
        this.theme.setTo(super.getTheme());
        int themeResId = this.plugin.packageInfo.applicationInfo.theme;
        // first declared activity entry matching the remote class
        ActivityInfo remoteInfo = null;
        for (ActivityInfo activityInfo : this.plugin.packageInfo.activities) {
            if (activityInfo.name.equals(this.remoteClassName)) {
                if (activityInfo.theme != 0) {
                    themeResId = activityInfo.theme;
                } else if (themeResId == 0) {
                    // Reached only when neither the matching activity entry nor the application
                    // declares a theme; SDK 14 and later get the first id.
                    themeResId = Build.VERSION.SDK_INT >= 14 ? 16974120 : 16973829;
                }
                remoteInfo = activityInfo;
                break;
            }
        }
        this.theme.applyStyle(themeResId, true);
        // Also sets the activity's own theme to the same id, so that window decoration follows the
        // plugin style.
        setTheme(themeResId);
        // When no declared activity matches remoteClassName, the soft input mode is left unchanged
        // and the application theme id is applied as it is.
        if (remoteInfo != null) {
            getWindow().setSoftInputMode(remoteInfo.softInputMode);
        }
    }

    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        super.dump(prefix, fd, writer, args);
        if (this.activityProxy != null) {
            this.activityProxy.dump(prefix, fd, writer, args);
        }
    }

    public AssetManager getAssets() {
        // Falls back to the host's own assets until onCreate has set plugin, or when the plugin
        // has none; the class loader and resources below use the same fallback.
        return (this.plugin == null || this.plugin.assets == null) ? super.getAssets() : this.plugin.assets;
    }

    public ClassLoader getClassLoader() {
        return (this.plugin == null || this.plugin.classLoader == null) ? super.getClassLoader() : this.plugin.classLoader;
    }

    public Resources getResources() {
        return (this.plugin == null || this.plugin.resources == null) ? super.getResources() : this.plugin.resources;
    }

    public Resources.Theme getTheme() {
        return this.theme != null ? this.theme : super.getTheme();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (this.activityProxy != null) {
            // Sent by method name through the proxy's dispatcher with the ints boxed, instead of
            // through a dedicated proxy method.
            this.activityProxy.getDispatcher().invoke("onActivityResult", Integer.valueOf(requestCode), Integer.valueOf(resultCode), intent);
        }
    }

    public void onAttachFragment(Fragment fragment) {
        // On SDK 10 and below the whole callback is skipped, including the super call.
        if (Build.VERSION.SDK_INT > 10) {
            super.onAttachFragment(fragment);
            if (this.remoteActivity != null) {
                this.remoteActivity.onAttachFragment(fragment);
            }
        }
    }

    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.remoteActivity != null) {
            this.remoteActivity.onAttachedToWindow();
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        if (this.activityProxy != null) {
            this.activityProxy.onBackPressed();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.activityProxy != null) {
            this.activityProxy.onConfigurationChanged(newConfig);
        }
    }

    public void onContentChanged() {
        super.onContentChanged();
        if (this.remoteActivity != null) {
            this.remoteActivity.onContentChanged();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String pluginName = intent.getStringExtra("sg.extra.pluginname");
        this.remoteClassName = intent.getStringExtra("sg.extra.class");
        Logger.log("mRemoteActivityClassName=" + this.remoteClassName + " mPluginName=" + pluginName);
        this.plugin = PluginManager.getInstance(this).getPlugin(pluginName);
        // Lets extras that hold plugin-defined Parcelable classes be unmarshalled from this
        // intent.
        intent.setExtrasClassLoader(this.plugin.classLoader);
        // Runs before theming and class loading; because plugin is already assigned, getResources
        // and getClassLoader now return the plugin's.
        this.plugin.attach(this);
        applyPluginTheme();
        // The remote class is loaded by the name taken from the intent, and applyPluginTheme has
        // already used that name to find its theme.
        this.remoteActivity = (Activity) this.plugin.loadActivity(this.remoteClassName);
        this.activityProxy = new ActivityProxy(this, this.remoteActivity, this.plugin.pluginInfo, this.plugin);
        // init must run before the saved state is forwarded to the remote activity's creation.
        this.activityProxy.init();
        this.activityProxy.onCreate(savedInstanceState);
    }

    public CharSequence onCreateDescription() {
        return this.remoteActivity != null ? this.remoteActivity.onCreateDescription() : super.onCreateDescription();
    }

    public View onCreatePanelView(int featureId) {
        return this.remoteActivity != null ? this.remoteActivity.onCreatePanelView(featureId) : super.onCreatePanelView(featureId);
    }

    public boolean onCreateThumbnail(Bitmap outBitmap, Canvas canvas) {
        return this.remoteActivity != null ? this.remoteActivity.onCreateThumbnail(outBitmap, canvas) : super.onCreateThumbnail(outBitmap, canvas);
    }

    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // View inflation goes through the proxy once it exists; before that, the base inflation
        // path is used.
        return this.activityProxy != null ? this.activityProxy.onCreateView(parent, name, context, attrs) : super.onCreateView(parent, name, context, attrs);
    }

    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return this.activityProxy != null ? this.activityProxy.onCreateView(name, context, attrs) : super.onCreateView(name, context, attrs);
    }

    protected void onDestroy() {
        super.onDestroy();
        if (this.activityProxy != null) {
            this.activityProxy.onDestroy();
        }
    }

    public void onDetachedFromWindow() {
        // Unlike the other lifecycle callbacks, the proxy is notified here before the base class.
        if (this.activityProxy != null) {
            this.activityProxy.onDetachedFromWindow();
        }
        super.onDetachedFromWindow();
    }

    public boolean onGenericMotionEvent(MotionEvent event) {
        // On SDK 11 and below, generic motion events are reported as unhandled without calling
        // super; on later levels the remote activity decides.
        return Build.VERSION.SDK_INT > 11 ? this.remoteActivity != null ? this.remoteActivity.onGenericMotionEvent(event) : super.onGenericMotionEvent(event) : false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key down goes through the proxy, while key up below goes straight to the remote
        // activity.
        return this.activityProxy != null ? this.activityProxy.onKeyDown(keyCode, event) : super.onKeyDown(keyCode, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return this.remoteActivity != null ? this.remoteActivity.onKeyUp(keyCode, event) : super.onKeyUp(keyCode, event);
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (this.activityProxy != null) {
            this.activityProxy.onNewIntent(intent);
        }
    }

    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
        if (this.remoteActivity != null) {
            this.remoteActivity.onOptionsMenuClosed(menu);
        }
    }

    public void onPanelClosed(int featureId, Menu menu) {
        super.onPanelClosed(featureId, menu);
        if (this.remoteActivity != null) {
            this.remoteActivity.onPanelClosed(featureId, menu);
        }
    }

    protected void onPause() {
        super.onPause();
        if (this.activityProxy != null) {
            this.activityProxy.onPause();
        }
    }

    protected void onPostResume() {
        super.onPostResume();
        if (this.activityProxy != null) {
            this.activityProxy.onPostResume();
        }
    }

    protected void onRestart() {
        super.onRestart();
        if (this.activityProxy != null) {
            this.activityProxy.onRestart();
        }
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (this.activityProxy != null) {
            this.activityProxy.onRestoreInstanceState(savedInstanceState);
        }
    }

    protected void onResume() {
        super.onResume();
        if (this.activityProxy != null) {
            this.activityProxy.onResume();
        }
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.activityProxy != null) {
            this.activityProxy.onSaveInstanceState(outState);
        }
    }

    protected void onStart() {
        super.onStart();
        if (this.activityProxy != null) {
            this.activityProxy.onStart();
        }
    }

    protected void onStop() {
        super.onStop();
        if (this.activityProxy != null) {
            this.activityProxy.onStop();
        }
    }

    public void startActivity(Intent intent) {
        ComponentName component = intent.getComponent();
        // Logs the target class name for explicit intents, or the whole intent for implicit ones,
        // before the normal start.
        Logger.log("start activity: " + (component != null ? component.getClassName() : intent));
        super.startActivity(intent);
    }

    public ComponentName startService(Intent service) {
        return super.startService(service);
    }
}
