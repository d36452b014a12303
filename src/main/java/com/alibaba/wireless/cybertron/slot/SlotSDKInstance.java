/*
 * Renders a slot by stacking the view of each UI component in a vertical LinearLayout, in the page
 * component's order. The container is made on the first render and emptied on each later one, so
 * the same view is returned and it holds only the latest components. A listener, if set, hears
 * about each component, whether its view came out or not.
 */
package com.alibaba.wireless.cybertron.slot;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;

/**
 * A dynamic part of a screen (a slot): its components one under the other, each reported as it is drawn.
 */
public class SlotSDKInstance extends CTSDKInstance {

    public interface SlotComponentRenderListener {
        void onComponentRenderFinish(boolean success, RocUIComponent component);
    }

    private SlotComponentRenderListener mSlotListener;
    private LinearLayout mContainer;

    public SlotSDKInstance(Context context) {
        super(context);
    }

    public void setSlotComponentRenderListener(SlotComponentRenderListener listener) {
        mSlotListener = listener;
    }

    @Override
    protected View createView(CTPageComponent pageComponent) {
        if (mContainer == null) {
            mContainer = new LinearLayout(mContext);
            mContainer.setOrientation(LinearLayout.VERTICAL);
        }
        // Clearing first keeps the rows of a previous render from staying under the new ones.
        mContainer.removeAllViews();
        for (RocUIComponent component : pageComponent.getUIComponents()) {
            View view = null;
            // A component whose getView throws is counted as failed and skipped, so one bad
            // component does not stop the rest.
            try {
                view = component.getView();
            } catch (RuntimeException e) {
                view = null;
            }
            if (view != null) {
                // A view can have only one parent; a view still held by an earlier container is
                // taken out of it first, or addView would throw.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                mContainer.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Called for every component, with false when it gave no view.
            if (mSlotListener != null) {
                mSlotListener.onComponentRenderFinish(view != null, component);
            }
        }
        return mContainer;
    }
}
