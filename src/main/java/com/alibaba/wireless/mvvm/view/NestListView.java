/*
 * A LinearLayout that shows every adapter item as a direct child view, with no recycling or
 * scrolling of its own. The adapter is an Observable: setAdapter subscribes this view's observer,
 * and the adapter's notifyDataSetChanged marks it changed and notifies, which runs
 * notifyDataChange to drop all children and rebuild them. For each position the rebuild asks the
 * adapter for a view type, creates a holder through createViewHolder, binds it through
 * bindViewHolder and appends holder.itemView, so child order follows position order.
 */
package com.alibaba.wireless.mvvm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Observable;
import java.util.Observer;

public class NestListView extends LinearLayout {
    public NestListView(Context context) {
        super(context);
    }

    public NestListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private Adapter adapter;

    /**
     * Turns adapter notifications into a full rebuild; the same instance is used to register and
     * unregister, so deleteObserver finds it.
     */
    private Observer observer = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            notifyDataChange();
        }
    };

    public Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(Adapter adapter) {
        // Passing the current adapter again does nothing, so it is never registered twice; a swap
        // detaches the old adapter first so its later notifications no longer rebuild this view.
        // Setting an adapter builds no children until the next notifyDataChange.
        if (this.adapter != adapter) {
            if (this.adapter != null) {
                this.adapter.unregisterObserver(observer);
            }
            this.adapter = adapter;
            if (this.adapter != null) {
                this.adapter.registerObserver(observer);
            }
        }
    }

    /**
     * Expects an adapter to be set; each call creates fresh holders for all items, so the cost
     * grows with the item count.
     */
    public void notifyDataChange() {
        this.removeAllViews();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            int itemType = adapter.getItemViewType(i);
            ViewHolder holder = adapter.createViewHolder(this, itemType);
            adapter.bindViewHolder(holder, i);
            this.addView(holder.itemView);
        }
    }


    /**
     * createViewHolder and bindViewHolder are final so the holder's type and position fields are
     * always recorded around the subclass hooks.
     */
    public abstract static class Adapter<VH extends ViewHolder> extends Observable {
        public final VH createViewHolder(ViewGroup parent, int viewType) {
            VH holder = onCreateViewHolder(parent, viewType);
            holder.mItemViewType = viewType;
            return holder;
        }

        public final void bindViewHolder(VH holder, int position) {
            holder.mPosition = position;
            onBindViewHolder(holder, position);
        }

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return -1;
        }

        public void registerObserver(Observer observer) {
            addObserver(observer);
        }

        public void unregisterObserver(Observer observer) {
            deleteObserver(observer);
        }

        /**
         * setChanged must come first, since Observable.notifyObservers does nothing unless the
         * changed flag is set.
         */
        public final void notifyDataSetChanged() {
            this.setChanged();
            this.notifyObservers();
        }

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

    }

    public abstract static class ViewHolder {
        public View itemView;
        public int mPosition;
        public int mItemViewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }
}
