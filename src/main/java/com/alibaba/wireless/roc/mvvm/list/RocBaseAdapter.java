/*
 * Shows a page's components in a RecyclerView, where each item is a bare FrameLayout that the
 * component's own ready-made view is moved into on bind. setData filters out hidden components and
 * refreshes the whole list. Every position is its own view type, so a holder is reused only at the
 * same position.
 */
package com.alibaba.wireless.roc.mvvm.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.wireless.roc.component.RocUIComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a page's components one under the other, each component's own view as one item.
 */
public class RocBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final List<RocUIComponent> mData = new ArrayList<RocUIComponent>();

    public void setData(List<RocUIComponent> components) {
        mData.clear();
        if (components != null) {
            for (RocUIComponent component : components) {
                // A component with no roc component data is kept, and one whose mVisible is false
                // is left out, so positions count only the components that are shown.
                if (component.getRocComponent() == null || component.getRocComponent().mVisible) {
                    mData.add(component);
                }
            }
        }
        notifyDataSetChanged();
    }

    public List<RocUIComponent> getData() {
        return mData;
    }

    /** each component has a view of its own, so each position is a type of its own */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout holder = new FrameLayout(parent.getContext());
        holder.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(holder) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FrameLayout frame = (FrameLayout) holder.itemView;
        View view = mData.get(position).getView();
        // A view can have only one parent, so it is detached from any earlier parent before being
        // added here. When it already sits in this frame nothing changes, and a null view leaves
        // the frame as it was.
        if (view != null && view.getParent() != frame) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            frame.removeAllViews();
            frame.addView(view);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
