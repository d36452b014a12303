/*
 * Generic base for list adapters backed by a List held in group. Count, emptiness and item lookup
 * all treat a null list as empty, and the methods that change the data call notifyDataSetChanged
 * so attached views redraw. The constructor fetches an ImageService and a LayoutInflater for
 * subclasses, which supply getView themselves. Item ids are just positions and are reported as
 * unstable.
 */
package com.alibaba.wireless.microsupply.common.developer;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.widget.layout.LinearLayoutListView;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected LayoutInflater mInflater;
    protected ImageService imageService;
    protected List<T> group = null;
    protected LinearLayoutListView.OnListItemClickListener mCustomerListItemClickListener;
    protected Context mContext;

    public BaseListAdapter(Context cxt) {

        imageService = ServiceManager.get(ImageService.class);
        mInflater = LayoutInflater.from(cxt);
        this.mContext = cxt;
    }

    public void setCustomerListItemClickListener(LinearLayoutListView.OnListItemClickListener customerListItemClickListener) {
        this.mCustomerListItemClickListener = customerListItemClickListener;
    }

    public int getCount() {

        return group == null ? 0 : group.size();
    }

    public T getItem(int position) {

        if (group == null) {
            return null;
        }

        // A position at or past the end returns null instead of throwing.
        if (group.size() <= position) {
            return null;
        }

        return group.get(position);
    }

    public boolean isEmpty() {
        return group == null ? true : group.isEmpty();
    }

    public long getItemId(int position) {

        return position;
    }

    public boolean hasStableIds() {

        return false;
    }

    /**
     * 替换列表中的所有数据
     *
     * @param list 新的数据
     */
    public void setList(List<T> list) {

        // The caller's list is kept, not copied, so clearDatas, remove and insert later change
        // that same list object.
        group = list;
        notifyDataSetChanged();
    }

    public List<T> getList() {

        return group;
    }

    public void echoList(List<T> list) {
        // A null argument is ignored and triggers no refresh; when no list is held yet, the given
        // list itself becomes the data.
        if (list != null) {
            if (group != null) {
                group.addAll(list);
            } else {
                group = list;
            }
            notifyDataSetChanged();
        }
    }

    public void onDestroy() {

        // The data is cleared before the context and inflater are dropped; because the list is
        // shared, the caller's list ends up empty too.
        clearDatas();
        mContext = null;
        mInflater = null;
    }

    public void clearDatas() {

        List<T> list = getList();
        if (list == null || list.size() <= 0) {
            return;
        }
        list.clear();
        notifyDataSetChanged();
    }

    public void remove(int position) {

        List<T> list = getList();
        if (list == null || list.size() <= 0) {
            return;
        }
        list.remove(position);
        notifyDataSetChanged();
    }

    public void insert(int position, T object) {

        List<T> list = getList();
        if (list == null || list.size() <= 0) {
            return;
        }

        list.add(position, object);
        notifyDataSetChanged();
    }
}
