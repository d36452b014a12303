/*
 * Generic RecyclerView adapter base that keeps a list of items and pairs each change with the
 * matching notify call, leaving view holder creation and binding to subclasses. The list is
 * created lazily by updateData, so until the first updateData or addData call, every
 * position-based method is a no-op and getItemCount returns 0.
 */
package com.alibaba.wireless.video.shortvideo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<T> mData;

    public BaseListAdapter(Context context) {
        this.mContext = context;
    }


    /**
     * Replaces the contents, not the list reference: the caller's items are copied in, so later
     * changes to that list don't reach the adapter, and null just empties it.
     */
    public void updateData(List<T> data) {
        if (mData == null) {
            mData = new ArrayList<T>();
        } else {
            int size = mData.size();
            mData.clear();
        }

        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

   
    public void addData(List<T> data) {
        if (mData == null) {
            updateData(data);
        } else {

            // New items are announced as a range starting at the old size: 5 existing plus 3 new
            // notifies positions 5 to 7; a null or empty list does nothing.
            if (data != null && data.size() > 0) {
                int size = mData.size();
                mData.addAll(data);

                notifyItemRangeInserted(size, data.size());
            }

        }
    }

    public void updateItem(T data, int position) {
        // A null item means the row at position is removed.
        if (data == null) {
            deleteItem(position);
        } else {
            if (mData != null) {
                if (position >= 0 && position < mData.size()) {
                    mData.set(position, data);
                    notifyItemChanged(position);
                }
            }
        }
    }
  
   
    public void insertItem(T data, int position) {
        if (mData != null) {
            // The position must already exist, so position == size is rejected and this can't
            // append; the range change then rebinds the shifted rows, e.g. inserting at 2 into 5
            // items rebinds 4 rows, 2 to 5.
            if (position >= 0 && position < mData.size()) {
                mData.add(position, data);
                notifyItemInserted(position);
                notifyItemRangeChanged(position, mData.size() - position);
            }
        }
    }

    public void deleteItem(int position) {
        if (mData != null) {
            if (position >= 0 && position < mData.size()) {
                mData.remove(position);
                notifyItemRemoved(position);
            }
        }
    }


    public void addItem(T data, int index) {
        // Unlike insertItem, index may equal size to append, null items are rejected, and only the
        // new row is notified.
        if (mData != null && index >= 0 && index <= mData.size() && data != null) {
            mData.add(index, data);
            notifyItemInserted(index);
        }
    }

    @Override
    public int getItemCount() {
        if (mData == null)
            return 0;
        else
            return mData.size();
    }

    /**
     * Returns the live list, or null before the first update; changes made through it skip the
     * notify calls.
     */
    public List<T> getAllData() {
        return mData;
    }
    public Context getContext() {
        return mContext;
    }
    public  T getData(int index){
      // Returns null before any data is set or for an index at or past the end.
      if(mData != null && index <  mData.size()){
          return mData.get(index);
      }
        return null;
    }
}
