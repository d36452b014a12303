/*
 * Generic view holder that stores one item and passes taps on the whole row to onItemViewClick
 * with that item, with onInitializeView as a hook run from the constructor. setData ignores null,
 * so a row bound with null keeps its previous item.
 */
package com.alibaba.wireless.video.shortvideo.adapter;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    private final String TAG = "BaseViewHolder";
    protected T mData;

    public BaseViewHolder(View itemView) {
        super(itemView);
        // Runs inside the superclass constructor, before subclass field initializers, so an
        // override can look up views with findViewById but can't rely on its own initialized
        // fields.
        onInitializeView();
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemViewClick(mData);
            }
        });
    }

    public BaseViewHolder(ViewGroup parent, @LayoutRes int resId) {
        this(LayoutInflater.from(parent.getContext()).inflate(resId, parent, false));

    }

    /**
     * This T shadows the class's item type; it is the view type, inferred from the assignment
     * target.
     */
    public <T extends View> T findViewById(@IdRes int id) {
        if (null != this.itemView) {
            return (T) itemView.findViewById(id);
        }
        return null;
    }

    public void setData(T t) {
        if (t == null)
            return;
        mData = t;
    }

    public T getData() {
        return mData;
    }

    public void onInitializeView() {
    }

    public void onItemViewClick(T data) {
    }


}
