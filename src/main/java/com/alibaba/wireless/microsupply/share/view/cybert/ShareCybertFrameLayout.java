/*
 * A FrameLayout that renders a page from a URL through a SlotSDKInstance and shows the resulting
 * view as its only child. The constructor creates the PageContext and the instance, then registers
 * two listeners: one keeps the container component once it renders successfully, the other (this
 * class) receives view and result callbacks. renderByUrl stores the URL on the shared PageContext
 * and starts the render. onViewCreated swaps in the rendered view. showEditBtn and hideEditBtn
 * rewrite a flag in the container's data list and hand the data back to it.
 */
package com.alibaba.wireless.microsupply.share.view.cybert;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.component.container.CTSnackbarContainerComponent;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.cybertron.slot.SlotSDKInstance;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.util.AppUtil;

import java.util.Map;

public class ShareCybertFrameLayout extends FrameLayout implements ICTRenderListener {
    public static final String TAG = ShareCybertFrameLayout.class.getSimpleName();
    /**
     * Stays null until a slot component renders successfully and is a
     * CTSnackbarContainerComponent, so showEditBtn and hideEditBtn do nothing before that.
     */
    private CTSnackbarContainerComponent containerComponent;
    private PageContext mPageContext;
    private CTSDKInstance mCTInstance;

    /**
     * Holds the view delivered by onViewCreated, which becomes the only child of this layout.
     */
    private View mRealContentView;


    public ShareCybertFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public ShareCybertFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ShareCybertFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Built on the application context, not the view's context; the same object is given to
        // the instance and later updated by renderByUrl.
        mPageContext = new PageContext(AppUtil.getApplication());
        mCTInstance = new SlotSDKInstance(mPageContext);

        ((SlotSDKInstance) mCTInstance).setSlotComponentRenderListener(new SlotSDKInstance.SlotComponentRenderListener() {
            @Override
            public void onComponentRenderFinish(boolean success, RocUIComponent component) {
                // A later successful container render replaces the stored reference; failed
                // renders and other component types leave it as it was.
                if (success && component instanceof CTSnackbarContainerComponent) {
                    containerComponent = (CTSnackbarContainerComponent) component;
                }
                Log.d(TAG, "onComponentRenderFinish = " + success);
            }
        });

        // Registering this layout routes onViewCreated, onRenderSuccess, onRefreshSuccess and
        // onException to the methods below.
        mCTInstance.registerRenderListener(this);
    }

    public void renderByUrl(String terminalType, String url, Map<String, String> mapRenderInfo) {
        // The URL goes onto the shared page context before the render call starts, so the context
        // already holds it when rendering begins.
        mPageContext.setRenderUrl(url);
        mCTInstance.renderByUrl(terminalType, url, mapRenderInfo, null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Asks the framework to send window insets to this view again now that it is attached.
        ViewCompat.requestApplyInsets(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The rendering instance is destroyed on every detach; it is created only in the
        // constructor.
        if (this.mCTInstance != null) {
            this.mCTInstance.onDestroy();
        }
    }


    @Override
    public void onViewCreated(CTSDKInstance ctsdkInstance, View view) {
        Log.d(TAG, "onViewCreated");
        mRealContentView = view;
        // Clearing the children first means a repeated onViewCreated leaves only the newest
        // rendered view.
        removeAllViews();
        // The rendered view wraps its width, fills this layout's height and is centred
        // horizontally.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(mRealContentView, layoutParams);
        requestLayout();
    }

    @Override
    public void onRenderSuccess(CTSDKInstance ctsdkInstance, int i, int i1) {
        Log.d(TAG, "onRenderSuccess");
    }

    @Override
    public void onRefreshSuccess(CTSDKInstance ctsdkInstance, int i, int i1) {
        Log.d(TAG, "onRefreshSuccess");
    }

    /**
     * Render errors are only logged; the layout keeps whatever child it already has.
     */
    @Override
    public void onException(CTSDKInstance ctsdkInstance, String s, String s1) {
        Log.d(TAG, "onException");
    }

    /**
     * Reads the container's data, sets "hideButton" to the string "false" on every item of its
     * "list" array, then passes the same object back through setData so the component picks up the
     * change. For a list of three items, all three get "false". A missing list is skipped, and any
     * exception, such as a non-object item, is caught and printed.
     */
    public void showEditBtn() {
        try {
            if (containerComponent != null) {
                JSONObject object = containerComponent.getData();
                JSONArray array = object.getJSONArray("list");
                if (array != null) {
                    int size = array.size();
                    for (int i = 0; i < size; i++) {
                        JSONObject item = array.getJSONObject(i);
                        item.put("hideButton", "false");
                    }

                    // The items were changed in place, so the object read above is the one written
                    // back.
                    containerComponent.setData(object);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does the same as showEditBtn but writes the string "true" into each item's "hideButton".
     */
    public void hideEditBtn() {
        try {
            if (containerComponent != null) {
                JSONObject object = containerComponent.getData();
                JSONArray array = object.getJSONArray("list");
                if (array != null) {
                    int size = array.size();
                    for (int i = 0; i < size; i++) {
                        JSONObject item = array.getJSONObject(i);
                        item.put("hideButton", "true");
                    }

                    containerComponent.setData(object);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
