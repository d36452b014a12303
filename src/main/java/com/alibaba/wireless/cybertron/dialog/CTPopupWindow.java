/*
 * Shows a page from a URL as a dialog that slides in from one screen edge. The constructor picks a
 * PopupContainer by the URL, and the builder methods set the orientation, size and auto-dismiss
 * delay. startShow sizes the window, then asks the container to render; the dialog is shown only
 * once the container reports a view, and a render error dismisses it. A static set keyed per
 * activity lets at most one popup be shown per activity through show(). An application lifecycle
 * callback destroys the popup when its activity is destroyed.
 */
package com.alibaba.wireless.cybertron.dialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alibaba.wireless.cybertron.R;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.android.dinamic.property.ScreenTool;

import java.util.HashSet;
import java.util.Set;

public class CTPopupWindow extends Dialog {

    public enum Orientation {
        fromBottom,
        fromTop,
        fromLeft,
        fromRight
    }

    private static final int MSG_TIMEOUT = 0;
    private Activity mActivity;
    private String mUrl;
    private String mUUid;
    /**
     * Layout params for the root frame and the rendered view, by default full width and 500 dp
     * high. Only layout() rebuilds them, so a width or height from the URL changes the window
     * attributes but not these params.
     */
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPixel(500));
    private Orientation orientation = Orientation.fromBottom;
    private int mWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    /**
     * Window size that initView writes into the window attributes. Both layout() and the URL's
     * width and height query parameters can replace it.
     */
    private int mHeight = DisplayUtil.dipToPixel(500);
    private PopupContainer container;
    private ViewGroup mRoot;

    /**
     * Handles the timeout message posted by show() on the main looper. The message carries this
     * dialog as its object, which lets show() and destroy() remove it by that token.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TIMEOUT:
                    CTPopupWindow.this.dismiss();
                    return true;
            }
            return false;
        }
    });
    /**
     * Seconds before auto-dismiss. Zero or less means the popup stays until it is dismissed.
     */
    private int duration = -1;

    private BeforeShowListener beforeShowListener;

    /**
     * Registered on the application, so it sees every activity; only the destruction of the owning
     * activity is acted on.
     */
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (mActivity == activity) {
                destroy();
            }
        }
    };

    public CTPopupWindow(@NonNull Activity activity, String url) {
        super(activity, R.style.base_ct_popupwindow);
        mActivity = activity;
        mUrl = url;
        Uri uri = Uri.parse(mUrl);
        // The host prefix checked here plus a non-empty sceneName select the native page
        // container. Every other URL, including a matching host without sceneName, is loaded in a
        // web view.
        if (uri.getHost().startsWith("cybert.m.1688.com") && !TextUtils.isEmpty(uri.getQueryParameter("sceneName"))) {
            container = new CyberPopupContainer(mActivity, this);
        } else {
            container = new H5PopupContainer(mActivity, this);
        }
        // Key for the static shown set. Two popups built on the same activity get the same key, so
        // only one of them can be shown at a time.
        mUUid = activity.getClass().getCanonicalName() + ":" + activity.hashCode() + ":CTPopupWindow";
        registerActivityLifecycle();
    }

    public static CTPopupWindow newInstance(Activity activity, String url) {
        return new CTPopupWindow(activity, url);
    }


    /**
     * The edge decides which size argument is used: top and bottom keep full width and take the
     * height, while left and right keep full height and take the width. A null orientation keeps
     * the current edge but matches no branch, so the params are rebuilt from the previous size.
     */
    public CTPopupWindow layout(Orientation orientation, int width, int height) {
        if (orientation != null) {
            this.orientation = orientation;
        }
        if (orientation == Orientation.fromBottom) {
            mWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            mHeight = height;
        } else if (orientation == Orientation.fromTop) {
            mWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            mHeight = height;
        } else if (orientation == Orientation.fromLeft) {
            mWidth = width;
            mHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (orientation == Orientation.fromRight) {
            mWidth = width;
            mHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        params = new ViewGroup.LayoutParams(mWidth, mHeight);
        return this;
    }

    /**
     * Value in seconds, checked in show(). A "duration" query parameter in the URL overrides it in
     * initView.
     */
    public CTPopupWindow duration(int duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Dialog keeps one show listener, so this replaces any listener set before.
     */
    public CTPopupWindow addOnShowListener(DialogInterface.OnShowListener listener) {
        setOnShowListener(listener);
        return this;
    }

    public CTPopupWindow setBeforeShowListener(BeforeShowListener beforeShowListener) {
        this.beforeShowListener = beforeShowListener;
        return this;
    }

    /**
     * startShow must run before show(), because initView builds the root that the render callback
     * fills. Nothing happens for a finishing activity.
     */
    public void startShow() {
        if (getContext() instanceof Activity) {
            if (((Activity) getContext()).isFinishing()) {
                return;
            }
        }
        initView();
        container.registerListener(new PopupContainer.IRenderLisener() {
            @Override
            public void renderSuccess(View view) {
                // mRoot is null only if initView never ran. The rendered view replaces any earlier
                // content, and show() then applies the shown-set and before-show checks.
                if (mRoot != null) {
                    mRoot.removeAllViews();
                    view.setLayoutParams(params);
                    mRoot.addView(view);
                    show();
                }
            }

            @Override
            public void renderError(String error) {
                CTPopupWindow.this.dismiss();
            }
        });
        // The container may report back later, and the dialog stays hidden until then.
        container.renderByUrl(mUrl);
    }

    /**
     * Reads overrides from the URL query, then applies gravity, animation and size to the window.
     * For example, "?orientation=fromRight&width=300" on an H5 container gives a right-edge window
     * whose width ScreenTool computes from the key "300np".
     */
    private void initView() {
        Uri uri = Uri.parse(mUrl);
        if (!TextUtils.isEmpty(uri.getQueryParameter("orientation"))) {
            // The value must equal a constant name such as "fromLeft". Anything else keeps the
            // orientation set before.
            try {
                orientation = Orientation.valueOf(uri.getQueryParameter("orientation"));
            } catch (IllegalArgumentException e) {
            }
        }
        // A suffix picked by the container type is appended before ScreenTool converts the value
        // to pixels, with 0 passed as the default. For example, width=300 becomes the key "300ap"
        // for the cyber container.
        if (!TextUtils.isEmpty(uri.getQueryParameter("width"))) {
            String queryParam = uri.getQueryParameter("width");
            String key;
            if ("cyber".equals(container.getType())) {
                key = queryParam + "ap";
            } else {
                key = queryParam + "np";
            }
            mWidth = ScreenTool.getPx(AppUtil.getApplication(), key, 0);
        }
        if (!TextUtils.isEmpty(uri.getQueryParameter("height"))) {
            String queryParam = uri.getQueryParameter("height");
            String key;
            if ("cyber".equals(container.getType())) {
                key = queryParam + "ap";
            } else {
                key = queryParam + "np";
            }
            mHeight = ScreenTool.getPx(AppUtil.getApplication(), key, 0);
        }
        if (!TextUtils.isEmpty(uri.getQueryParameter("duration"))) {
            // Whole seconds. Non-numeric text keeps the duration set before.
            try {
                duration = Integer.parseInt(uri.getQueryParameter("duration"));
            } catch (NumberFormatException e) {
            }
        }
        if (orientation == Orientation.fromBottom) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setWindowAnimations(R.style.base_ct_popup_from_bottom);
        } else if (orientation == Orientation.fromTop) {
            getWindow().setGravity(Gravity.TOP);
            getWindow().setWindowAnimations(R.style.base_ct_popup_from_top);
        } else if (orientation == Orientation.fromLeft) {
            getWindow().setGravity(Gravity.LEFT);
            getWindow().setWindowAnimations(R.style.base_ct_popup_from_left);

        } else if (orientation == Orientation.fromRight) {
            getWindow().setGravity(Gravity.RIGHT);
            getWindow().setWindowAnimations(R.style.base_ct_popup_from_right);
        }
        // Each call builds a fresh root, so a repeated startShow replaces the content view.
        mRoot = new FrameLayout(mActivity);
        mRoot.setLayoutParams(params);
        setContentView(mRoot);
        setCanceledOnTouchOutside(true);
        // The window attributes carry the final size, and MATCH_PARENT fills that axis.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = mWidth;
        layoutParams.height = mHeight;
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void show() {
        if (getContext() instanceof Activity) {
            if (((Activity) getContext()).isFinishing()) {
                return;
            }
        }

        // Another popup for the same activity is already shown.
        if (mShownPopups.contains(mUUid)) {
            return;
        }

        // The listener can veto the show. A veto leaves the key out of the set, so a later show
        // can still run.
        if(beforeShowListener != null && !beforeShowListener.checkBeforeShow()){
            return;
        }
        if (container != null) {
            container.onShow();
        }
        // The key is added only when the dialog is actually shown; dismiss and destroy remove it.
        mShownPopups.add(mUUid);
        super.show();
        // Example: a duration of 3 posts the timeout 3000 ms later. Any pending timeout for this
        // dialog is removed first, so only the latest one counts.
        if (duration > 0) {
            mHandler.removeCallbacksAndMessages(this);
            mHandler.sendMessageDelayed(Message.obtain(mHandler, MSG_TIMEOUT, this), duration * 1000);
        }
    }

    @Override
    public void dismiss() {
        // Removed before the finishing check, so a finishing activity still frees its key even
        // though the dialog is not dismissed here.
        mShownPopups.remove(mUUid);
        if (getContext() instanceof Activity) {
            if (((Activity) getContext()).isFinishing()) {
                return;
            }
        }
        if (container != null) {
            container.onDismiss();
        }
        super.dismiss();
    }

    private void registerActivityLifecycle() {
        AppUtil.getApplication().registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }


    /**
     * Runs when the owning activity is destroyed. It releases the container and stops the
     * lifecycle callback and any pending timeout. Once the container is null, show() and dismiss()
     * skip the container hooks.
     */
    public void destroy() {
        if (container != null) {
            container.destroy();
            container = null;
        }
        AppUtil.getApplication().unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
        mHandler.removeCallbacksAndMessages(this);
        setOnShowListener(null);
        mShownPopups.remove(mUUid);
    }

    /**
     * Static and shared by every popup in the process. Each entry is a per-activity key from
     * mUUid.
     */
    private static Set<String> mShownPopups = new HashSet<>();

    /**
     * Consulted in show() on every call; returning false cancels that show.
     */
    public interface BeforeShowListener{
        boolean checkBeforeShow();
    }
}
